/*
 * Float input field that starts out showing its default value and reads its text back as a float.
 * Whenever the text does not parse, it falls back to that default. A text-change listener, built
 * from the range, rollback text and rounding arguments, is attached before the first text is set.
 */
package com.gartano.android.utilities;

import android.content.Context;
import android.widget.EditText;

@SuppressWarnings({"WeakerAccess"})
public class EditText9420_RangableFloat extends EditText
{
	private final float defaultValue;
	
	public EditText9420_RangableFloat(Context context, float defaultValue, int pixelTextSize, float minValue, float maxValue, String silentOutOfRangedRollbackValue, int roundTill_DecimalPlace_0to3)
	{
		super(context);
		this.defaultValue = defaultValue;
		
		Utilz.setTextView_TextSizeExact(this, pixelTextSize);
		addTextChangedListener(new OnNumberChangeListener_RangeableFloat(minValue, maxValue, silentOutOfRangedRollbackValue, roundTill_DecimalPlace_0to3));
		this.setText(String.valueOf(this.defaultValue));
	}
	
	private float parseTextOrDefault(float defaultValue)
	{
		try
		{
			String value = getText().toString();
			float valueF = Float.parseFloat(value);
			return valueF;
		}
		catch (NumberFormatException nfe)
		{
			return defaultValue;
		}
	}
	
	public float getValue()
	{
		return parseTextOrDefault(this.defaultValue);
	}
	
	public boolean hasChanged()
	{
		// Unparseable text yields the default, so it counts as unchanged.
		return parseTextOrDefault(this.defaultValue) != this.defaultValue;
	}
}
