/*
 * An editable text view that puts a microphone button in its bottom-left corner, drives Android's
 * SpeechRecognizer from taps on it, and offers cursor, delete, insert, undo and text-size
 * operations to a host keyboard. Tapping the button calls perform_Recognized_Start or
 * perform_Recognized_Stop. The RecognitionListenerMe callbacks then write mIsServiceRunning and
 * rmsLevel on the view and invalidate it, and onDraw turns rmsLevel into a fan of glowing arcs
 * beside the button. Cursor moves skip Thai combining marks through findWordBoundary. The text
 * size is stored per orientation in SharedPreferences, loaded in the constructor and saved on
 * detach.
 */
package com.gartano.android.engine_r5;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gartano.android.thaikeyboard9420pro.ActivityLaunchUrlNew;
import com.gartano.android.utilities.DimenX;
import com.gartano.android.utilities.Utilz;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Voice Recognizer view
 */
public class S9420_View_VoiceRecognizer_Main extends AppCompatEditText
{
	/**
	 * Base text size fixed in the constructor; perform_ChangeSizeTextDisplay and adjustTextSize
	 * scale from it.
	 */
	protected  final   float       mSizeFont_Normal ;
	/**
	 * Null until the first start or listener update; every reader treats null as not running.
	 */
	protected  Boolean             mIsServiceRunning ;
	private final float    defaultScale     =0.5f ;
	private int                         scrollX        = 0 ;
	private int                        scrollY        = 0 ;
	/**
	 * Latest microphone level; onDraw maps (rmsLevel - minRmsLevel) / rmsStep to a number of arcs,
	 * so with the defaults 0, 6 and 1 a level of 6 draws six arcs.
	 */
	private   float rmsLevel    =0f ;
	/**
	 * minRmsLevel and maxRmsLevel only ever widen, in onDraw, when a level falls outside them;
	 * rmsStep is then refit to a sixth of the new range.
	 */
	private   float minRmsLevel =0f ;
	private   float maxRmsLevel =6f ;
	private   float rmsStep     =1f ;
	/**
	 * Reused by every onDraw and reshaped for each arc, so drawing allocates no rectangle.
	 */
	private   final RectF arcRect =new RectF() ;
	private   float centerX  =0f ;
	private   float centerY  =0f ;
	private   float radius   =0f ;
	private   float glowRadius =0f ;
	private   float buttonWidth  =20f;
	private   float buttonHeight =20f;
	private   float buttonLeft   =0f ;
	private   float buttonTop    =0f ;
	private   final Paint  ringPaint ;
	private   final float  strokeWidth ;
	private   final Paint glowPaint ;
	private   final float padding ;
	/**
	 * Null until the first onMeasure; while it is null, isInsideButton treats the whole view as
	 * the button.
	 */
	private   RectF	    buttonBounds ;
	/**
	 * Built once, on first draw, from the button size at that moment and never rebuilt, so later
	 * size changes keep the old image size.
	 */
	private	  Bitmap	buttonRecordingImage ;
	/**
	 * Single snapshot of text and cursor; each setUndo overwrites it and performUndo restores it
	 * without clearing it.
	 */
	private   UndoState undoState;
	/**
	 * Created lazily by getRecognizer and released by perform_Recognized_Destroy, which nulls it
	 * so the next use creates a fresh one.
	 */
	private   SpeechRecognizer recognizer;


	public S9420_View_VoiceRecognizer_Main(Context context)
	{
		super(context);

		// Init Ring & glow show buttons. ---------------------------------------------------------
		        ringPaint        =new Paint() ;
		        ringPaint.setDither(true);
		        ringPaint.setAntiAlias(true);
		        ringPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
		        // Ring and glow share this half-millimetre width, which also sets the blur radius
		        // and, in onMeasure, glowRadius.
		        strokeWidth = DimenX.dimen_GetSize1mm(context) * 0.5f ;
		        ringPaint.setStrokeWidth(strokeWidth) ;
		        ringPaint.setStyle(Paint.Style.STROKE);
		        ringPaint.setColor(0x88_FF_00_00);

		        glowPaint =new Paint() ;
		        glowPaint.setDither(true);
		        glowPaint.setAntiAlias(true);
		        glowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
		        glowPaint.setMaskFilter(new BlurMaskFilter(strokeWidth, BlurMaskFilter.Blur.NORMAL));
		        glowPaint.setStrokeWidth(strokeWidth);
		        glowPaint.setStyle(Paint.Style.STROKE);
		        glowPaint.setColor(0xAA_FF_00_00);

		// For this TextInput....
		        Utilz.editText_DisableTextSelection(this);
		        Utilz.editText_DisableSoftInputFromAppearing(this) ;

		// Show a message when voice recognition is not supported....
		        if (!SpeechRecognitionUtil.checkVoiceRecognition(context))
		        {
				// With no recognition service the text shows the message from
				// onRequest_MessageText, or the enum default when that hook returns null as it
				// does here.
				MSG_ID msgId=MSG_ID.MSG_NoRecognizer ;

					String msg=onRequest_MessageText(msgId) ;

					setText( (msg == null ? msgId.getDefault() : msg ) ) ;
			    }

		// As normal..
		    	setGravity(Gravity.LEFT | Gravity.TOP);

		// Dynamic..
			float scaledFont =getResources().getConfiguration().fontScale;

			// Sizes are set in a fixed order: 1.35 times the suggested size, truncated to an int,
			// becomes mSizeFont_Normal; adjustTextSize then shrinks the display, and
			// loadPreferences overrides it with any saved size. With a suggested size of 30,
			// normal is 40 and the shown size is 30 unless a saved value exists.
			float modSize  = (int)(DimenX.dimen_GetTextSizeSuggested(context) * 1.35f) ;

			Utilz.setTextView_TextSizeExact(this, modSize) ;

			this.mSizeFont_Normal  =modSize ;

		// Padding...
			padding =DimenX.dimen_GetSize1mm(context) * 1.0f ;

		// Adjust Text-size...
			adjustTextSize() ;

		// Load previous saved preferences.
			loadPreferences() ;
	}

