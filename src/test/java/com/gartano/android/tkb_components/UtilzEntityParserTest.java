package com.gartano.android.tkb_components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.gartano.android.tabletkeyboard9420.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/**
 * The @MyDate and @MyTime patterns as the rows type them.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilzEntityParserTest
{
	private final Context context = RuntimeEnvironment.getApplication();

	/** Tuesday 5 March 2024, 14:07:09 local time. */
	private static long when()
	{
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2024, Calendar.MARCH, 5, 14, 7, 9);
		return c.getTimeInMillis();
	}

	@Test
	public void datePatternsInEnglishAndThai()
	{
		UtilzEntityParser parser = new UtilzEntityParser(new DataType_DateWithParser(when()));
		assertEquals("05/03/2024", parser.parse("%e2d/%e2m/%eyyyy"));
		assertEquals("Tuesday, March 5th, 2024", parser.parse("%eD, %eM %edd, %eyyyy"));
		assertEquals("Tue 5 Mar 24", parser.parse("%eDD %ed %eMM %eyy"));
		assertEquals("05/03/2567", parser.parse("%e2d/%e2m/%tyyyy"));
		assertEquals("วันอังคารที่ 5 มีนาคม 2567", parser.parse("%tDที่ %td %tM %tyyyy"));
		assertEquals("\u0e55 มีนาคม \u0e52\u0e55\u0e56\u0e57", parser.parse("%Td %TM %Tyyyy"));
		// A note between '#' is not typed.
		assertEquals("Week 10", parser.parse("#this week# Week %ew"));
		// A format ending in '%' or '%e' is typed as it is.
		assertEquals("50%", parser.parse("50%"));
		assertEquals("Week %e", parser.parse("Week %e"));
	}

	@Test
	public void timePatternsInEnglishAndThai()
	{
		UtilzEntityParser parser = new UtilzEntityParser(new DataType_TimeWithParser(when()));
		assertEquals("14:07:09", parser.parse("%e2H:%e2m:%e2s"));
		assertEquals("2:07 PM", parser.parse("%eh:%e2m %eAA"));
		assertEquals("2:07 pm", parser.parse("%eh:%e2m %eaa"));
		assertEquals("\u0e51\u0e54.\u0e50\u0e57 น.", parser.parse("%TH.%Tm น."));
	}

	@Test
	public void everyDefaultRowIsAPatternOrASeparator()
	{
		String separator = context.getString(R.string.tag_item_break_atmydatetime);
		UtilzEntityParser date = new UtilzEntityParser(new DataType_DateWithParser(when()));
		UtilzEntityParser time = new UtilzEntityParser(new DataType_TimeWithParser(when()));
		int[] dates = { R.array.atmydate_group_a_content, R.array.atmydate_group_b_content, R.array.atmydate_group_c_content,
				R.array.atmydate_group_d_content, R.array.atmydate_group_e_content };
		int[] times = { R.array.atmytime_group_a_content, R.array.atmytime_group_b_content, R.array.atmytime_group_c_content };
		for (int id : dates)
			for (String row : context.getResources().getStringArray(id))
				if (!row.equals(separator))
					assertFalse(row, date.parse(row).contains("%"));
		for (int id : times)
			for (String row : context.getResources().getStringArray(id))
				if (!row.equals(separator))
					assertFalse(row, time.parse(row).contains("%"));
		// The tag in the lists becomes a separator row.
		assertTrue(((TokenAtMyDate) TokenAtMyDate.newEmpty().getNewCopyOrDefault(context)[4].get(1)).isSeparator());
	}
}
