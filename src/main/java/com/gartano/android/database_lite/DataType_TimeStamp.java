package com.gartano.android.database_lite;

/**
 * A point in time, kept as UTC milliseconds in a DataType_Long.
 */
public class DataType_TimeStamp extends DataType_Long
{
	DataType_TimeStamp() {
		super ();
	}

	public DataType_TimeStamp ( long milisec_utc ) {
		super ( milisec_utc );
	}

	@Override
	public int getDataTypeID ( )  {
		return cDataTypeID_TimeStamp;
	}

	@Override
	public DataType_TimeStamp newCopy() {
		return new DataType_TimeStamp( mMyLong );
	}

	@Override
	public DataType_TimeStamp newEmpty ( ) {
		return new DataType_TimeStamp ( );
	}

	@Override
	public DataType_TimeStamp newInstance( byte[] charBuffer, int[] from_To_Ex ) {
		return new DataType_TimeStamp( super.newInstance(charBuffer, from_To_Ex).mMyLong );
	}

	@Override
	public DataType_TimeStamp newInstance( char[] charBuffer, int[] from_To_Ex, DBSplitters deliver ) {
		return new DataType_TimeStamp( super.newInstance(charBuffer, from_To_Ex, deliver).mMyLong );
	}

	public long toTimeMillis() {
		return mMyLong;
	}

	public void setToNow() {
		mMyLong = System.currentTimeMillis();
	}
}
