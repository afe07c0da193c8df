/*
 * Builds a balloon-style dialog whose content is created in code as a vertical stack: title, a
 * thin colored bar, the message, another bar, and a row of one or two equally weighted buttons.
 * The text size comes from m1MMSize times a scale factor. A sample string measured at that size
 * gives the preferred area passed to setPropertyDimensionOnly, capped by fractions of the maximum
 * width and height. The long setContent overload stores alignment and button settings in fields
 * and then calls the short overload, which reads those fields; calling the short overload alone
 * reuses whatever was last stored.
 */
package com.gartano.android.widgetX;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartano.android.utilities.DimenX;
import com.gartano.android.utilities.Utilz;

abstract public class DialogBalloonX_WithButtons extends DialogBalloon {
	public static final boolean PREFS_LOGD = false;

	private static final StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);

	/**
	 * Sixteen wide glyphs measured at the message text size give the preferred content width
	 * before the orientation cap is applied.
	 */
	private final String widthSample="WWWWWWWWWWWWWWWW";
	private final   Paint paint=new Paint(); ;
	
	/**
	 * Set by every constructor; setContent builds all views with it and reads the orientation
	 * through it.
	 */
	private Context context2;
	
	/**
	 * Self reference that the default right-button listener dismisses through.
	 */
	protected DialogBalloonX_WithButtons mDialog;
	
	/**
	 * Subclasses return the color of the two 3-pixel separator bars; it is read once per
	 * setContent call using context2's resources.
	 */
	abstract public int getResource_Color_SectionLiner(Resources res) ;
    
	public DialogBalloonX_WithButtons(Context context) {
		super(context);
		enableDismissOnRotation(context);
	}

	public DialogBalloonX_WithButtons(Context context, int themeResId) {
		super(context, themeResId);
		enableDismissOnRotation(context);
	}

	protected DialogBalloonX_WithButtons(Context context,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		enableDismissOnRotation(context);
	}

	/**
	 * Stores the constructor context and this instance, so both fields are set before any
	 * setContent call.
	 */
	private void enableDismissOnRotation(final Context context) {
		this.context2 = context;
		mDialog = this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These lifecycle overrides only add a log line after the superclass call; they share one
		// tag and one message prefix.
		Log.d("9440", "DialogShowForm200Menu01..... onCreate()");
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Log.d("9440", "DialogShowForm200Menu01..... onRestoreInstanceState()");
	}
	
	@Override
	public Bundle onSaveInstanceState() {
		Bundle bundle = super.onSaveInstanceState();
		Log.d("9440", "DialogShowForm200Menu01..... onSaveInstanceState()");

		return bundle;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Log.d("9440", "DialogShowForm200Menu01..... onStop()");
	}
	
	@Override
	public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
		super.onWindowAttributesChanged(params);
		Log.d("9440", "DialogShowForm200Menu01..... onWindowAttributesChanged()");
	}
	
	/**
	 * Read by the short setContent. Within this class only the long overload assigns them; a null
	 * or empty left text means no left button is shown.
	 */
	private String leftButtonText=null;
	private String rightButtonText=null;
	private View.OnClickListener leftButtonListener=null;
	private View.OnClickListener rightButtonListener=null;
	@Override
	public void setContent(String DialogTitle, String message, float DialogMessageHMMTextSizeScale, int MinWidth,int MinHeight,int MaxWidth,int MaxHeight) {
		
		
		// Example: if m1MMSize were 10 and the scale 1.5, TextSize is 15 px and sampleHeight is
		// 225; with MaxHeight 200 the cap (int)(200*0.9) = 180 replaces it.
		float TextSize = m1MMSize * DialogMessageHMMTextSizeScale;
		
		paint.setTextSize(TextSize);
		int sampleWidth=(int) paint.measureText(widthSample);
		
		final int sampleHeightTextLines=15;
		int sampleHeight=(int)(TextSize*(float)sampleHeightTextLines);
		
		int heightLimit=(int)((float)MaxHeight* 0.90f);
		if (sampleHeight > heightLimit) 
			sampleHeight=heightLimit;

		int finalWidth;
		// 0 is the orientation value reported by Utilz for which the wider limit applies
		if (Utilz.getOrientation(context2)==0){
			// Example: MaxWidth 1000 caps the sample width at 700 when orientation is 0 and at 500
			// otherwise; a narrower sample is kept as measured.
			finalWidth=(int)((float)MaxWidth * 0.70f);
			if (sampleWidth > finalWidth) 
				sampleWidth=finalWidth;
		}else{
			finalWidth=(int)((float)MaxWidth * 0.50f);
			if (sampleWidth > finalWidth) 
				sampleWidth=finalWidth;
		}
		
		setPropertyDimensionOnly(sampleWidth,sampleHeight);

        // The return value is not used here.
        DimenX.dimen_GetScreenSizeInInchTimeTen(context2);
		
        LinearLayout layout1=new LinearLayout(context2);
		LinearLayout.LayoutParams layout1LayoutParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout1.setLayoutParams(layout1LayoutParams);
		layout1.setOrientation(LinearLayout.VERTICAL);
		layout1.setPadding(5, 5, 5, 5);

		TextView textView1=new TextView(context2);
		// Title and button text are 10% larger than the message, and buttons are 2.5 times that
		// size tall.
		float titleTextSize=TextSize*1.1f;
		textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
		textView1.setText(DialogTitle);
		textView1.setPadding(5, 5, 5, 5);
		textView1.setTextColor(0xAA000000);
		if (centered) {
            textView1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        }else {
            textView1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
		layout1.addView(textView1);

		int color_SectionLiner = getResource_Color_SectionLiner(context2.getResources());

        // An empty 3-pixel-high view whose background color draws the separator bar.
        TextView LinerView = new TextView(context2);
        LinerView.setHeight(3);
        LinerView.setPadding(5, 0, 5, 5);
        LinerView.setBackgroundColor(color_SectionLiner);
        layout1.addView(LinerView);
		
		TextView textView2=new TextView(context2);
		textView2.setTextColor(0xAA000000);
		textView2.setText(message);
		// The vertical padding is half the text size, truncated: 15 px text gives 7 px.
		int halfTextSize=(int)((float)TextSize/(float)2.0f);
		textView2.setPadding(5, halfTextSize, 5, halfTextSize);
		textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSize);

		{
			// A negative value aligns left, zero centers, and a positive value aligns right; the
			// field default of -1 gives left alignment.
			if (gravity<0)
				textView2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			else if (gravity==0)
				textView2.setGravity(Gravity.CENTER);
			else 
				textView2.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		}
		layout1.addView(textView2);
		
		
        TextView LinerView2 = new TextView(context2);
        LinerView2.setHeight(3);
        LinerView2.setPadding(5, 0, 5, 5);
        LinerView2.setBackgroundColor(color_SectionLiner);
        layout1.addView(LinerView2);
 		
 		
 		// The fixed default label is written back into the field, so later calls see it as set.
 		if (rightButtonText==null || rightButtonText.length()==0) {
 		    rightButtonText = "ปิด";
        }

		// The default listener guards with null and isShowing checks because the click wrapper
		// below may already have dismissed the dialog before calling it.
		if (rightButtonListener==null) {
		    rightButtonListener = new View.OnClickListener() {
                public void onClick(View v) {
                    if (mDialog != null) {
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }
                }

            };
        }

		final Button buttonLeftOk;
		final Button buttonRightOk;

		LinearLayout layout2=new LinearLayout(context2);
		LinearLayout.LayoutParams layout2LayoutParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout2.setLayoutParams(layout2LayoutParams);
		layout2.setOrientation(LinearLayout.HORIZONTAL);

		{
            // The button is always created but added to the row only when the left text is
            // non-empty. Its wrapper dismisses first and then forwards the click.
            buttonLeftOk = new Button(context2);
            buttonLeftOk.setPadding(2, 2, 2, 2);

            if (!(leftButtonText == null || leftButtonText.length()<=0)) {
                View.OnClickListener leftButtonOkOnClickListener = new View.OnClickListener() {
                    public void onClick(View v) {
                        if (isShowing()) {
                            dismiss();
                        }
                        if (leftButtonListener != null) {
                            leftButtonListener.onClick(v);
                        }
                    }
                };
                buttonLeftOk.setTextColor(0xAA000000);
                buttonLeftOk.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
                buttonLeftOk.setHeight((int) ((float) titleTextSize * 2.5f));
                // Zero width plus weight 1 splits the row equally between the two buttons; a lone
                // right button fills the row.
                buttonLeftOk.setWidth(0);
                buttonLeftOk.setGravity(Gravity.CENTER);
                buttonLeftOk.setText(leftButtonText);
                buttonLeftOk.setOnClickListener(leftButtonOkOnClickListener);
                LinearLayout.LayoutParams buttonLeftOkLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                buttonLeftOkLayoutParams.weight=1;
                buttonLeftOk.setLayoutParams(buttonLeftOkLayoutParams);
                layout2.addView(buttonLeftOk);
            }

            buttonRightOk = new Button(context2);
            buttonRightOk.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
            buttonRightOk.setHeight((int) ((float) titleTextSize * 2.5f));
            buttonRightOk.setWidth(0);
            buttonRightOk.setGravity(Gravity.CENTER);
            buttonRightOk.setTextColor(0xAA000000);
            buttonRightOk.setText(rightButtonText);
            // It is OK to access member variable
            View.OnClickListener buttonOkOnClickListener = new View.OnClickListener() {
                public void onClick(View v) {
                    if (isShowing()) {
                        dismiss();
                    }
                    if (rightButtonListener != null) {
                        rightButtonListener.onClick(v);
                    }
                }
            };
            buttonRightOk.setOnClickListener(buttonOkOnClickListener);
            LinearLayout.LayoutParams buttonRightOkLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            buttonRightOkLayoutParams.weight = 1;
            buttonRightOk.setLayoutParams(buttonRightOkLayoutParams);
            layout2.addView(buttonRightOk);
            // The button row is appended last, below the second separator.
            layout1.addView(layout2);
        }

		{
			// Hands the finished layout and the caller's size limits to the superclass.
			super.setContent(layout1, MinWidth, MinHeight, MaxWidth, MaxHeight);
		}
	
	}
	/**
	 * Read only for the title gravity: centered when true, left-aligned otherwise.
	 */
	private boolean centered=true;

    private int gravity=-1;

	/**
	 * Stores every argument in its field before delegating, because the short overload takes no
	 * alignment or button arguments and reads them from the fields.
	 */
	public void setContent(String title,boolean Centered,String message,int gravity, float DialogMessageHMMTextSizeScale,
							  int MinWidth, int MinHeight, int MaxWidth, int MaxHeight,
							  final String leftButtonText,final View.OnClickListener leftButtonListener,
							  final String rightButtonText,final View.OnClickListener rightButtonListener){
        this.centered=Centered;
	    this.gravity=gravity;
		this.leftButtonText=leftButtonText;
		this.leftButtonListener=leftButtonListener;
		this.rightButtonText=rightButtonText;
		this.rightButtonListener=rightButtonListener;
		this.setContent(title,message, DialogMessageHMMTextSizeScale, MinWidth, MinHeight, MaxWidth, MaxHeight);
	}

}
