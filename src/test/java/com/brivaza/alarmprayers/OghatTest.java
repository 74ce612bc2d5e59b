/*
 * Checks that ActivityOghat shows the six times the test computes itself. For a computed city the
 * test rebuilds PrayTime with the same method, Asr rule and manual offsets it stored. For table
 * cities it reads the day's row through DatabaseHelper and takes off the summer hour. Each test
 * writes its settings before building the activity, because the shown times are checked against
 * those stored values. The public static helpers let other tests reuse the settings writer, the
 * summer-hour rule, minute parsing and screen reading. It also checks that ActivityOghat_Azan
 * stays stable across day navigation and that the menu starts the expected screens and shares the
 * day's text.
 */
package com.brivaza.alarmprayers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.brivaza.alarmprayers.Calendar.DateActivity;
import com.brivaza.alarmprayers.database.DatabaseHelper;
import com.brivaza.alarmprayers.database.Mokhatab;
import com.brivaza.alarmprayers.date.shamsi.Utilities;
import com.brivaza.alarmprayers.mohasebe.PrayTime;
import com.brivaza.alarmprayers.qibla.CompassActivity;
import com.brivaza.alarmprayers.setting.Setting_Activity;
import com.brivaza.alarmprayers.setting.Setting_Time_City;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The times screen, computed for the default city and read from the tables of table cities. */
@RunWith(RobolectricTestRunner.class)
public class OghatTest {
    /**
     * Views in the order shown reads them, so index i lines up with tableRow's and expected's
     * index i.
     */
    private static final int[] VIEWS = {R.id.sobh, R.id.tolo, R.id.zohr, R.id.asr, R.id.maghreb, R.id.isha};
    private final Context app = RuntimeEnvironment.getApplication();

    /** Writes row 1 of setting_oghat as the app does. */
    public static void settings(Context context, String... keyValues) {
        DatabaseHelper db = new DatabaseHelper(context);
        db.openDatabase();
        // Arguments come as key/value pairs, so an odd count reads past the end at i + 1; the key
        // city goes through updateSeting, every other key through updateSetingOghat, both on row
        // 1.
        for (int i = 0; i < keyValues.length; i += 2) {
            if (keyValues[i].equals("city")) db.updateSeting(1, keyValues[i + 1], "setting_oghat");
            else db.updateSetingOghat(1, keyValues[i], keyValues[i + 1], "setting_oghat");
        }
        db.closeDatabase();
    }

    /** 1 while the stored summer-time flag is on in months 1..6, except 1/1 and 6/31. */
    public static double summerHour(Date date) {
        int m = Utilities.getMonth(date), d = Utilities.getDay(date);
        // Example: month 3 day 10 gives 1, while month 1 day 1, month 6 day 31 and any month from
        // 7 on give 0.
        return m < 7 && !(m == 1 && d == 1) && !(m == 6 && d == 31) ? 1 : 0;
    }

