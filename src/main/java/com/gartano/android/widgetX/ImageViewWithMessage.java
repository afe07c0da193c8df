/*
 * ImageView that draws a blinking text message over its image until an expiry time. setShowMsg
 * stores the message and expiry, resets the paint and starts RefreshHandler. That handler
 * invalidates the view every 200 ms until 400 ms past the expiry, so onDraw keeps running while
 * the message should show. onLayout caches the view size, center and image inset from the image
 * matrix. onDraw combines those with the rotation to place the message, and shrinks the text when
 * it is wider than 90% of the side it runs along.
 */
package com.gartano.android.widgetX;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.gartano.android.utilities.DimenX;

import java.lang.ref.WeakReference;

/**
 * ImageView that overlays a blinking message until it expires.
 * <br>Rotation of the message: {@link #setAttr_RotationMsgTopUpBy(int)}
 * <br>Base text size of the message, shrunk to fit if needed: {@link #setAttr_TextSize_ShowMsg(float)} 
 */
public class ImageViewWithMessage extends ImageView
{
    public static final boolean PREFS_LOGD = true;
	
	// ===================================================================================================
	// <editor-fold defaultstate="collapsed"  desc="Declarations">
	
	private final Paint textPaint = new Paint();
	
	private float textSize = 20;
	private String message = null;
	/**
	 * Absolute time in System.currentTimeMillis milliseconds; the message is drawn only while this
	 * is in the future.
	 */
	private long messageExpireTime = 0L;
	// ----------------------------------------------------------------------
	private float rotation = 0.0f;		// [DEFAULT-0][integer]Rotation CW in degree.
	private float bottomY = 0.0f;
	private float rightX = 0.0f;
	private float viewWidth = 1;
	private float viewHeight = 1;
	private float centerX = 1;
	private float centerY = 1;
	// ----------------------------------------------------------------------
	private float messageOffset = textSize * 2;
	// ------------------------------------------------------------
	private int offsetX = 0;
	private int offsetY = 0;
	// ----------------------------------------------------------------------
	private int drawX = 0;
	private int drawY = 0;
	/**
	 * Both are recomputed on every onDraw from the current time and the message state.
	 */
	private long lastDrawTime;
	private boolean messageVisible;
	/**
	 * Created on the first setShowMsg and reused afterwards.
	 */
	private RefreshHandler refreshHandler;

	// </editor-fold>
	// ===================================================================================================
	
	
    // ===================================================================================================
	// <editor-fold defaultstate="collapsed"  desc="Constructors & Initializers">

	public ImageViewWithMessage(Context context, float textSize, int rotationMsgTopUpBy)
	{
		super(context);
		this.initPaint();
		this.setAttr_TextSize_ShowMsg(textSize);
		this.setAttr_RotationMsgTopUpBy(rotationMsgTopUpBy);
	}
	
	public ImageViewWithMessage(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.initPaint();
	}

	public ImageViewWithMessage(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.initPaint();
	}

	private static final class RefreshHandler extends Handler
	{
		
		/**
		 * A weak reference, so pending refresh messages in the queue do not keep a discarded view
		 * alive; handleMessage stops when it has been collected.
		 */
		private final WeakReference<ImageViewWithMessage> owner;

		RefreshHandler(ImageViewWithMessage owner)
		{
			this.owner = new WeakReference<ImageViewWithMessage>(owner);
		}
		
		/**
		 * Schedule the refresh of the view every 200 milliseconds until shortly after the message expires.
		 * 
		 * @param messageExpireAt
		 */
		public final void scheduleRefresh(long messageExpireAt)
		{
			// Dropping pending refreshes first keeps a single 200 ms chain even when setShowMsg is
			// called repeatedly.
			this.removeMessages(9);
			Message msg = this.obtainMessage(9);
			// arg1 holds the interval of 200 ms, and obj holds the stop time of expiry plus 400
			// ms. For an expiry at T, refreshes continue until a run finds T+400 already past.
			msg.arg1 = (int)(1000 / 5);		// RefreshInterval
			msg.obj = (Long)(messageExpireAt + 2*msg.arg1);
			this.sendMessageDelayed(msg, (msg.arg1));
		}
		
