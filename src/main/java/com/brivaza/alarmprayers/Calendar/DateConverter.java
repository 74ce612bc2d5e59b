package com.brivaza.alarmprayers.Calendar;

/**
 * Turns a Shamsi date into a Gregorian one. It is the reverse of date.shamsi.Utilities, so the two
 * agree: 1 Farvardin is day 80 of the Gregorian year (March 21, or March 20 in a Gregorian leap
 * year), and Esfand has 30 days in the Shamsi years ending in the year after a Gregorian leap
 * year (Shamsi year % 4 == 3, e.g. 1403).
 */
public class DateConverter {

    private int year;
    private int month;
    private int day;

    public void persianToGregorian(int year, int month, int day) {
        // day of the Shamsi year: six months of 31 days, then months of 30
        int date;
        if (month <= 6)
            date = (month - 1) * 31 + day;
        else
            date = 186 + (month - 7) * 30 + day;

        // days passed before each Gregorian month, in normal and leap years; the last entry is
        // the length of the year
        int[] g_d_m = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334, 365};
        int[] g_d_m_kabise = {0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335, 366};

        int gy = year + 621;
        // day of the Gregorian year; past its end the date is in the next Gregorian year
        date = date + 79;
        int[] days = (gy % 4 == 0) ? g_d_m_kabise : g_d_m;
        if (date > days[12]) {
            date = date - days[12];
            gy++;
            days = (gy % 4 == 0) ? g_d_m_kabise : g_d_m;
        }

        int gm = 1;
        while (date > days[gm])
            gm++;

        this.year = gy;
        this.month = gm;
        this.day = date - days[gm - 1];
    }

    public int getYear() {
        return year;
    }

    /**
     * 1 for January.
     */
    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
