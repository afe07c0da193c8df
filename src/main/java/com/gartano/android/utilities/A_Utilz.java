/*
 * Declares an empty public utility class with no fields or methods.
 */
package com.gartano.android.utilities;

public class A_Utilz {

}
