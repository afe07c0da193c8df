/*
 * Date column type built on DataType_TimeStamp with its own type ID, 16. Each factory method calls
 * the timestamp version and wraps its result in a new DataType_Date holding the same mMyLong.
 */
package com.gartano.android.database_lite;

public class DataType_Date extends DataType_TimeStamp
{
	DataType_Date() {
		super ();
	}

	public DataType_Date ( long milisec_utc ) {
		super ( milisec_utc );
	}
	
	/**
	 * Takes only mMyLong from the timestamp into the new DataType_Date.
	 */
	private DataType_Date ( DataType_TimeStamp mo ) {
		this( mo.mMyLong );
	}
	
	@Override
	public int getDataTypeID ( )  {
		
		return 16;
	}
	
	@Override
	public DataType_Date newCopy() {
		
		return new DataType_Date( super.newCopy() );
	}
	
	@Override
	public DataType_Date newEmpty ( ) {
		
		return new DataType_Date ( super.newEmpty() );
	}
	
	@Override
	public DataType_Date newInstance( byte[] charBuffer, int[] from_To_Ex ) {
		
		return new DataType_Date(  super.newInstance(charBuffer, from_To_Ex) );
	}
	
	@Override
	public DataType_Date newInstance( char[] charBuffer, int[] from_To_Ex, DBSplitters deliver ) {
		
		return new DataType_Date(  super.newInstance(charBuffer, from_To_Ex, deliver) );
	}

}
