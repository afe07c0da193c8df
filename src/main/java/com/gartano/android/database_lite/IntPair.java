/*
 * Holds two mutable int values that callers overwrite together through set, and prints them as a
 * bracketed pair.
 */
package com.gartano.android.database_lite;

//*********************************************************************************************
final class IntPair
{
	int first; int second;
	public final void set( int newA,  int newB) { first = newA; second = newB; }
	@Override
	public final void finalize() { }
	@Override
	public final String toString() { return "[" + first +"," +second +"]"; }
}
/////////////////////////////////
