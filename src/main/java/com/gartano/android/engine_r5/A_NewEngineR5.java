/*
 * Declares an empty public class with no fields or methods.
 */
package com.gartano.android.engine_r5;

public class A_NewEngineR5  {
	
}
