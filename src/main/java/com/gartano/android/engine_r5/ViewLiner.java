/*
 * Plain view that fills a band across its full width, inset from top and bottom by the same
 * fraction of its height, in one paint color.
 */
package com.gartano.android.engine_r5;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class ViewLiner extends View
{
	private final Paint paint = new Paint();
	private float ratio = 0.10f;
	int lineTop = -1;
	
	public ViewLiner(Context context,
	                 float paddingTop_ratio,
	                 int colorLiner) {
		super(context);
		this.ratio = paddingTop_ratio;
		
		paint.setAntiAlias(true);
		paint.setColor(colorLiner);
	}
	
	public void setPadding(float paddingTop_ratio)
	{
		this.ratio = paddingTop_ratio;
		lineTop = -1;
		
		invalidate();
	}
	
	public void setColorLiner(int colorLiner)
	{
		this.paint.setColor(colorLiner);
		invalidate();
	}
	
	
	/** @see android.view.View#onDraw(android.graphics.Canvas) */
	@Override
	public void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		
		// The inset is computed on the first draw and reused until setPadding resets it; for
		// height 40 and ratio 0.1, the band runs from 4 to 36.
		if(lineTop < 0)
		{
			lineTop = (int) (ratio * (float)this.getHeight());
		}
		
		canvas.drawRect(0,
		                lineTop,
		                getWidth(),
		                this.getHeight() - lineTop,
		                paint);
	}
}
// !ViewLiner
