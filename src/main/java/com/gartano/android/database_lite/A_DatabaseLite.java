package com.gartano.android.database_lite;

/**
 * Declares no fields or methods, so it holds no state and has no behavior.
 */
public class A_DatabaseLite {
}