	/**
	 * Forwards recognizer callbacks to the owning view: readiness and end of speech flip
	 * mIsServiceRunning and the displayed level, level changes repaint the arcs, and final results
	 * pass their first non-empty candidate to setResultExtra. A null tag turns off all logging.
	 */
	protected static  class   RecognitionListenerMe    implements RecognitionListener
	{
		final String tag;
		final S9420_View_VoiceRecognizer_Main owner ;


		/**
		 * Returns the first non-null, non-empty string in the RESULTS_RECOGNITION list. It returns
		 * null when the bundle is null, lacks that key or holds only empty candidates. Confidence
		 * scores are read only on API 14 and above.
		 */
		@TargetApi(14)
		private String extractResult( Bundle results)
		{
		String result = null ;

			if (results != null && results.containsKey(SpeechRecognizer.RESULTS_RECOGNITION))
			{
			final List<String> recognized = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION) ;
			int i =0 ;
			float[] scores = null;

				if (Utilz.getDeviceAndroidAPILevel() >= 14)
				{
					scores = results.getFloatArray(SpeechRecognizer.CONFIDENCE_SCORES);
				}

				for (String text : recognized)
				{
					if (scores != null && i < scores.length)
					{
						float confidence = scores[i];
					}
					i++;

					if ( ((result == null)) && (text != null) && (text.length() > 0) )
					{
						result = text ;
					}
				}
			}
			else
			{
				if ( tag != null )
				{
					Utilz.LogD(tag, "no results");
				}
			}

			return result ;
		}

		/**
		 * Sets the shared running flag and pins the level to the maximum while listening, so the
		 * full fan of arcs shows, or to the minimum, which draws none; invalidate makes onDraw
		 * show the change.
		 */
		private void  updateListening( final boolean isAlive )
			{
				owner.mIsServiceRunning =isAlive ;

				owner.rmsLevel    = (isAlive ? owner.maxRmsLevel : owner.minRmsLevel ) ;

			// Display it...!
				owner.invalidate() ;
			}

		RecognitionListenerMe(String tag, S9420_View_VoiceRecognizer_Main view )
		{
			this.tag      =tag ;
			this.owner    =view ;
		}

		@Override    public        void  onReadyForSpeech(Bundle params)
			{
				if ( tag != null )	Utilz.LogD(tag, "onReadyForSpeech()  ready for speech " + params) ;

				updateListening(true) ;
			}
		@Override    public        void  onBeginningOfSpeech()
			{
				if ( tag != null )	Utilz.LogD(tag, "onBeginningOfSpeech()  .................... ") ;

				// Drops the level to the minimum when speech starts, so the arcs then follow the
				// live onRmsChanged values.
				owner.rmsLevel    = owner.minRmsLevel ;
			}
  		@Override     public        void  onRmsChanged(float rmsdB)
		    {
				// Negative levels are ignored. A repaint is requested only when the level moves by
				// more than rmsStep, one arc's worth, though the stored level is updated on every
				// call.
				if ( rmsdB  >=  0f )
				{
				    if ( Math.abs(rmsdB - owner.rmsLevel) > owner.rmsStep )  {   owner.invalidate() ;   }

					owner.rmsLevel    =rmsdB ;
				}

				if ( tag != null )	Utilz.LogD(tag, "onRmsChanged()    rmsdB=[" + rmsdB + "]....") ;
		    }
		@Override    public        void  onBufferReceived(byte[] buffer)
		    {
				if ( tag != null )	Utilz.LogD(tag, "onBufferReceived()    buffer.Len=[" + (buffer == null ? "null" : buffer.length) + "]....") ;
		    }
		@Override    public        void  onPartialResults(Bundle params)
		    {
				if ( tag != null )	Utilz.LogD(tag, "partial results") ;

				extractResult(params);
		    }
		@Override    public        void  onEvent(int eventType, Bundle params)        {   if ( tag != null )	Utilz.LogD(tag, "onEvent() ["+eventType+"]\n..." + params) ;            }
		@Override    public        void  onEndOfSpeech()
			{
				if ( tag != null )	Utilz.LogD(tag, "onEndOfSpeech()  .................... ") ;

				updateListening(false) ;
			}
		@Override    public        void  onError(int error)
			{
				if ( tag != null )	Utilz.LogD(tag, "onError() errorCode=[" + error + "]\n...") ;

				// No-match and timeout are logged apart from other failures; in every case the
				// listening state is cleared afterwards.
				if ( error == SpeechRecognizer.ERROR_NO_MATCH  ||  error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT )
				{
					if ( tag != null )	Utilz.LogD(tag, "didn't recognize anything") ;
				}
				else
				{
					if ( tag != null )	Utilz.LogD(tag, "FAILED " + SpeechRecognitionUtil.diagnoseErrorCode(error) ) ;
				}

				updateListening(false) ;
			}
		@Override    public        void  onResults(Bundle results)
			{
				if ( tag != null )	Utilz.LogD(tag, "full results") ;

				String result = extractResult(results);

				// Results reach setResultExtra only when a candidate exists and the owner's text
				// is available.
				if ( result != null  &&  owner != null  &&  owner.getText() != null )
				{
					setResultExtra( result );
				}
			}