		/**
		 * Invalidates the view and reschedules itself until the time in {@code msg.obj} has passed.
		 */
		@Override
		public final void handleMessage(Message msg)
		{
			final ImageViewWithMessage myView = this.owner.get();
			if (myView == null)
				return;
			// ------------------------------
			if (msg.what == 9)
			{
				// Clears any duplicate before reposting, so only one refresh is ever pending.
				this.removeMessages(9);
				if (PREFS_LOGD == true)
					Log.d("9424", "DialogLandInspectByAuditX.Mornitor_CameraPreviewOrientation_MSG()........................."
							+ "   (Refreshing-ENTER)");

				// --------------------------------------------------
				long messageExpireAt = (Long)msg.obj;
				long curTime = System.currentTimeMillis();
				// Past the stop time the chain simply ends without another invalidate, so the last
				// frame drawn after expiry no longer contains the message.
				if (messageExpireAt < curTime )
				{	// Amound of Time for display is expired
					return;
				}
				else
				{	
					if (PREFS_LOGD == true)
						Log.d("9424", "DialogLandInspectByAuditX.Mornitor_CameraPreviewOrientation_MSG()........................."
								+ "   (Refreshing)");

					myView.postInvalidate();
					
					// ------------------------------
					Message msg2 = this.obtainMessage(9);
					msg2.arg1 = msg.arg1;
					msg2.obj = msg.obj;
					this.sendMessageDelayed(msg2, (msg.arg1 /* ms */) );
				}
			}
		}

	}
	
	/**
	 * Shrinks the paint size by 1 each step until the text measures narrower than maxW, stopping
	 * at 2. The paint keeps the last size tried, which persists into later draws until setShowMsg
	 * or setAttr_TextSize_ShowMsg resets it.
	 */
	private static float fitTextSize(String text, Paint paintWithTextSize, float maxW)
	{
		float targetSize = paintWithTextSize.getTextSize();
		while (targetSize-- > 2)
		{
			paintWithTextSize.setTextSize(targetSize);
			if (paintWithTextSize.measureText(text) < maxW)
				break;
		}
		return targetSize;
	}
	
	
	private void initPaint()
	{
		this.textPaint.setAntiAlias(true);
		this.textPaint.setFilterBitmap(true);
		this.textPaint.setDither(true);
		this.textPaint.setColor(Color.YELLOW);
	}
	
	// </editor-fold>
	// ===================================================================================================
	
	
	// ===================================================================================================
	// <editor-fold defaultstate="collapsed"  desc="Methods - Overridables">

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

	@Override
	public void onDraw(Canvas canvas)
	{
		Log.d("9445", "ImageViewWithMsg - onDraw()............."
				+ "TextSize=[" + this.textPaint.getTextSize() + "]"
				+ "....  (ENTER-Before Super)");
		// ------------------------------
		/*
		 * draw image.
		 */
		super.onDraw(canvas);

		// --------------------------------------------------  
		this.lastDrawTime = System.currentTimeMillis();
		// The message shows only while the expiry is ahead of now and the text is non-empty.
		this.messageVisible = (this.messageExpireTime - this.lastDrawTime) > 0 && this.message != null &&
				this.message.length() > 0;
		if (!this.messageVisible)
			return;
		// Blink: hide the message for the last part of every ~1 s period
		if ((this.lastDrawTime & 0x3FF) > (1000 - 250))
			return;
		// Reached only when the milliseconds modulo 1024 are 750 or less; for example, 1536 &
		// 0x3FF is 512, so that frame draws.
		String msg = this.message;
		// ------------------------------ Draw text
		this.textPaint.setColor(Color.YELLOW);
		// Measured at the current paint size, before any shrink below, so a shrunk frame centres
		// on the wider width.
		float halfWidth = this.textPaint.measureText(msg) / 2.0f;
		float largestSize = 0;
		trailingBlockCode:
		{
			// Only 90, 180 and 270 have their own anchors; any other nonzero angle uses the 0
			// anchor but still rotates the canvas by that angle.
			if (this.rotation != 0f)
			{
				if (this.rotation == 90)
				{
					this.drawX = (int)(this.offsetX + this.messageOffset) - 0;
					this.drawY = (int)(this.centerY - halfWidth) - 0;
					largestSize = canvas.getHeight();
					break trailingBlockCode;
				}
				if (this.rotation == 180)
				{
					this.drawX = (int)(this.centerX + halfWidth) - 0;
					this.drawY = (int)(this.offsetY + this.messageOffset) - 0;
					largestSize = canvas.getWidth();
					break trailingBlockCode;
				}
				if (this.rotation == 270)
				{
					this.drawX = (int)(this.rightX - this.messageOffset) - 0;
					this.drawY = (int)(this.centerY + halfWidth) - 0;
					largestSize = canvas.getHeight();
					break trailingBlockCode;
				}
				
			}
			// For example, in a 400x300 view with a text 100 px wide and size 20, the anchor is
			// (150, 260), centred near the bottom.
			this.drawX = (int)(this.centerX - halfWidth) - 0;
			this.drawY = (int)(this.bottomY - this.messageOffset) - 0;
			largestSize = canvas.getWidth();
		}
		
		// ======================================================================
		largestSize *= 0.9f;
		if (this.textPaint.measureText(msg) > largestSize)
			fitTextSize(msg, this.textPaint, largestSize);
		// ------------------------------
		canvas.translate(this.drawX, this.drawY);
		canvas.rotate(this.rotation);
		canvas.drawText(msg, 0, 0, this.textPaint);
		canvas.rotate(-this.rotation);
		canvas.translate(-this.drawX, -this.drawY);
		
		// --------------------------------------------------  
		Log.d("9445", "ImageViewWithMsg - onDraw()............."
				+ "TextSize=[" + this.textPaint.getTextSize() + "]"
				+ "....  (EXIT)");

	}

