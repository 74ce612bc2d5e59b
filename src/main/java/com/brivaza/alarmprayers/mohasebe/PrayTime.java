package com.brivaza.alarmprayers.mohasebe;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Computes the day's times from the sun's position: fajr, sunrise, dhuhr, asr, sunset, maghrib
 * and isha, in that order, each as "HH:MM" in the given zone.
 */
public class PrayTime {

    // Time format. Every caller asks for 24 hours, the only format there is.
    public final int Time24 = 0;

    // Calculation methods, numbered like the "mohasebe" setting.
    public final int MWL = 0;
    public final int Makkah = 1;
    public final int Karachi = 2;
    public final int Tehran = 3;
    public final int ISNA = 4;
    public final int Egypt = 5;

    // Asr rule: the shadow factor is the rule plus one.
    public final int Shafii = 0;
    public final int Hanafi = 1;

    // High-latitude rule. Without it (the default) no time is moved.
    public final int AngleBased = 1;

    /**
     * Per method: fajr angle, maghrib angle (0: maghrib is sunset), isha angle, and isha in
     * minutes after maghrib (0: isha is by angle).
     */
    private static final double[][] METHOD_PARAMS = {
            {18, 0, 17, 0},      // MWL
            {18.5, 0, 0, 90},    // Makkah, Umm al-Qura
            {18, 0, 18, 0},      // Karachi
            {17.7, 4.5, 14, 0},  // Tehran
            {15, 0, 15, 0},      // ISNA
            {19.5, 0, 17.5, 0},  // Egypt
    };

    private static final double SUN_EDGE = 0.833;

    private int timeFormat = Time24;
    private int calcMethod = Tehran;
    private int asrJuristic = Shafii;
    private int adjustHighLats = 0;
    private int[] offsets = new int[7];

    private double lat;
    private double jDate;

    public void setTimeFormat(int timeFormat) {
        this.timeFormat = timeFormat;
    }

    public void setCalcMethod(int calcMethod) {
        this.calcMethod = calcMethod;
    }

    public void setAsrJuristic(int asrJuristic) {
        this.asrJuristic = asrJuristic;
    }

    public void setAdjustHighLats(int adjustHighLats) {
        this.adjustHighLats = adjustHighLats;
    }

    /**
     * Minutes added to each of the seven times, in the order getPrayerTimes returns them.
     */
    public void tune(int[] offsets) {
        this.offsets = offsets;
    }

    public ArrayList<String> getPrayerTimes(Calendar date, double latitude, double longitude, double timeZone) {
        lat = latitude;
        // Julian date of the day's local midnight on the city's meridian.
        jDate = julianDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1,
                date.get(Calendar.DAY_OF_MONTH)) - longitude / (15 * 24.0);
        double[] p = METHOD_PARAMS[calcMethod];
        double maghribAngle = p[1] > 0 ? p[1] : SUN_EDGE;

        // Local solar hours. Each pass takes the sun's position at the previous pass's times.
        double[] t = {5, 6, 12, 13, 18, 18, 18};
        for (int pass = 0; pass < 2; pass++) {
            t = new double[]{
                    timeAtAngle(p[0], t[0], -1),
                    timeAtAngle(SUN_EDGE, t[1], -1),
                    noon(t[2]),
                    asrTime(asrJuristic + 1, t[3]),
                    timeAtAngle(SUN_EDGE, t[4], 1),
                    timeAtAngle(maghribAngle, t[5], 1),
                    timeAtAngle(p[2], t[6], 1)};
        }

        for (int i = 0; i < 7; i++) {
            t[i] += timeZone - longitude / 15;
        }
        if (p[3] > 0) {
            t[6] = t[5] + p[3] / 60;
        }

        if (adjustHighLats == AngleBased) {
            double night = 24 + t[1] - t[4];
            t[0] = limitToNight(t[0], t[1], p[0] / 60 * night, -1);
            if (p[1] > 0) {
                t[5] = limitToNight(t[5], t[4], p[1] / 60 * night, 1);
            }
            if (p[3] == 0) {
                t[6] = limitToNight(t[6], t[4], p[2] / 60 * night, 1);
            }
        }

        ArrayList<String> times = new ArrayList<String>();
        for (int i = 0; i < 7; i++) {
            times.add(format(t[i] + offsets[i] / 60.0));
        }
        return times;
    }

    private static double julianDate(int year, int month, int day) {
        if (month <= 2) {
            year -= 1;
            month += 12;
        }
        double a = Math.floor(year / 100.0);
        double b = 2 - a + Math.floor(a / 4);
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
    }

    /**
     * The sun's declination (degrees) and the equation of time (hours) at julian date jd.
     */
    private static double[] sunPosition(double jd) {
        double d = jd - 2451545.0;
        double g = 357.529 + 0.98560028 * d;
        double q = 280.459 + 0.98564736 * d;
        double l = q + 1.915 * sin(g) + 0.020 * sin(2 * g);
        double e = 23.439 - 0.00000036 * d;
        double ra = Math.toDegrees(Math.atan2(cos(e) * sin(l), cos(l))) / 15;
        double declination = Math.toDegrees(Math.asin(sin(e) * sin(l)));
        double equationOfTime = fix(q / 15 - ra + 12, 24) - 12;
        return new double[]{declination, equationOfTime};
    }

    private double noon(double t) {
        return fix(12 - sunPosition(jDate + t / 24)[1], 24);
    }

    /**
     * When the sun is angle degrees below the horizon (negative: above it), before noon for
     * side -1 and after it for side 1. NaN when the sun never gets there that day.
     */
    private double timeAtAngle(double angle, double t, int side) {
        double decl = sunPosition(jDate + t / 24)[0];
        double cosH = (-sin(angle) - sin(decl) * sin(lat)) / (cos(decl) * cos(lat));
        return noon(t) + side * Math.toDegrees(Math.acos(cosH)) / 15;
    }

    /**
     * Asr: when an object's shadow is factor times its length plus its shadow at noon.
     */
    private double asrTime(int factor, double t) {
        double decl = sunPosition(jDate + t / 24)[0];
        double altitude = Math.toDegrees(Math.atan(1 / (factor + Math.tan(Math.toRadians(Math.abs(lat - decl))))));
        return timeAtAngle(-altitude, t, 1);
    }

    /**
     * Keeps a time within portion hours of base (sunrise or sunset) on the night side.
     */
    private static double limitToNight(double time, double base, double portion, int side) {
        if (Double.isNaN(time) || side * (time - base) > portion) {
            return base + side * portion;
        }
        return time;
    }

    private static String format(double time) {
        if (Double.isNaN(time)) {
            return "-----";
        }
        int minutes = (int) fix(Math.round(time * 60), 24 * 60);
        int hour = minutes / 60;
        int minute = minutes % 60;
        return (hour < 10 ? "0" : "") + hour + ":" + (minute < 10 ? "0" : "") + minute;
    }

    private static double fix(double value, double range) {
        value = value % range;
        return value < 0 ? value + range : value;
    }

    private static double sin(double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }

    private static double cos(double degrees) {
        return Math.cos(Math.toRadians(degrees));
    }
}
