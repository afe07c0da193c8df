/*
 * Time-of-day counterpart of the date parser type. It keeps its own calendar and pattern string
 * and claims only H, h, m, s, A and a. Its onRequestTranslate replaces the parent's, so here m
 * means minutes rather than month, and date letters yield an empty string. Hours pass through the
 * language parameter's digit conversion and zero filling, while minutes and seconds are padded to
 * two digits before digit conversion; the factory overrides rewrap parent results as this type.
 */
package com.gartano.android.tkb_components;

import com.gartano.android.database_lite.DBSplitters;
import com.gartano.android.database_lite.DataType_Date;

import java.util.Calendar;

/**
 * <pre>
 * to create new class for have use function from UtilzEntityParser
 * </pre>
 * */
public class DataType_TimeWithParser extends DataType_DateWithParser 
{
	/**
	 * These are separate from the parent's private fields of the same names; the parent's letter
	 * string is still set by its constructor but isInPattern here never reads it.
	 */
	private Calendar calendar;
	private String patternChars;

	//--------------------------------------------------------------------------
	private String getAmPmName(UtilzEntityParser.LANGUAGE_PARAM languageParam, int qtyPattern)
	{
		// A -> 1* ระบุชื่อของ AM หรือ PM A AA AAA AAAA
		return getCalendar().getDisplayName(Calendar.AM_PM,
				qtyPattern == 0 ? Calendar.LONG : Calendar.SHORT,
				languageParam.getLocale());
	}

	//--------------------------------------------------------------------------
	private Calendar getCalendar()
	{
		if (calendar == null)
			calendar = Calendar.getInstance();
		calendar.setTimeInMillis(toTimeMillis());
		return calendar;
	}

	//--------------------------------------------------------------------------
	@Override
	public boolean isInPattern(char ch)
	{
		return patternChars.indexOf(ch) >= 0;
	}

	//--------------------------------------------------------------------------
	@Override
	public DataType_TimeWithParser newCopy()
	{
		return new DataType_TimeWithParser(super.newCopy());
	}

	//--------------------------------------------------------------------------
	@Override
	public DataType_TimeWithParser newEmpty()
	{
		return new DataType_TimeWithParser(super.newEmpty());
	}

	//--------------------------------------------------------------------------
	@Override
	public DataType_TimeWithParser newInstance(byte[] byteArray, int[] posLoop)
	{
		return new DataType_TimeWithParser(super.newInstance(byteArray, posLoop));
	}

	//--------------------------------------------------------------------------
	@Override
	public DataType_TimeWithParser newInstance(char[] ch, int[] posLoop,
			DBSplitters splitter)
	{
		return new DataType_TimeWithParser(super.newInstance(ch, posLoop, splitter));
	}

	//--------------------------------------------------------------------------
	@Override
	public String onRequestTranslate(char patternChar,
			UtilzEntityParser.LANGUAGE_PARAM languageParam, int qtyPattern)
	{
		// Calendar.HOUR runs 0 to 11 and is 0 at both midnight and noon; the HOUR_OF_DAY test
		// turns noon into 12 while midnight stays 0, e.g. 12:30 gives 12 and 00:30 gives 0 before
		// zero filling.
		if (patternChar == 'h')
		{
			// h -> 4* ระบุเวลาแบบ 12 ชั่วโมง h hh
			int h12 = getCalendar().get(Calendar.HOUR);
			// ช่วงบ่าย ชั่วโมงที่ 0 ให้แสดงเป็น 12
			if (h12 == 0 && getCalendar().get(Calendar.HOUR_OF_DAY) > 10)
				h12 = 12;

			String format = String.valueOf(h12);

			format = languageParam.convertToThaiNumber(format);
			format = languageParam.fillWithZero(format);

			return format;
		}
		if (patternChar == 'H')
		{
			// H -> 5* ระบุเวลาแบบ 24 ชั่วโมง H HH
			int h24 = getCalendar().get(Calendar.HOUR_OF_DAY);

			String format = String.valueOf(h24);

			format = languageParam.convertToThaiNumber(format);
			format = languageParam.fillWithZero(format);

			return format;
		}
		if (patternChar == 'm')
		{
			// m -> 6* ระบุนาที 0-59 m mm
			int m = getCalendar().get(Calendar.MINUTE);
			// Padded here with %02d, e.g. 5 becomes "05", rather than by fillWithZero as the hours
			// are.
			String format = String.format("%02d", m);

			format = languageParam.convertToThaiNumber(format);

			return format;
		}
		if (patternChar == 's')
		{
			// s -> 7* ระบุวินาที 0-59 s ss
			int s = getCalendar().get(Calendar.SECOND);
			String format = String.format("%02d", s);

			format = languageParam.convertToThaiNumber(format);
			return format;
		}
		// Full AM/PM name for qtyPattern 0, short name otherwise; the a letter below returns the
		// same text lower-cased.
		if (patternChar == 'A')
		{
			// A -> 9* ระบุชื่อของ AM หรือ PM A
			return getAmPmName(languageParam, qtyPattern);
		}
		if (patternChar == 'a')
		{
			// a -> 10* ระบุชื่อของ am หรือ pm
			return getAmPmName(languageParam, qtyPattern).toLowerCase();
		}
		
		return "";
	}

	//--------------------------------------------------------------------------
	public DataType_TimeWithParser()
	{
		super(System.currentTimeMillis());
		
		// Replaces the letters only for this class's own field; the parent constructor has already
		// set the date letters in its copy.
		this.patternChars = "HhmsAa";
	}

	public DataType_TimeWithParser(long millis)
	{
		super(millis);
		
		this.patternChars = "HhmsAa";
	}

	/** ไว้ เพื่อ ทำ polymorph */
	private DataType_TimeWithParser(DataType_Date value)
	{
		// Only the millisecond value of the wrapped result is kept.
		this(value.toTimeMillis());
	}

}