		/**
		 * Hook for subclasses to receive the recognized text; it is empty here, so results go
		 * nowhere unless it is overridden.
		 */
		protected     void  setResultExtra(String sss)
		{
		}
	}

	/**
	 * Stores the scroll offset so onDraw can add it back and keep the button fixed on screen while
	 * the text scrolls.
	 */
	@Override
	public void onScrollChanged(int x, int y, int oldx, int oldy)
	{
		scrollX =x ;
		scrollY =y ;
	}

	private SpeechRecognizer  getRecognizer(Context context)
		{
			if ( recognizer == null )
			{
				recognizer =SpeechRecognizer.createSpeechRecognizer( context );
			}

			return recognizer ;
		}

	/**
	 * Sizes the square button to a quarter of the smaller measured dimension, clamped to 10 to 20
	 * millimetres, and anchors it at the bottom-left corner. For a 400 by 200 pixel view at 6
	 * pixels per millimetre, 50 is below the 60 minimum, so the button is 60 square with bounds
	 * 0..60 across and 140..200 down.
	 */
	@Override
	protected   void  onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = getMeasuredWidth();
		int height = getMeasuredHeight();

		float dpi      =DimenX.dimen_GetSize1mm(getContext()) ;

		float buttonWidth_Min      =10f * dpi  ;
		float buttonWidth_Max      =20f * dpi  ;


			float buttonWidthCalced   =Math.min(0.250f * width, 0.250f * height)  ;

			if ( buttonWidthCalced < buttonWidth_Min )
			{
				buttonWidthCalced =buttonWidth_Min ;
			}
			else
			{
				if ( buttonWidthCalced > buttonWidth_Max )
				{
					buttonWidthCalced =buttonWidth_Max ;
				}
			}

			this.buttonWidth  =buttonWidthCalced  ;
			this.buttonHeight =buttonWidthCalced  ;

		// Calculate Button-bounds....
			if ( this.buttonBounds == null )
			{
				this.buttonBounds  =new RectF() ;
			}

			this.buttonBounds.left =0       ;
			this.buttonBounds.right =this.buttonWidth ;
			this.buttonBounds.top =height-this.buttonHeight ;
			this.buttonBounds.bottom =height ;

			this.buttonLeft = this.buttonBounds.left ;
			this.buttonTop = this.buttonBounds.top ;

			this.centerX   =this.buttonLeft + (this.buttonWidth / 2f) ;
			this.centerY   =this.buttonTop + (this.buttonHeight / 2f) ;
			this.radius    =this.buttonWidth / 2f ;
			this.glowRadius =this.strokeWidth * 4f ;
	}

	/**
	 * Draws the text, then the button image inset by padding from the bottom-left, then, when the
	 * level is above the minimum, a series of growing arcs to its right.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
	// DRAW TEXT....
			super.onDraw(canvas);

		// Show the button... Always....!
			Bitmap mic  = getImage_ButtonRecording() ;

			final float extraHeight =padding ;

			float leftButton  =buttonLeft    + padding ;
			float topButton   =getHeight() - padding  - mic.getHeight()  ;

			// The canvas already carries the scroll translation, so adding the offset back pins
			// the button to the visible corner.
			leftButton  =leftButton  + (float) this.scrollX ;
			topButton   =topButton    + (float) this.scrollY ;

			canvas.drawBitmap(mic, leftButton  , topButton, ringPaint) ;

		// Display a receiver...
			boolean changed =false ;

			// Levels outside the current range widen it and refit rmsStep so the maximum still
			// maps to six arcs; for example, a level of 9 with range 0..6 gives a step of 1.5.
			if ( this.rmsLevel < this.minRmsLevel )
			{
				this.minRmsLevel =rmsLevel  ;
				changed          =true ;
			}

			if ( this.rmsLevel > this.maxRmsLevel )
			{
				this.maxRmsLevel =rmsLevel  ;
				changed          =true ;
			}

			if ( changed )
			{
				this.rmsStep   =(this.maxRmsLevel - this.minRmsLevel) / 6f ;
			}

			// The do-while draws once per whole or partial unit, so a speech value of 2.5 draws
			// three arcs and 6 draws six.
			float speech =(this.rmsLevel - this.minRmsLevel) / this.rmsStep ;

			if ( speech > 0 )
			{
				RectF rectF =arcRect ;

				// Setup arc bounds.
					final float buttonHeightHalf = mic.getHeight() / 2f ;
					final float buttonWidthI2   = mic.getWidth()  / 2f ;

					// The first arc box starts at the image's horizontal centre and covers the
					// middle half of its height; each pass then grows it up, down and right by a
					// sixth of those extents.
					rectF.top    =topButton + (buttonHeightHalf / 2f) ;
					rectF.bottom =rectF.top  + buttonHeightHalf ;
					rectF.left   =leftButton + buttonWidthI2 ;
					rectF.right  =rectF.left + buttonWidthI2 + extraHeight ;

					final float rightStep =(buttonWidthI2 * 1.50f) / 6f ;
					final float topStep   =buttonHeightHalf / 6f ;

					Paint       paint =this.glowPaint ;

					do
					{
						// A 90-degree sweep from -45 degrees draws the right-facing side of the
						// box.
						canvas.drawArc(rectF, -45f, 90f, false, paint) ;
						rectF.top    -= topStep ;
						rectF.bottom += topStep ;
						rectF.right  += rightStep ;
					}
					while( --speech > 0 ) ;
			}
	}

	/**
	 * Consumes multi-touch outright. A press or release inside the button is consumed, and a
	 * release there toggles recognition based on mIsServiceRunning. Other events go to the normal
	 * text handling. After a release outside the button, the cursor is re-placed through
	 * perform_SetPosition with history on, which steps it forward past Thai combining marks.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if ( event.getPointerCount() > 1 )
		{
			return true ;
		}

		int action    = (event.getAction() & MotionEvent.ACTION_MASK);
		int pointerId = event.getActionIndex();
		float x       = event.getX(pointerId);
		float y       = event.getY(pointerId);

		boolean touchHandled = false ;
	    boolean Doshow =false ;

		switch (action)
		{
			case MotionEvent.ACTION_DOWN:
			{
			    if ( (isInsideButton(x, y)) )
			    {
			        Doshow         =false ;
			        touchHandled   =true ;
			    }
			} break ;

			case MotionEvent.ACTION_UP:
			{
			    if ( isInsideButton(x, y) )
			    {
			        touchHandled =true ;

				    if ( (this.mIsServiceRunning == null ? false : this.mIsServiceRunning) )
				    {
					    perform_Recognized_Stop() ;
				    }
				    else
				    {
					    perform_Recognized_Start() ;
				    }
				}

			    Doshow       =true ;
			} break ;
		}  // EndSwitch..

		if ( touchHandled )
		{   return true ;   }

		boolean bResult = super.onTouchEvent(event);

		if ( Doshow )
		{
		    perform_SetPosition( perform_GetPosition() , true ) ;
		}

		return bResult;
	}

	/**
	 * Strict comparisons, so a touch exactly on an edge counts as outside.
	 */
	private   boolean    isInsideButton(float x, float y)
	{
		if ( this.buttonBounds == null )
		{
			return true ;
		}

		boolean bTest =( (x > this.buttonBounds.left) && ((x < this.buttonBounds.right))
			&& (y < this.buttonBounds.bottom) && (y > this.buttonBounds.top) ) ;

		return bTest ;
	}

	/**
	 * Hook for a custom button bitmap; returning null, as here, makes getImage_ButtonRecording
	 * paint a default.
	 */
	public Bitmap  onRequest_ImageButtonRecording()
	{
		return null ;
	}

	/**
	 * The image is 80 percent of the button, and the default is a translucent red disc with a
	 * radius of 0.3 of the image width. For a 60-pixel button the image is 48 by 48 and the disc
	 * radius is 14.4. The custom or default image is then passed to
	 * Utilz.bitmap_ScalingDownWhenNotFit with those limits.
	 */
	private   Bitmap    getImage_ButtonRecording()
	{
		if ( buttonRecordingImage == null )
		{
			buttonRecordingImage = onRequest_ImageButtonRecording() ;

			float imageWidth  = this.buttonWidth  * (0.80f);
			float imageHeight = this.buttonHeight * (0.80f);

			if ( this.buttonRecordingImage == null )
			{
				this.buttonRecordingImage = Bitmap.createBitmap((int) imageWidth , (int) imageHeight, Bitmap.Config.ARGB_8888);

				this.buttonRecordingImage.eraseColor(Color.TRANSPARENT);

				Canvas canvas  =new Canvas(this.buttonRecordingImage) ;

				float  circleRadius  = (imageWidth / 2f);
				float  centerX       = circleRadius ;
				float  centerY       = imageHeight / 2f;
				float  strokeWidth   = imageWidth * 0.20f ;
				float  innerRadius   = circleRadius - strokeWidth ;

				Paint  paint =new Paint();
				paint.setColor( 0xAAFF0000 );

				canvas.drawCircle( centerX, centerY, innerRadius, paint);
			} // end of 'if'

			this.buttonRecordingImage = Utilz.bitmap_ScalingDownWhenNotFit(this.buttonRecordingImage, imageWidth , imageHeight) ;
	    }

	    return this.buttonRecordingImage ;
	}

	private static final class  UndoState
	{
		public final String text;
		public final int position ;

		public UndoState( String text , int position)
		{
			this.text = text ;
			this.position =position ;
		}
	}

	/**
	 * Moves one character forward or back from position, then keeps going while it stands on a
	 * Thai combining mark, so the cursor does not land between a letter and its marks. Forward: a
	 * negative position gives 0, and positions at or past length - 1 give length; with length 5,
	 * position 1, a mark at 2 and none at 3, the result is 3. Backward: 0 or less gives 0, values
	 * past length are clamped first, and the walk stops at index 0.
	 */
	private static int  findWordBoundary(Editable text , int position , boolean theForward )
	{
	int length = text.length() ;

		if ( theForward )
		{
				if ( position < 0 )
				{   return 0 ;  }

			// Activity of this Method is FORWARD....
				if ( position >= length-1 )
				{   return length ;  }

	        // Seek forward, skipping Thai combining marks....
	            while ( true )
				{
					if ( (++position) >= length )   break ;
					if ( !isThaiCombiningMark(text.charAt(position)) )    break ;
				}
		} // end of 'if'
		else
		{
	        // Activity of this Method is BACKWARD....
	            if (position <= 0)
				{       return 0 ;    }

				if (position > length)
				{   position = length ;  }

	        // Seek backward, skipping Thai combining marks....
	            while (true )
				{
					if ( (--position) <= 0)  break ;
					if ( !isThaiCombiningMark(text.charAt(position)) )   break ;
				}
		} // end of 'if'

		return position ;
	}

	/**
	 * True for U+0E31, for U+0E34 to U+0E3A and for U+0E47 to U+0E4E in the Thai block; every
	 * other character, U+0E32 and U+0E33 included, gives false.
	 */
	private static final boolean isThaiCombiningMark( char sss )
	{
		if ( sss < '\u0E31' )                    return false ;
			if ( sss == '\u0E31' )               return true  ;   // Use MAI HAN-AKAT
			if ( sss < '\u0E34' )                return false ;   // Skip Sara AA
			if ( sss <= '\u0E3A' )               return true  ;   // Any other Sara
			if ( sss < '\u0E47' )                return false ;
			if ( sss <= '\u0E4E' )               return true  ;
			                                   return false ;
	}

	/**
	 * Restores the saved snapshot and places the cursor without the forward skip; does nothing
	 * when no snapshot exists. Always returns 0.
	 */
	public int   performUndo()
	{
		if ( undoState != null )
		{
			setText( undoState.text ) ;
			perform_SetPosition( undoState.position , false ) ;
		}

	return 0 ;
    }

	/**
	 * Scales the size by 1.1 or 0.9 within limits of 75 to 125 percent of mSizeFont_Normal,
	 * narrowed by the DimenX suggested bounds. Passing a limit wraps around: with normal 40 and
	 * limits 30 and 50, growing from 48 gives 52.8, which becomes 30. Returns the new size
	 * truncated to an int.
	 */
	public int   perform_ChangeSizeTextDisplay( boolean bIncrease )
	{
	float modFontMax  = 1.25f * mSizeFont_Normal ;
	float modFontMin  = 0.75f * mSizeFont_Normal ;

		float    prevSize  =getTextSize() ;
		float    modSize   =prevSize ;

			if ( bIncrease )
			{
				modSize *= 1.1f ;
			}
			else
			{
				modSize *= 0.9f ;
			}

		Context C =getContext() ;

			modFontMax =Math.min(DimenX.dimen_GetTextSizeSuggested_Max(C), modFontMax) ;
			modFontMin =Math.max(DimenX.dimen_GetTextSizeSuggested_Min(C), modFontMin) ;

			if ( modSize > modFontMax )
			{
				modSize =modFontMin ;
			}
			if ( modSize < modFontMin )
			{
				modSize =modFontMax ;
		    }

		Utilz.setTextView_TextSizeExact(this, modSize) ;

		return (int) modSize ;
	}

	public void perform_ClearUndo()
	{
		undoState = null ;
	}

	/**
	 * Moves the cursor by the absolute value of steps in character boundaries, backward when steps
	 * is negative; zero returns the current position unchanged. From position 4, steps -2 calls
	 * findWordBoundary backward twice.
	 */
	public int perform_DPadMovement( int steps )
	{
	int offsetTemp =perform_GetPosition() ;
	int result  =offsetTemp ;

		if ( steps == 0 )
		{
			return result ;
		}

	Editable txt  =getText() ;
	boolean forward =true ;

		if ( steps < 0 )
		{
			steps   =0 - steps ;
			forward =false ;
		}

		while ( (--steps) >= 0 )
		{
			offsetTemp  =findWordBoundary(txt , offsetTemp , forward) ;
		}

		perform_SetPosition( offsetTemp , false ) ;

		return offsetTemp ;
	}

	/**
	 * Mode 0 clears all text. Mode -1 keeps only the text from the cursor onward and puts the
	 * cursor at 0, and -2 keeps only the text before the cursor and puts the cursor at the end.
	 * Mode -3 deletes the word before the cursor, a positive mode deletes that many characters
	 * before it, and other negative modes change nothing. The undo snapshot is taken before the
	 * empty check, so it is saved even when nothing is deleted.
	 */
	public void perform_Edit_Delete( int deleteMode , boolean withUndo)
	{
		if ( withUndo )
		{
			setUndo(false) ;
		}

	Editable text =getText() ;

		if ( text.length() == 0 )
		{
			return ;
		}

	    // Simple delete ALL.....
			if ( deleteMode == 0 )
			{
				setText("") ;
				return ;
			}

        // Advanced mode DELETE.....
	        final String content  =text.toString() ;

			if ( deleteMode == -1 )
			{
				final int offset =perform_GetPosition() ;  // Current position...

					// Text is cut only when the cursor is strictly inside it; at either end the
					// text stays and only the cursor moves.
					if ( offset > 0 && offset < content.length() )
					{
						setText( content.substring(offset, content.length()) ) ;
					}

				// Reset cursort to start...
					perform_SetPosition(0  , false) ;
			}

			else
			if ( deleteMode == -2 )
			{
				final int offset =perform_GetPosition() ;  // Current position...

					if ( offset > 0 && offset < content.length() )
					{
						setText( content.substring(0, offset-0) ) ;
					}

				// Set cursor to End...
					perform_SetPosition(-1  , false) ;
			}

			else
	        {
	        // Deleting the specified # of chars before the cursor.
	           final int          oldpos = perform_GetPosition();
	           final StringBuilder builder = new StringBuilder(content);
	           final int          lenAfter  =content.length() ;
	           final int          end = (oldpos > content.length() ? lenAfter : oldpos);
	           int                len  =deleteMode ;

				// Counts back from the cursor to the nearest space, newline or tab, and does
				// nothing with the cursor at 0. For "ab cd" with the cursor at 5, len reaches 3 at
				// the space, the decrement makes it 2, and indices 3 to 5 are removed, leaving "ab
				// ".
				if ( deleteMode == -3 )
				{
					int offset =oldpos ;  // Current position...

						if ( offset > 0 )
						{
							len =1 ;

							if ( offset >= content.length() )
							{
								offset =content.length() ;
							}

							while ( (--offset) >= 0 )
							{
							final char C  =content.charAt(offset) ;

								if ( C == ' ' || C == '\n' || C == '\t' )
								{   break ;   }


								len++ ;
							}
						}

						if ( len > 1 )
						{   len-- ;   }
				}

				if ( len > 0 )
				{
				// Clamped at 0, so a count larger than the text before the cursor deletes from the
				// start.
				int newpos = oldpos - len ;

					if ( newpos < 0 )
					{
						newpos =0 ;
					}

					builder.replace(newpos , end , "");

					setText(builder.toString());
					perform_SetPosition(newpos, false);
				}
			}
	}

	/**
	 * Selection start doubles as the cursor; it is -1 when there is no selection, which
	 * perform_SetPosition treats as the end.
	 */
	public int perform_GetPosition()
	{
		return getSelectionStart() ;
	}

	public String perform_GetText()
	{
		return getText().toString() ;
	}

	/**
	 * Empty text is replaced outright and the cursor put at its end. Otherwise the selection is
	 * replaced and the cursor placed after the insert: "hello" with 1 to 3 selected and "XY" gives
	 * "hXYlo" with the cursor at 3.
	 */
	public void perform_Edit_InsertText( String sss , boolean withUndo )
	{
	Editable txt  =getText() ;

		if ( withUndo )
		{
			setUndo(false) ;
		}

		if ( txt.length() == 0 )
		{
			setText(sss) ;
			setSelection(sss.length() , sss.length()) ;
		}
		else
		{
		int pointBegin       = getSelectionStart() ;
		int pointEnd         = getSelectionEnd() ;
    	StringBuilder   builder       =new StringBuilder( txt.toString() ) ;

			// Replace the Selected String specified by parameter[sss].....
				builder.replace(pointBegin , pointEnd , sss) ;

			beginBatchEdit() ;
				setSelected(false) ;
				setText(builder.toString() ) ;
				pointBegin += sss.length() ;
				setSelection(pointBegin , pointBegin) ;
			endBatchEdit() ;
		} // end of 'if'
	}

	/**
	 * Null becomes the empty string before setText.
	 */
	public void perform_Edit_SetText( String sss , boolean withUndo )
	{
		if ( withUndo )
		{
			setUndo(false) ;
		}

		if ( sss == null )
		{
			sss ="" ;
		}

		setText( sss ) ;
	}

	public int perform_Edit_Undo()
	{
		return performUndo() ;
	}

	/**
	 * Makes the first occurrence of each given string a clickable span without underline that
	 * opens that string through ActivityLaunchUrlNew.launchUrl; strings that are not found are
	 * skipped. The text is replaced by the spannable, and LinkMovementMethod makes the spans
	 * respond to taps.
	 */
	public void perform_Linkify(String... names)
	{
		if ( names == null || names.length == 0 )
		{
			return ;
		}

	final String plainText = getText().toString();
	final int    total     = names.length ;
	SpannableString sres = new SpannableString(plainText);

		for (int ii = 0; ii < total; ii++)
		{
		final String link = names[ii] ;
		final int index = plainText.indexOf(link);

			if(index >= 0 )
			{
			ClickableSpan spanClickLink  =new ClickableSpan()
				{
					@Override
					public void onClick(View widget)
					{
						ActivityLaunchUrlNew.launchUrl(getContext() , link) ;
					}

					@Override
					public void updateDrawState(TextPaint ds)
					{
						super.updateDrawState(ds);
						ds.setUnderlineText(false);
					}
				} ;

				sres.setSpan( spanClickLink , index, index + link.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE) ;
			}
		} // end of 'for'

		setText(sres);
		setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Cancels and destroys the recognizer and clears the field; a later start or stop creates a
	 * new one.
	 */
	public void perform_Recognized_Destroy()
	{
		Context context =getContext() ;
		final SpeechRecognizer recognizer1 =recognizer ;

		if ( recognizer1 != null )
		{
			recognizer1.cancel();
			recognizer1.destroy();
			recognizer = null ;
		}
	}

	/**
	 * Each start installs a fresh listener with a null tag, so callbacks log nothing.
	 * mIsServiceRunning is set true even when no intent could be built and listening never began.
	 */
	public void perform_Recognized_Start()
	{
	Context                context  =getContext() ;
	final SpeechRecognizer recognizer =getRecognizer(context) ;
    RecognitionListener    listener = getListener(null, this) ;
    Intent                 intent   = null;

		recognizer.setRecognitionListener( listener ) ;

		try
		{
			intent = SpeechRecognitionUtil.getIntentRecognition(context) ;
		}
		catch ( Exception ex)
		{
			Log.d("9420", "Exceptin - No RecognizerIntent is created [" +ex.getMessage() + "].....(00)") ;
		}

			if ( intent != null )
			{   recognizer.startListening(intent) ;  }
			else
			{   Log.d("9420", "Exceptin - No RecognizerIntent is created .....(11)") ; }

		mIsServiceRunning   =true ;
	}

	/**
	 * Goes through getRecognizer, so stopping after perform_Recognized_Destroy creates a new
	 * recognizer before calling stopListening.
	 */
	public void perform_Recognized_Stop()
	{
		final SpeechRecognizer recog =getRecognizer( getContext() ) ;

		if ( recog != null )
		{
			recog.stopListening();
		}
	}

	/**
	 * Override point for the listener used by perform_Recognized_Start, for example to supply a
	 * RecognitionListenerMe that overrides setResultExtra.
	 */
	protected   RecognitionListener  getListener( String tag , S9420_View_VoiceRecognizer_Main owner)
	{
		return new RecognitionListenerMe( tag , owner) ;
	}

	/**
	 * Returns -1 for empty text and otherwise the offset it set. Out-of-range offsets, -1
	 * included, go to the end. With thehistory set, findWordBoundary moves at least one character
	 * forward and past any combining marks: offset 2 in a 6-character text with no mark at 3 gives
	 * 3.
	 */
	public int perform_SetPosition( int theOffset , boolean thehistory  )
	{
	final Editable   text    =getText() ;
	final int        length  =text.length() ;

		if ( length == 0 )
		{
			return -1 ;
		}

		if ( theOffset < 0 || theOffset > length )
		{
		    theOffset = text.length();
		}

		// Move past any Thai combining marks...
			if ( thehistory )
			{
		        theOffset =findWordBoundary(text, theOffset , true) ;
			}

		setSelection( theOffset , theOffset ) ;

		return theOffset ;
	}

	/**
	 * Hook naming the preference file for each orientation; null selects the class-name default in
	 * getPreferenceKey.
	 */
	public String onRequest_NamePreference_Baseline( boolean forLandscape  )
	{
		return null ;
	}

	protected String onRequest_MessageText( MSG_ID   msgId )
	{
		return null ;
	}

	/**
	 * The display size starts at three quarters of mSizeFont_Normal; subclasses may override this.
	 */
	protected   void  adjustTextSize()
	{
		// Smaller...
			Utilz.setTextView_TextSizeExact(this, mSizeFont_Normal * 0.75f) ;
	}

	/**
	 * Default texts used when onRequest_MessageText returns null.
	 */
	public  enum  MSG_ID
	{
		MSG_NoRecognizer("Service not available...") ,
		MSG_ServerError("Errors (from server)...") ,
		;

		private   final  String message ;

		MSG_ID( String theMessage )
		{
			this.message =theMessage ;
		}

		public final String getDefault( )
		{
			return this.message ;
		}
	}

	/**
	 * Reads "TextSize" from the current orientation's file; the -1 default, or any non-positive
	 * value, leaves the size as the constructor set it.
	 */
	protected       void   loadPreferences()
	{
	Context context  =getContext()  ;
	boolean bLandscape  =Utilz.isInLandscapeMode(context ) ;
	String prefName =getPreferenceKey(bLandscape) ;
	SharedPreferences settings = context.getSharedPreferences(prefName, android.content.Context.MODE_PRIVATE);
	float valueDefault = -1f ;
	float valueSaved =settings.getFloat("TextSize", valueDefault) ;

		if ( valueSaved > 0 )
		{
			Utilz.setTextView_TextSizeExact(this, valueSaved) ;
		}
	}

	/**
	 * Writes the current size to the current orientation's file with a synchronous commit, so
	 * portrait and landscape keep separate sizes; called from onDetachedFromWindow.
	 */
	protected        void   savePreferences()
	{
	Context context  =getContext()  ;
	boolean bLandscape  =Utilz.isInLandscapeMode(context ) ;
	String prefName =getPreferenceKey(bLandscape) ;
	SharedPreferences settings = context.getSharedPreferences(prefName, android.content.Context.MODE_PRIVATE);
	float valueNow =getTextSize() ;

		SharedPreferences.Editor editor =settings.edit() ;

		editor.putFloat("TextSize", valueNow) ;
		editor.commit( ) ;
	}

	/**
	 * The default key is the runtime class name plus _Land_ or _Por_, so each subclass keeps its
	 * own settings.
	 */
	private     String	 getPreferenceKey( boolean forLandscape )
		{
		String result  =onRequest_NamePreference_Baseline(forLandscape) ;

			if ( result == null )
			{
				result =getClass().getName() ;

				if ( forLandscape )
				{
					result += "_Land_"  ;
				}
				else
				{
					result += "_Por_"  ;
				}
			}

			return result ;
		}

	@Override
    public void  onDetachedFromWindow()  {
		super.onDetachedFromWindow();

	// Save view settings...
		savePreferences() ;
	}

    /**
     * Tints the cursor by reading TextView's private mCursorDrawableRes and the editor's
     * mCursorDrawable through reflection and installing two colour-filtered copies. Any Throwable
     * is swallowed, so where those fields do not exist the cursor keeps its default look.
     */
    public  static void  setCursorDrawableColor(EditText editText, int color)   {
		try
		{
			Field   fCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
			fCursorDrawableRes.setAccessible(true);
			int mCursorDrawableRes = fCursorDrawableRes.getInt(editText);

			Field   fEditor = TextView.class.getDeclaredField("mEditor");
			fEditor.setAccessible(true);

		Object editor =fEditor.get(editText) ;

			Field   fCursorDrawable = editor.getClass().getDeclaredField("mCursorDrawable");
			fCursorDrawable.setAccessible(true);


		Drawable[] drawables = {
			editText.getContext().getResources().getDrawable(mCursorDrawableRes) ,
			editText.getContext().getResources().getDrawable(mCursorDrawableRes)
		};

		int        colorForFilter =color  ;

			drawables[0].setColorFilter(colorForFilter , PorterDuff.Mode.SRC_IN );
			drawables[1].setColorFilter(colorForFilter , PorterDuff.Mode.SRC_IN );
			fCursorDrawable.set(editor, drawables);

        } catch (Throwable ignored)    {   }
    }

	/**
	 * Keeps the cursor tinted to match each new text colour.
	 */
	@Override
    public void  setTextColor(int nColor)  {
        super.setTextColor(nColor);

        setCursorDrawableColor(this , nColor ) ;
    }

    /**
     * Snapshots text and cursor for performUndo, replacing any earlier snapshot; the argument is
     * ignored and 1 is always returned.
     */
    public int  setUndo(boolean validateContent )  {
		undoState  =new UndoState( getText().toString() , perform_GetPosition() ) ;

		return   1 ;
	}

	/**
	 * Editing operations a host calls on the view; S9420_View_VoiceRecognizer_Scrollable
	 * implements them by delegating to perform_ methods.
	 */
	public interface Interface_ViiewVoice
	{
		int	 changeSizeTextDisplay( boolean bIncrease ) ;
		void perform_ClearUndo();
		void performEditing_Delete(int mode , boolean  validateContent) ;
		void performEditing_InsertText( String sss , boolean  validateContent) ;
		void performEditing_Undo() ;
		int  getPositionText() ;
		int  setPositionText( int theOffset , boolean historyMode  ) ;
		String perform_GetText() ;
		void perform_SetText( String sss , boolean  validateContent ) ;
	} // end of 'Interface_ViiewVoice'
	}
