package com.brivaza.alarmprayers.mohasebe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/** PrayTime, the calculation behind the times screen, the calendar, the service and the widgets (plain JUnit: no Android needed). */
public class PrayTimeTest {
    private static final Calendar DEC_18 = new GregorianCalendar(2026, Calendar.DECEMBER, 18);
    private static final Calendar JUN_21 = new GregorianCalendar(2026, Calendar.JUNE, 21);

    private static int minutes(String time) {
        return Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3, 5));
    }

    /** Each "HH:MM" within a minute of the expected one (across midnight too). */
    private static void assertNear(List<String> expected, List<String> actual) {
        for (int i = 0; i < expected.size(); i++) {
            int diff = Math.floorMod(minutes(actual.get(i)) - minutes(expected.get(i)) + 720, 1440) - 720;
            assertTrue("slot " + i + ": " + actual + " vs " + expected, Math.abs(diff) <= 1);
        }
    }

    private static List<String> times(int method, int asr, int highLats, Calendar date, double lat, double lon, double zone) {
        PrayTime p = new PrayTime();
        p.setCalcMethod(method);
        p.setAsrJuristic(asr);
        p.setAdjustHighLats(highLats);
        return p.getPrayerTimes(date, lat, lon, zone);
    }

    /**
     * Tehran 35.6892N 51.3890E zone 3.5. The references (fajr, sunrise, dhuhr, asr, sunset, maghrib, isha) came
     * from an independent NOAA-based computation of the sun's position, not from PrayTime.
     */
    @Test
    public void methodsAndAsrRulesMatchReference() {
        PrayTime p = new PrayTime();
        assertNear(List.of("05:39", "07:09", "12:01", "14:35", "16:53", "17:14", "18:04"),
                times(p.Tehran, p.Shafii, 0, DEC_18, 35.6892, 51.3890, 3.5));
        assertNear(List.of("03:00", "04:49", "12:06", "15:55", "19:24", "19:24", "21:05"),
                times(p.MWL, p.Shafii, 0, JUN_21, 35.6892, 51.3890, 3.5));

        // Hanafi moves only asr, later (reference 15:15)
        List<String> shafii = times(p.Tehran, p.Shafii, 0, DEC_18, 35.6892, 51.3890, 3.5);
        List<String> hanafi = times(p.Tehran, p.Hanafi, 0, DEC_18, 35.6892, 51.3890, 3.5);
        assertNear(List.of("15:15"), hanafi.subList(3, 4));
        assertTrue(minutes(hanafi.get(3)) > minutes(shafii.get(3)));
        assertEquals(shafii.subList(4, 7), hanafi.subList(4, 7));

        // Makkah: maghrib at sunset, isha 90 minutes after it
        List<String> makkah = times(p.Makkah, p.Shafii, 0, DEC_18, 35.6892, 51.3890, 3.5);
        assertEquals(makkah.get(4), makkah.get(5));
        assertEquals(90, minutes(makkah.get(6)) - minutes(makkah.get(5)));
    }

    @Test
    public void highLatitudeNeedsAngleBased() {
        PrayTime p = new PrayTime();
        // 60N 25E in June: the sun never gets 18 or 17 degrees down
        List<String> none = times(p.MWL, p.Shafii, 0, JUN_21, 60, 25, 3);
        assertEquals(List.of("-----", "-----"), List.of(none.get(0), none.get(6)));

        // AngleBased: fajr = sunrise - 18/60 of the night, isha = sunset + 17/60 of it; the rest unchanged
        List<String> t = times(p.MWL, p.Shafii, p.AngleBased, JUN_21, 60, 25, 3);
        assertEquals(none.subList(1, 6), t.subList(1, 6));
        int sunrise = minutes(t.get(1)), sunset = minutes(t.get(4)), night = 1440 + sunrise - sunset;
        assertNear(List.of(clock(sunrise - 18 * night / 60), clock(sunset + 17 * night / 60)), List.of(t.get(0), t.get(6)));
    }

    private static String clock(int minutes) {
        int m = Math.floorMod(minutes, 1440);
        return String.format("%02d:%02d", m / 60, m % 60);
    }

    @Test
    public void tuneAddsMinutesPerSlot() {
        PrayTime p = new PrayTime();
        List<String> plain = p.getPrayerTimes(DEC_18, 35.6892, 51.3890, 3.5);
        int[] offsets = {1, -2, 3, -4, 5, 6, -30};
        p.tune(offsets);
        List<String> tuned = p.getPrayerTimes(DEC_18, 35.6892, 51.3890, 3.5);
        for (int i = 0; i < 7; i++) assertEquals(tuned.toString(), offsets[i], minutes(tuned.get(i)) - minutes(plain.get(i)));
    }
}