	@Override
	public void setImageBitmap(Bitmap bm)
	{
		super.setImageBitmap(bm);
		// Forces a new layout pass, so onLayout recomputes the image inset for the new bitmap
		// size.
		this.requestLayout();
	}
	 
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		// ------------------------------
		this.viewWidth = this.getWidth();
		this.viewHeight = this.getHeight();
		// ------------------------------
		this.centerX = this.viewWidth * .5f;
		this.centerY = this.viewHeight * .5f;

		this.bottomY = this.viewHeight;
		this.rightX = this.viewWidth;
		// ------------------------------
		float[] values = new float[9];
		this.getImageMatrix().getValues(values);

		// Extract the scale values using the constants (if aspect ratio maintained, scaleX == scaleY)
		final float scaleX = values[Matrix.MSCALE_X];
		final float scaleY = values[Matrix.MSCALE_Y];

		// Get the drawable (could also get the bitmap behind the drawable and getWidth/getHeight)
		final Drawable drawable = this.getDrawable();
		if (drawable != null)
		{
			final int origW = drawable.getIntrinsicWidth();
			final int origH = drawable.getIntrinsicHeight();
			
			// Calculate the actual dimensions
			final int actW = Math.round(origW * scaleX);
			final int actH = Math.round(origH * scaleY);
			// ------------------------------
			this.offsetY = (int)((this.viewHeight - actH) / 2f);
			this.offsetY = Math.abs(this.offsetY);

			this.offsetX = (int)((this.viewWidth - actW) / 2f);
			this.offsetX = Math.abs(this.offsetX); 
		}
		else
		{
			// Without a drawable there is no inset, so the 90 and 180 anchors sit at the view
			// edges.
			this.offsetY = 0;
			this.offsetX = 0;
		}
	}

	// </editor-fold>
	// ===================================================================================================
	
	
	// ===================================================================================================
	// <editor-fold defaultstate="collapsed"  desc="Methods">
	
	public final void setShowMsg(String text, long expireTime)
	{
		this.message = text;
		this.messageExpireTime = expireTime;
		// Restores the base text size, undoing any shrink that fitTextSize left on the paint from
		// earlier draws.
		this.textPaint.setTextSize(this.textSize);
		this.textPaint.setColor(Color.YELLOW);

		if (this.refreshHandler == null)
			this.refreshHandler = new RefreshHandler(this);
		this.refreshHandler.scheduleRefresh(expireTime);
	}
	
	public final void setShowMsg(String text, long expireTime, int color)
	{
		this.message = text;
		this.messageExpireTime = expireTime;
		this.textPaint.setTextSize(this.textSize);
		this.textPaint.setColor(color);
		
		if (this.refreshHandler == null)
			this.refreshHandler = new RefreshHandler(this);
		this.refreshHandler.scheduleRefresh(expireTime);
	}
	
	public final void setAttr_TextSizeInMM_ShowMsg(float textSizeMm)
	{
		// Converts millimetres with DimenX's size of 1 mm, then applies it as a pixel size.
		this.setAttr_TextSize_ShowMsg( textSizeMm * DimenX.dimen_GetSize1mm( this.getContext() ) );
	}
	
	/**
	 * Set the Text Size of the Showing Message.
	 * <br>This function will auto set this.messageOffset at 2times of his text size
	 * @param textSize
	 */
	public final void setAttr_TextSize_ShowMsg(float textSize)
	{
		this.textSize = textSize;
		this.textPaint.setTextSize(this.textSize);
		// The offset follows the size; for example, a size of 15 puts the text 30 px from the
		// edge.
		this.messageOffset = this.textSize * 2;
	}

	public int getAttr_RotationMsgTopUpBy()
	{
		// The stored float angle is truncated to an int.
		return (int)this.rotation;
	}

	/**
	 * Set the rotation angle of the Showing Message. 
	 * @param rotationMsgTopUpByint - The rotation in degrees
	 * <br>   - <i>Handled values: 0,90,180,270</i>
	 */
	public void setAttr_RotationMsgTopUpBy(int rotationMsgTopUpByint)
	{
		// The value is stored as given, without checking it against the handled angles.
		this.rotation = rotationMsgTopUpByint;
	}
	
	// </editor-fold>
	// ===================================================================================================
	
}
