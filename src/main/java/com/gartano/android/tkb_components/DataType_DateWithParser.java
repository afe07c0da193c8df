/*
 * Date value from the database layer that also serves the entity parser. isInPattern claims the
 * letters D, d, M, m, y and w, and onRequestTranslate turns one such letter and its repeat count
 * into text from the stored time. Each translation first resets a lazily created Calendar from
 * toTimeMillis, so it reflects the current value. The factory overrides wrap the base results so
 * copies, empty values and deserialized values keep this parser type.
 */
package com.gartano.android.tkb_components;

import com.gartano.android.database_lite.DBSplitters;
import com.gartano.android.database_lite.DataType_Date;
import com.gartano.android.database_lite.DataType_TimeStamp;

import java.util.Calendar;

public class DataType_DateWithParser extends DataType_Date implements UtilzEntityParser.ParsecEntity
{
	private Calendar calendar;
	/**
	 * Set to the date letters by both public constructors and read only by isInPattern.
	 */
	private String patternChars;
	
	//-----------------------
	@Override
	public boolean isInPattern(char ch)
	{
		return patternChars.indexOf(ch) >= 0;
	}

	private Calendar getCalendar()
	{
		if (calendar == null)
			calendar = Calendar.getInstance();
		calendar.setTimeInMillis(toTimeMillis());
		return calendar;
	}

	@Override
	public DataType_DateWithParser newCopy()
	{
		return new DataType_DateWithParser(super.newCopy());
	}

	@Override
	public DataType_DateWithParser newEmpty()
	{
		return new DataType_DateWithParser(super.newEmpty());
	}

	@Override
	public DataType_DateWithParser newInstance(byte[] byteArray, int[] posLoop)
	{
		return new DataType_DateWithParser(super.newInstance(byteArray, posLoop));
	}

	@Override
	public DataType_DateWithParser newInstance(char[] ch, int[] posLoop,
			DBSplitters splitter)
	{
		return new DataType_DateWithParser(super.newInstance(ch, posLoop, splitter));
	}

	@Override
	public String onRequestTranslate(char patternChar,
			UtilzEntityParser.LANGUAGE_PARAM languageParam, int qtyPattern)
	{
		// Full day name when qtyPattern is 0, short name otherwise; English with qtyPattern 2 is
		// cut to the first two letters of the short name.
		if (patternChar == 'D')
		{
			// D -> 1* ชื่อของวันในสัปดาห์ D DD DDD DDDD
			String prettyName = getCalendar().getDisplayName(Calendar.DAY_OF_WEEK,
					(qtyPattern == 0) ? Calendar.LONG : Calendar.SHORT,
					languageParam.getLocale());
			if (UtilzEntityParser.LANGUAGE_PARAM.ENGLISH == languageParam && qtyPattern == 2)
				return prettyName.substring(0, 2);
			return prettyName;
		}
		if (patternChar == 'd')
		{
			// d -> 1* ลำดับของวันที่ในเดือนนั้น ๆ d dd ddd dddd
			int day = getCalendar().get(Calendar.DATE);
			String dayOfMonth = String.valueOf(day);
			// qtyPattern 1 adds an English ordinal suffix, and every day from 10 to 19 takes th:
			// 11 gives 11th, 21 gives 21st, 22 gives 22nd, 23 gives 23rd.
			if (qtyPattern == 1)
			{
				int d10 = day / 10;
				int d1 = day % 10;
				String suffix = null;
				if (d10 == 1)
					suffix = "th";
				else if (d1 == 1)
					suffix = "st";
				else if (d1 == 2)
					suffix = "nd";
				else if (d1 == 3)
					suffix = "rd";
				else
					suffix = "th";

				dayOfMonth += suffix;
			}

			dayOfMonth = languageParam.convertToThaiNumber(dayOfMonth);
			dayOfMonth = languageParam.fillWithZero(dayOfMonth);

			return dayOfMonth;
		}
		if (patternChar == 'M')
		{
			// M -> 2* ระบุชื่อของ เดือน M MM MMM MMMM
			return getCalendar().getDisplayName(
					Calendar.MONTH,
					(qtyPattern == 0) ? Calendar.LONG : Calendar.SHORT,
					languageParam.getLocale());
		}
		if (patternChar == 'm')
		{
			// m -> 3* ระบุตัวเลขแทนเดือน m mm
			int i = getCalendar().get(Calendar.MONTH) + 1;
			String format = String.valueOf(i);

			format = languageParam.convertToThaiNumber(format);
			format = languageParam.fillWithZero(format);

			return format;
		}
		if (patternChar == 'y')
		{
			// y -> 4* ระบุตัวเลขแทนปี แบบ 2 หลัก หรือ 4 หลัก
			if (qtyPattern != 1 && qtyPattern != 3)
				return "";

			// Only qtyPattern 1 and 3 reach here. substring(3 - qtyPattern, 4) keeps the last two
			// of four characters for 1 ("2024" gives "24") and all four for 3, so the converted
			// year must be at least four characters long.
			String year = String.valueOf(languageParam
					.convertToThaiYearIfRequired(getCalendar()
							.get(Calendar.YEAR)));
			year = languageParam.convertToThaiNumber(year);

			year = year.substring(3 - qtyPattern, 4);

			return year;
		}
		if (patternChar == 'w')
		{
			// w -> 5* ระบุตัวเลขแทนสัปดาห์ของปี w ww
			String week = String.valueOf(getCalendar().get(Calendar.WEEK_OF_YEAR));
			week = languageParam.convertToThaiNumber(week);
			week = languageParam.fillWithZero(week);

			return week;
		}

		// Letters this class does not handle translate to an empty string.
		return "";
	}

	public DataType_DateWithParser()
	{
		super(System.currentTimeMillis());
		
		this.patternChars = "DdMmyw";
	}

	public DataType_DateWithParser(long millis)
	{
		super(millis);
		
		this.patternChars = "DdMmyw";
	}

	/** ไว้ เพื่อ ทำ polymorph */
	private DataType_DateWithParser(DataType_TimeStamp value)
	{
		// Only the millisecond value carries over, so the wrapped copy gets a fresh calendar and
		// the default date letters.
		this(value.toTimeMillis());
	}

}
