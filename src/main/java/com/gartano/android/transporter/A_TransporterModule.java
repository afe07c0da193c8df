/*
 * Declares an empty public class with no fields or methods.
 */
package com.gartano.android.transporter;

public class A_TransporterModule
{
}
