/*
 * A TextView that can draw its text turned by 90, 180 or 270 degrees, and gives itself a suggested
 * text size when none is set. onMeasure lets TextView measure first and stores that unrotated size
 * in fields. For 90 and 270 it then swaps width and height, so the parent lays out the turned box.
 * onDraw uses the stored sizes to place the text on the rotated canvas. Any other rotation value
 * is drawn as a plain TextView.
 */
package com.gartano.android.widgetX;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.gartano.android.utilities.DimenX;

public class TextViewRotatatble extends TextView {

    /**
     * Unrotated size from the latest super.onMeasure, taken before any swap; onDraw reads these,
     * so they stay zero until the first measure pass.
     */
    private int measuredWidth;
    private int measuredHeight;
    /**
     * Degrees; only 90, 180 and 270 change how the text is drawn.
     */
    private int rotationTopUp = 0;
    /**
     * Reused on every draw; getTextBounds fills it with the text's pixel extent.
     */
    private final Rect textBounds = new Rect();

    // --------------------------------------------------------------


    public TextViewRotatatble(Context context, int tvId, int rotationTopUp) {
        super(context);
        this.setId(tvId);
        this.rotationTopUp = rotationTopUp;
        this.applyDefaultTextSize();
    }


    public TextViewRotatatble(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.applyDefaultTextSize();
    }

    public TextViewRotatatble(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.applyDefaultTextSize();
    }

    // ------------------------------------------------------------------------------

    private void applyDefaultTextSize() {
        // Runs only when the size is zero, so a size from attributes or style is kept.
        if (this.getTextSize() == 0) {
            float defaultTextSizeInPixels = this.getResource_TextSize_Suggested(this.getContext());
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSizeInPixels);
        }
    }

    public float getResource_TextSize_Suggested(Context ctx) {
        float defaultTextSizeInPixels = DimenX.dimen_GetTextSizeSuggested(ctx);
        return defaultTextSizeInPixels;
    }

    /**
     * @return
     */
    public int getRotationTopUp() {
        return this.rotationTopUp;
    }

    /**
     * Overriding the onDraw() method to rotate the Canvas.
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {

        // After rotate(90) about the origin, canvas x runs down the view and y runs toward the
        // left, so the text is drawn at a negative y to land inside the view.
        if (this.rotationTopUp == 90) {
            canvas.save();

            canvas.rotate(this.rotationTopUp);

            final TextPaint p = this.getPaint();
            ColorStateList csl = this.getTextColors();
            // Only the default color is used, whatever the view state.
            int color = csl.getDefaultColor();
            p.setColor(color);

            final float textSize = this.getTextSize();
            p.setTextSize(textSize);

            String text = this.getText().toString();
            p.getTextBounds(text, 0, text.length(), this.textBounds);
            int xPosLeft = this.getCompoundPaddingLeft();
            final int gravity = this.getGravity();
            final int gravaty_Horizontal = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK);
            if (Gravity.isHorizontal(gravaty_Horizontal) == true)
            {
                if (gravaty_Horizontal == Gravity.CENTER_HORIZONTAL)
                {
                    // measuredWidth is the unrotated width, the run along the text; e.g. 200 wide
                    // and text 80 wide gives x = 60.
                    xPosLeft = (this.measuredWidth - this.textBounds.width()) / 2;
                } else if (gravaty_Horizontal == Gravity.RIGHT) {
                    // right aligned
                    xPosLeft = this.measuredWidth - this.getCompoundPaddingRight() - this.textBounds.width();
                }
            }

            final float xPos = xPosLeft;
            // Integer division; e.g. text height 20 and measuredHeight 60 give y = (20 - 60) / 2 =
            // -20.
            canvas.drawText(text, xPos, (this.textBounds.height() - this.measuredHeight) / 2, p);    // bottom to top
            canvas.restore();
        } else if (this.rotationTopUp == 270) {
            canvas.save();
            // The laid-out box is measuredHeight wide and measuredWidth tall, so this moves the
            // origin to its bottom-right corner; rotate(-90) then makes x run upward.
            canvas.translate(this.measuredHeight, this.measuredWidth);
            canvas.rotate(-90);

            final TextPaint p = this.getPaint();
            ColorStateList csl = this.getTextColors();
            int color = csl.getDefaultColor();
            p.setColor(color);

            String text = this.getText().toString();
            p.getTextBounds(text, 0, text.length(), this.textBounds);
            final int xPos = this.getCompoundPaddingLeft();
            canvas.drawText(text, xPos, (this.textBounds.height() - this.measuredHeight) / 2, p);    // bottom to top
            canvas.restore();
        } else {
            if (this.rotationTopUp == 180) {
                // Turning about the canvas center keeps the upside-down text inside the same box.
                canvas.rotate(this.rotationTopUp, canvas.getWidth() * 0.5f, canvas.getHeight() * 0.5f);
            }

            // default version : Rotation will occur directly from the orientation you supply.
            super.onDraw(canvas);
        }
    }

    /**
     * - swaps the measured width and height when rotated by 90 or 270 degrees.
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Saved before the swap below, so these keep the unrotated size.
        this.measuredWidth = getMeasuredWidth();
        this.measuredHeight = getMeasuredHeight();

        if (this.rotationTopUp == 90 || this.rotationTopUp == 270) {
            // E.g. 200 by 60 measured becomes 60 by 200 for layout.
            this.setMeasuredDimension(this.measuredHeight, this.measuredWidth);
        }
    }

    /**
     * @param rotationTopUp
     */
    public void setRotationTopUp(int rotationTopUp) {
        this.rotationTopUp = rotationTopUp;
    }

    public float setTextSizeInMM(final float textSize_InMM)
    {
        // Pixels are the size of 1 mm times the millimetres; e.g. 6 px per mm and 3 mm give 18 px,
        // which is returned.
        float textSize_InPixels = DimenX.dimen_GetSize1mm(this.getContext()) * textSize_InMM;
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize_InPixels);
        return textSize_InPixels;
    }


    // ==============================================================
    // ---------------------------------------------------------------

}
