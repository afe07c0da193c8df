/*
 * Key listener that accepts only the characters it is given and reports a fixed input type.
 * Instances are built only through the two factory methods.
 */
package com.gartano.android.utilities;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/** Only allows the user to type the accepted characters. */
public class KeyListener9420 extends NumberKeyListener
{

	/**
	 * A null character text becomes an empty accepted set, and input type 0 is replaced by
	 * TYPE_CLASS_TEXT.
	 */
	private KeyListener9420(String acceptChars, int inputType9420)
	{
		acceptChars = (acceptChars == null) ? "" : acceptChars;
		int length = acceptChars.length();
		mAcceptedChars = new char[length];
		for (int i = 0; i < length; i++)
		{
			mAcceptedChars[i] = acceptChars.charAt(i);
		}
		inputType9420 = (inputType9420 == 0) ? InputType.TYPE_CLASS_TEXT : inputType9420;
		acceptType = inputType9420;
	}
	
	/** @note: 0 for InputType = TYPE_CLASS_TEXT by default */
	public static KeyListener9420 getInstance(String acceptChars)
	{
		return new KeyListener9420(acceptChars, 0);
	}

	/** @note: 0 for InputType = TYPE_CLASS_TEXT */
	public static KeyListener9420 getInstance(String acceptChars, int inputType9420)
	{
		return new KeyListener9420(acceptChars, inputType9420);
	}
	
	@Override
	protected char[] getAcceptedChars()
	{
		return this.mAcceptedChars;
	}
	
	@Override
	public int getInputType()
	{
		return acceptType;
	}
	
	private final char[] mAcceptedChars;
	private final int acceptType;
}
