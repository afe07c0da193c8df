/*
 * Declares an empty public class with no fields or methods.
 */
package com.gartano.android.widgetX;

public class A_Widget {}
