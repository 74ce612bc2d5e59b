/*
 * Converts a Gregorian java.util.Date, or the current moment, into a Shamsi year, month and day,
 * and formats them as strings or ints. Each public conversion method builds a fresh SolarCalendar.
 * Its constructor runs calcSolarCalendar once to fill the year, month, date and strMonth fields,
 * and the method then reads or formats those fields, so no state is kept between calls. Month and
 * day are zero-padded to two digits using a fixed locale rather than the device default. The two
 * name_days methods work apart from SolarCalendar: they index a fixed array by
 * Calendar.DAY_OF_WEEK for today or tomorrow.
 */
package com.brivaza.alarmprayers.date.shamsi;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Utilities {

	public static String getCurrentShamsidate_NumMonth()
	{
		Locale formatLocale = new Locale("en_US");
		// SolarCalendar is a non-static inner class, so an enclosing Utilities instance is needed
		// to construct it; the no-argument constructor converts new Date(), the current time.
		Utilities utilities = new Utilities();
		Utilities.SolarCalendar sc = utilities.new SolarCalendar();
		return String.format(formatLocale,"%02d",sc.month);
	}
	
	public static String getCurrentShamsidate_NumDay()
	{
		Locale formatLocale = new Locale("en_US");
		Utilities utilities = new Utilities();
		Utilities.SolarCalendar sc = utilities.new SolarCalendar();
		return String.format(formatLocale,"%02d",sc.date);
	}
	
	public static String getCurrentShamsidate()
	{
		Locale formatLocale = new Locale("en_US");
		Utilities utilities = new Utilities();
		Utilities.SolarCalendar sc = utilities.new SolarCalendar();
		// Output is year/MM/DD with the year unpadded, e.g. year 1402, month 1, day 5 gives
		// 1402/01/05.
		return  String.valueOf(sc.year)+"/"+
				String.format(formatLocale,"%02d",sc.month)+"/"+
				String.format(formatLocale,"%02d",sc.date);
	}
	
	public static String getCurrentShamsidate(Date date)
	{
		Locale formatLocale = new Locale("en_US");
		Utilities utilities = new Utilities();
		Utilities.SolarCalendar sc = utilities.new SolarCalendar(date);
		return  String.valueOf(sc.year)+"/"+
				String.format(formatLocale,"%02d",sc.month)+"/"+
				String.format(formatLocale,"%02d",sc.date);
	}
	
	public static String getCurrentShamsi()
	{
		Locale formatLocale = new Locale("en_US");
		Utilities utilities = new Utilities();
		Utilities.SolarCalendar sc = utilities.new SolarCalendar();
		// Day first, then the month name from strMonth, then the year, separated by single spaces.
		return String.format(formatLocale,"%02d",sc.date)+" "+sc.strMonth+" "+String.valueOf(sc.year);
	}
	
	public static String getCurrentShamsi(Date date)
	{
		Locale formatLocale = new Locale("en_US");
		Utilities utilities = new Utilities();
		Utilities.SolarCalendar sc = utilities.new SolarCalendar(date);
		return String.format(formatLocale,"%02d",sc.date)+" "+sc.strMonth+" "+String.valueOf(sc.year);
	}
	
	public static int getYear(Date date)
	{
		Utilities utilities = new Utilities();
		Utilities.SolarCalendar sc = utilities.new SolarCalendar(date);
		return sc.year;
	}
	
	public static int getMonth(Date date)
	{
		Utilities utilities = new Utilities();
		Utilities.SolarCalendar sc = utilities.new SolarCalendar(date);
		return sc.month;
	}
	
	public static String getMonthStr(Date date)
	{
		Utilities utilities = new Utilities();
		Utilities.SolarCalendar sc = utilities.new SolarCalendar(date);
		return sc.strMonth;
	}
	
	public static int getDay(Date date)
	{
		Locale formatLocale = new Locale("en_US");
		Utilities utilities = new Utilities();
		Utilities.SolarCalendar sc = utilities.new SolarCalendar(date);
		return Integer.parseInt(String.format(formatLocale,"%02d",sc.date));
	}
	
	public static String name_days(){
		String[] days = new String[] { "\u06cc\u06a9\u0634\u0646\u0628\u0647", "\u062f\u0648\u0634\u0646\u0628\u0647", "\u0633\u0647 \u0634\u0646\u0628\u0647", "\u0686\u0647\u0627\u0631\u0634\u0646\u0628\u0647", "\u067e\u0646\u062c\u0634\u0646\u0628\u0647", "\u062c\u0645\u0639\u0647", "\u0634\u0646\u0628\u0647" };
		Calendar c = Calendar.getInstance();
		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one gives indexes 0
		// to 6 into days.
		return days[dayOfWeek - 1];
	}
	
	public static String name_days_tomarra(){
		String[] days = new String[] { "\u06cc\u06a9\u0634\u0646\u0628\u0647", "\u062f\u0648\u0634\u0646\u0628\u0647", "\u0633\u0647 \u0634\u0646\u0628\u0647", "\u0686\u0647\u0627\u0631\u0634\u0646\u0628\u0647", "\u067e\u0646\u062c\u0634\u0646\u0628\u0647", "\u062c\u0645\u0639\u0647", "\u0634\u0646\u0628\u0647" };
		Calendar c = Calendar.getInstance();
		// Advancing the calendar by one day first makes the same lookup return tomorrow's entry,
		// also across month and year ends.
		c.add(Calendar.DATE, 1);
		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
		return days[dayOfWeek - 1];
	}
	
	/**
	 * Holds the result of one conversion; its fields are set only by calcSolarCalendar, which each
	 * constructor runs before returning.
	 */
	private class SolarCalendar{
		  		
		public SolarCalendar(){
			calcSolarCalendar(new Date());
		}
		public SolarCalendar(Date date){
			calcSolarCalendar(date);
		}
		
		public String strWeekDay="";
		int date;
		public String strMonth="";
		int month;
		int year;
	   
		private void calcSolarCalendar(Date gDate){
			// The deprecated Date getters return years since 1900, a zero-based month and a
			// weekday with 0 for Sunday, in the default time zone; the adjustments give a
			// four-digit year and a 1-based month.
			int gy = gDate.getYear()+ 1900;
			int gm = gDate.getMonth()+ 1;
			int gd = gDate.getDate();
			int week_day = gDate.getDay();
			// days passed before each Gregorian month, in normal and leap years
			int[] g_d_m={0,31,59,90,120,151,181,212,243,273,304,334};
			int[] g_d_m_kabise={0,31,60,91,121,152,182,213,244,274,305,335};
			
			// Years not divisible by four take the common-year table; the leap branch relies on
			// divisibility by four alone.
			if ((gy % 4) != 0)
			{
				// date first holds the day of the Gregorian year, e.g. 21 March 2023 gives 59 + 21
				// = 80.
				date = g_d_m[gm-1] + gd;
				// after day 79 of the Gregorian year the Shamsi year has begun
				if (date > 79)
				{
					date = date - 79;
					// The first 186 days are six months of 31 days: 80 - 79 = 1 gives month 1, day
					// 1, while a remainder of 0, as on day 31, stays in the previous month as its
					// day 31.
					if (date <= 186)
					{
						if (date % 31 != 0)
						{
							month = (date/31)+ 1;
							date = date % 31;
						}
						else
						{
							month = (date/31);
							date = 31;
						}
						// Days from the Shamsi new year onward belong to Gregorian year minus 621,
						// e.g. 2023 becomes 1402.
						gy -= 621;
					}
					else
					{
						// Later days fall in 30-day months from month 7: day 217 gives 217 - 186 =
						// 31, so month 31/30 + 7 = 8 and day 1.
						date = date - 186;
						if (date % 30 != 0)
						{
							month = (date/30)+ 7;
							date = date % 30;
						}
						else
						{
							month = (date/30)+ 6;
							date = 30;
						}
						gy -= 621;
					}
				}
				else
				{
					// Days before the new year belong to months 10 to 12 of the previous Shamsi
					// year after adding 10 days, or 11 for years after 1996 whose remainder by
					// four is one; e.g. 1 January 2023 gives 11, so month 10 and day 11.
					if (gy > 1996 && (gy % 4) == 1)
						date = date + 11;
					else
						date = date + 10;
					if (date % 30 != 0)
					{
						month = (date/30) + 10;
						date = date % 30;
					}
					else
					{
						month = date/30 + 9;
						date = 30;
					}
					// These days are in the Shamsi year before, hence 622, e.g. 2023 gives 1401.
					gy -= 622;
				}
			}
			else
			{ //if year is kabise
				date = gd + g_d_m_kabise[gm-1];
				int offset = 79;
				if (gy < 1996)
				{ //80 before 1996, 79 afterward
					offset = 80;
				}
				// Leap years repeat the same month arithmetic with the leap table and the offset
				// chosen above, and always add 10 before the new year.
				if (date > offset)
				{
					date = date - offset;
					if (date <= 186)
					{
						if (date % 31 != 0)
						{
							month = (date/31)+ 1;
							date = date % 31;
						}
						else
						{
							month = (date/31);
							date = 31;
						}
						gy -= 621;
					}
					else
					{
						date = date - 186;
						if (date % 30 != 0)
						{
							month = (date/30)+ 7;
							date = date % 30;
						}
						else
						{
							month = (date/30)+ 6;
							date = 30;
						}
						gy -= 621;
					}
				}
				else
				{
					date = date + 10;
					if (date % 30 != 0)
					{
						month = (date/30) + 10;
						date = date % 30;
					}
					else
					{
						month = date/30 + 9;
						date = 30;
					}
					gy -= 622;
				}
			}
			
			year=gy;
			
			// Months 1 to 12 map to fixed name strings; any other value leaves strMonth empty.
			switch (month)
			{
			 case 1: strMonth = "\u0641\u0631\u0648\u0631\u062f\u064a\u0646";
			         break;
			 case 2: strMonth = "\u0627\u0631\u062f\u064a\u0628\u0647\u0634\u062a";
			         break;
			 case 3: strMonth = "\u062e\u0631\u062f\u0627\u062f";
			         break;
			 case 4: strMonth = "\u062a\u064a\u0631";
			         break;
			 case 5: strMonth = "\u0645\u0631\u062f\u0627\u062f";
			         break;
			 case 6: strMonth = "\u0634\u0647\u0631\u064a\u0648\u0631";
			         break;
			 case 7: strMonth = "\u0645\u0647\u0631";
			         break;
			 case 8: strMonth = "\u0622\u0628\u0627\u0646";
			         break;
			 case 9: strMonth = "\u0622\u0630\u0631";
			         break;
			 case 10: strMonth = "\u062f\u064a";
			         break;
			 case 11: strMonth = "\u0628\u0647\u0645\u0646";
			         break;
			 case 12: strMonth = "\u0627\u0633\u0641\u0646\u062f";
			         break;
			}
			// week_day comes from Date.getDay, 0 for Sunday to 6 for Saturday.
			switch (week_day)
			{
			 case 0 : strWeekDay = "\u064a\u06a9\u0634\u0646\u0628\u0647";
			         break;
			 case 1 : strWeekDay = "\u062f\u0648\u0634\u0646\u0628\u0647";
			         break;
			 case 2 : strWeekDay = "\u0633\u0647 \u0634\u0646\u0628\u0647";
			         break;
			 case 3 : strWeekDay = "\u0686\u0647\u0627\u0631\u0634\u0646\u0628\u0647";
			         break;
			 case 4 : strWeekDay = "\u067e\u0646\u062c \u0634\u0646\u0628\u0647";
			         break;
			 case 5 : strWeekDay = "\u062c\u0645\u0639\u0647";
			         break;
			 case 6 : strWeekDay = "\u0634\u0646\u0628\u0647";
			         break;
			}
		}
	}
}