    /** "H:MM" or "HH:MM" in minutes. */
    public static int minutes(String time) {
        String[] parts = time.trim().split(":");
        // Example: " 5:07" trims to "5:07" and gives 5 * 60 + 7 = 307; any part after the minutes
        // is not read.
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /** A table row in minutes as shown with time_tabestan "0" (the default): the tables' summer hour comes off. */
    public static int[] tableRow(Mokhatab row, Date date) {
        String[] t = {row.getSobh(), row.getTolo(), row.getZohr(), row.getAsr(), row.getMaghreb(), row.getEsha()};
        int[] result = new int[6];
        // Example: a table sobh of 5:30 on a summer day gives 330 - 60 = 270, that is 4:30;
        // outside summer the row counts as stored.
        for (int i = 0; i < 6; i++) result[i] = minutes(t[i]) - 60 * (int) summerHour(date);
        return result;
    }

    public static String[] shown(Activity activity) {
        String[] result = new String[6];
        // Texts are taken as displayed, so callers compare either the formatted strings or their
        // minutes.
        for (int i = 0; i < 6; i++) result[i] = ((TextView) activity.findViewById(VIEWS[i])).getText().toString();
        return result;
    }

    /** PrayTime's times for Sanandaj (city 320: 35.31N 47.00E zone 3.5), MWL, Hanafi, the offsets below. */
    private static List<String> expected(Calendar day) {
        PrayTime p = new PrayTime();
        p.setCalcMethod(p.MWL);
        p.setAsrJuristic(p.Hanafi);
        p.setAdjustHighLats(p.AngleBased);
        // Offsets follow the order of the list getPrayerTimes returns, so 7 minutes go to index 3
        // (asr) and -3 to index 5 (maghreb), matching the manual_asr and manual_maghreb values the
        // first test stores.
        p.tune(new int[]{0, 0, 0, 7, 0, -3, 0});
        // The zone is 3.5 plus the summer hour of the day asked for, so tomorrow is computed with
        // tomorrow's offset, not today's.
        List<String> t = p.getPrayerTimes(day, 35.31, 47.00, 3.5 + summerHour(day.getTime()));
        // Of the seven times, index 4 has no view on the screen, so six are kept in the order of
        // VIEWS.
        return List.of(t.get(0), t.get(1), t.get(2), t.get(3), t.get(5), t.get(6));
    }

    @Test
    public void computedCityTodayAndTomorrowUseStoredSettings() {
        // Stored method, Asr rule and summer-time flag; expected hard-codes the matching MWL and
        // Hanafi, so both sides must agree for the lists to be equal.
        settings(app, "mohasebe", "0", "vaghte_asr", "1", "time_tabestan", "1");
        app.getSharedPreferences("time_manual", 0).edit().putString("manual_asr", "7")
                .putString("manual_maghreb", "-3").commit();
        Activity activity = Robolectric.buildActivity(ActivityOghat.class).setup().get();
        Calendar today = Calendar.getInstance();
        assertEquals(expected(today), List.of(shown(activity)));

        // The shown day moves one day ahead, so the next check fails if the screen keeps today's
        // times.
        activity.findViewById(R.id.next_btn).performClick();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        assertEquals(expected(tomorrow), List.of(shown(activity))); // summer hour of the day shown
        // Going back one day must bring back exactly today's times.
        activity.findViewById(R.id.pervious_btn).performClick();
        assertEquals(expected(today), List.of(shown(activity)));
    }

    @Test
    public void tableCitiesShowTodaysRow() {
        Date now = new Date();
        // The row is looked up by the Shamsi month and day of now, the same day the screen shows
        // on opening.
        int month = Utilities.getMonth(now), day = Utilities.getDay(now);
        DatabaseHelper db = new DatabaseHelper(app);
        db.openDatabase();
        // 259 reads the month tables m1..m12 by day, 295 its own table by month and day
        Mokhatab[] rows = {db.findContacts(day, "m" + month).get(0), db.FindOghat(month, day, "pave").get(0)};
        db.closeDatabase();
        // City ids as stored in setting_oghat; index c pairs each with its row in rows.
        String[] cities = {"259", "295"};
        for (int c = 0; c < 2; c++) {
            settings(app, "city", cities[c]);
            String[] shown = shown(Robolectric.buildActivity(ActivityOghat.class).setup().get());
            int[] want = tableRow(rows[c], now);
            // Comparing in minutes lets "5:07" and "05:07" both match; the failure message names
            // the city and the shown text.
            for (int i = 0; i < 6; i++) assertEquals(cities[c] + " " + shown[i], want[i], minutes(shown[i]));
        }
    }

    @Test
    public void oghatAzanShowsATableCityFromItsTableOnEveryRender() {
        settings(app, "city", "51"); // Oshnavieh reads Urmia's tables
        Activity times = Robolectric.buildActivity(ActivityOghat_Azan.class).setup().get();
        // The first render is captured before any navigation.
        List<String> first = List.of(shown(times));
        times.findViewById(R.id.next_btn).performClick();
        times.findViewById(R.id.pervious_btn).performClick();
        // After one step forward and one back, the times must equal the first render rather than a
        // separately computed set.
        assertEquals(first, List.of(shown(times)));
    }

    @Test
    public void menuOpensScreensAndSharesTheDay() {
        // No settings are written here, so the stored row from earlier setup decides the city.
        Activity activity = Robolectric.buildActivity(ActivityOghat.class).setup().get();
        int[] items = {R.id.action_settings, R.id.action_location, R.id.action_qible, R.id.action_calendar};
        Class<?>[] screens = {Setting_Activity.class, Setting_Time_City.class, CompassActivity.class, DateActivity.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(activity).clickMenuItem(items[i]);
            // Each menu item must start exactly the screen at the same index of screens.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Sharing goes through a chooser whose EXTRA_INTENT is the ACTION_SEND carrying the text.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        Date now = new Date();
        int month = Utilities.getMonth(now);
        DatabaseHelper db = new DatabaseHelper(app);
        db.openDatabase(); // the message of the day: months 7..12 reuse m1..m6
        String comment = db.findContacts(Utilities.getDay(now), "m" + (month > 6 ? month - 6 : month)).get(0).getComment();
        db.closeDatabase();
        // The text must begin with the day's comment and a line break, and contain today's Shamsi
        // date.
        assertTrue(text, text.startsWith(comment + "\n") && text.contains(Utilities.getCurrentShamsidate(now)));
        String[] labels = {"صبح", "طلوع", "ظهر", "عصر", "مغرب", "عشاء"}, shown = shown(activity);
        // Each label is followed by " : " and the time exactly as the screen shows it.
        for (int i = 0; i < 6; i++) assertTrue(text, text.contains(labels[i] + " : " + shown[i]));
    }
}
