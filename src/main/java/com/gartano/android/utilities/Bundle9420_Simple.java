package com.gartano.android.utilities;

/***
 * Simple String-keyed map of values.
 */
public class Bundle9420_Simple extends HashMap9420_Simple<String, Object> {
	/**
	 * Keys are Strings, and values may be any Object, of mixed types.
	 */
	public Bundle9420_Simple() {
		super(1);
	}

}
