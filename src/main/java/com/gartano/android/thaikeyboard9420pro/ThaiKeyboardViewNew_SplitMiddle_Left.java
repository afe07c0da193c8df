package com.gartano.android.thaikeyboard9420pro;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Left half of the keyboard split in the middle.
 */
public class ThaiKeyboardViewNew_SplitMiddle_Left
    extends ThaiKeyboardViewNew
{
	public ThaiKeyboardViewNew_SplitMiddle_Left(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
		
		
    }

	@Override
	protected ThaiKeyboardInfo getThaiKeyboardInfo()
	{
		// true selects the left half of the split layout.
		return new ThaiKeyboardInfo_SplitMiddle(true);
	}
	
	/**
	 * Right half of the keyboard split in the middle.
	 */
	public static class ThaiKeyboardViewNew_SplitMiddle_Right
		extends ThaiKeyboardViewNew
	{
		public ThaiKeyboardViewNew_SplitMiddle_Right(Context context, AttributeSet attrs, int defStyle)
		{
			super(context, attrs, defStyle);
			
			
		}

		@Override
		protected ThaiKeyboardInfo getThaiKeyboardInfo()
		{
			// false selects the right half. The left view passes true.
			return new ThaiKeyboardInfo_SplitMiddle(false);
		}

	}
}
