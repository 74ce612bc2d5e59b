/*
 * Holds one Shamsi date, today's by default through Utilities, or any date given to
 * setIranianDate. The weekday name is found by converting the held date to Gregorian with
 * DateConverter and reading the weekday from a GregorianCalendar. The month names are indexed
 * separately and do not depend on the held date.
 */
package com.brivaza.alarmprayers.Calendar;

import com.brivaza.alarmprayers.date.shamsi.Utilities;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Holds one Shamsi date, today's when built. Months run from 1 to 12.
 */
public class DateConvertor {

    // the same names Utilities gives the months
    private static final String[] monthNames = {"\u0641\u0631\u0648\u0631\u062f\u064a\u0646", "\u0627\u0631\u062f\u064a\u0628\u0647\u0634\u062a", "\u062e\u0631\u062f\u0627\u062f", "\u062a\u064a\u0631", "\u0645\u0631\u062f\u0627\u062f", "\u0634\u0647\u0631\u064a\u0648\u0631", "\u0645\u0647\u0631", "\u0622\u0628\u0627\u0646", "\u0622\u0630\u0631", "\u062f\u064a", "\u0628\u0647\u0645\u0646", "\u0627\u0633\u0641\u0646\u062f"};
    // Utilities.name_days' order: Calendar.DAY_OF_WEEK minus one, Sunday first
    private static final String[] dayNames = {"\u06cc\u06a9\u0634\u0646\u0628\u0647", "\u062f\u0648\u0634\u0646\u0628\u0647", "\u0633\u0647 \u0634\u0646\u0628\u0647", "\u0686\u0647\u0627\u0631\u0634\u0646\u0628\u0647", "\u067e\u0646\u062c\u0634\u0646\u0628\u0647", "\u062c\u0645\u0639\u0647", "\u0634\u0646\u0628\u0647"};

    /**
     * Shamsi year, month from 1 to 12, and day of the month; setIranianDate stores its values
     * without any check.
     */
    private int year;
    private int month;
    private int day;

    public DateConvertor() {
        Date now = new Date();
        year = Utilities.getYear(now);
        month = Utilities.getMonth(now);
        day = Utilities.getDay(now);
    }

    public void setIranianDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getIranianYear() {
        return year;
    }

    public int getIranianMonth() {
        return month;
    }

    public int getIranianDay() {
        return day;
    }

    public String getIranianDayOfWeekName() {
        // GregorianCalendar takes a zero-based month, hence getMonth() - 1. DAY_OF_WEEK runs from
        // 1 (Sunday) to 7 (Saturday), so subtracting one indexes dayNames; a Saturday gives 7 and
        // so index 6, the last name.
        DateConverter converter = new DateConverter();
        converter.persianToGregorian(year, month, day);
        GregorianCalendar cal = new GregorianCalendar(converter.getYear(), converter.getMonth() - 1, converter.getDay());
        return dayNames[cal.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * month is zero-based: 0 gives Farvardin.
     */
    public String getMonthName(int month) {
        // A month from getIranianMonth must be reduced by one first; an index outside 0 to 11
        // throws ArrayIndexOutOfBoundsException.
        return monthNames[month];
    }
}
