/*
 * Drives ServicePrayers in Robolectric and inspects what it leaves behind: the foreground
 * notification, alarms in the shadow AlarmManager, alarm_time preferences, widget update
 * broadcasts, and the receivers and service starts that clock and boot events cause. Before each
 * test freshProcess clears the weak singletons so they bind to the new application. After each
 * test the default zone is restored, because clockAt changes it. Tests set the local hour with
 * clockAt, write setting_oghat, then call start, and derive expected times from prayTimes or the
 * day's table row. The static helpers are also used by other tests.
 */
package com.brivaza.alarmprayers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brivaza.alarmprayers.database.DatabaseHelper;
import com.brivaza.alarmprayers.database.Mokhatab;
import com.brivaza.alarmprayers.date.shamsi.Utilities;
import com.brivaza.alarmprayers.mohasebe.PrayTime;
import com.brivaza.alarmprayers.widgets.AppWidget_one;
import com.brivaza.alarmprayers.widgets.AppWidget_two;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.TreeMap;

/** ServicePrayers and the system events that restart it. */
@RunWith(RobolectricTestRunner.class)
public class ServicePrayersTest {
    /**
     * Preference keys in athan id order: index i holds the time for notificationId i + 1.
     */
    static final String[] KEYS = {"sobh", "zohr", "asr", "maghreb", "esha"};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read when the test instance is built, before any clockAt, so restoreZone puts back the real
     * zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void newProcess() throws Exception {
        freshProcess();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void startShowsCityAndDateSchedulesTodaysAthansAndRefreshesWidgetsAndStrips() {
        clockAt(2, 0); // every prayer of the day is still ahead
        settings(app, 1, "city", "12", "sobh", "1", "zohr", "0", "asr", "2", "maghreb", "3"); // esha stays "2"
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        int one = shadowOf(widgets).createWidget(AppWidget_one.class, R.layout.widget_one);
        int two = shadowOf(widgets).createWidget(AppWidget_two.class, R.layout.widget_two);
        // The widgets exist before the city changes from 12 to 320, so their refresh has to show
        // the newly chosen city.
        settings(app, 1, "city", "320");
        Notification shown = shadowOf(start()).getLastForegroundNotification();
        assertEquals("سنندج", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(Utilities.name_days() + " " + Utilities.getCurrentShamsi(new Date()),
                shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        List<ScheduledAlarm> restarts = alarms("BROADCAST_RESTART_APP");
        assertEquals(1, restarts.size());
        assertEquals(AlarmManager.RTC, restarts.get(0).type);
        // The restart alarm falls 30 seconds past the coming midnight, compared in whole seconds:
        // midnight today plus 86,400,000 ms is tomorrow 00:00, then 00:00:30.
        assertEquals((today("00:00") + 86_400_000L + 30_000) / 1000, restarts.get(0).triggerAtTime / 1000);
        List<String> t = prayTimes(app);
        // Indexes 0, 2, 3, 5 and 6 of the seven times are the five athans, in KEYS order.
        String[] five = {t.get(0), t.get(2), t.get(3), t.get(5), t.get(6)};
        Map<Integer, Long> expected = new TreeMap<>();
        for (int id : new int[]{1, 3, 4, 5}) { // zohr is off
            // Only times still ahead of now are expected, matching the service, which sets none
            // for a passed prayer.
            if (today(five[id - 1]) > System.currentTimeMillis()) expected.put(id, today(five[id - 1]));
        }
        assertEquals(expected, athanTimes());
        // allowWhileIdle is checked on every athan alarm, not just one.
        for (ScheduledAlarm alarm : alarms("BROADCAST_ALARM")) assertTrue(alarm.allowWhileIdle);
        // alarm_time holds all five times, zohr included, even though zohr's athan is off.
        for (int i = 0; i < 5; i++) assertEquals(five[i], app.getSharedPreferences("alarm_time", 0).getString(KEYS[i], null));

        // both widgets redrawn (each provider asked with its own ids), here for the newly chosen city
        Map<String, int[]> asked = new TreeMap<>();
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            // Only broadcasts carrying widget ids count; keying by provider class means a later
            // broadcast to the same provider replaces an earlier one.
            if (sent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)) asked.put(sent.getComponent().getShortClassName(), sent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
        }
        assertEquals(2, asked.size());
        assertArrayEquals(new int[]{one}, asked.get(".widgets.AppWidget_one"));
        assertArrayEquals(new int[]{two}, asked.get(".widgets.AppWidget_two"));
        TextView city = shadowOf(widgets).getViewFor(two).findViewById(R.id.textogh);
        // The widget text must name the city chosen after the widget was created.
        assertEquals("اوقات شرعی سنندج", city.getText().toString());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification ids 65 and 66 must both be posted by the start.
        assertNotNull(shadowOf(nm).getNotification(65));
        assertNotNull(shadowOf(nm).getNotification(66));
    }

    @Test
    public void tableCityTimesGoToAlarmClocksAndPassedPrayersGetNone() {
        clockAt(2, 0);
        // Tehran reads table m<month>; summer time "1" takes the table's times as they stand
        settings(app, 1, "city", "259", "time_tabestan", "1", "sobh", "0");
        // With one_two at "2", the loop below expects every athan as an alarm clock whose info
        // carries the same trigger time.
        app.getSharedPreferences("setting_Play_azan", 0).edit().putString("one_two", "2").commit();
        start();
        Date now = new Date();
        DatabaseHelper db = open(app);
        Mokhatab row = db.findContacts(Utilities.getDay(now), "m" + Utilities.getMonth(now)).get(0);
        db.closeDatabase();
        String[] five = {row.getSobh(), row.getZohr(), row.getAsr(), row.getMaghreb(), row.getEsha()};
        Map<Integer, Long> expected = new TreeMap<>();
        // No filter here: at 02:00 every table time from zohr on is taken as still ahead.
        for (int id = 2; id <= 5; id++) expected.put(id, today(five[id - 1]));
        assertEquals(expected, athanTimes());
        for (ScheduledAlarm alarm : alarms("BROADCAST_ALARM")) {
            assertNotNull("set as an alarm clock", alarm.getAlarmClockInfo());
            assertEquals(alarm.triggerAtTime, alarm.getAlarmClockInfo().getTriggerTime());
        }
        // sobh still goes into alarm_time although its athan is off.
        assertEquals(five[0], app.getSharedPreferences("alarm_time", 0).getString("sobh", null));

        // late in the day a new start cancels the earlier athans and sets none for passed prayers
        clockAt(23, 50);
        start();
        // A start at 23:50 must leave no athan alarm at all, so the earlier ones were cancelled,
        // not just left in place.
        assertTrue(athanTimes().isEmpty());
    }

    @Test
    public void bootPhoneClockChangesAndTheAppsOwnBroadcastsStartTheService() {
        clockAt(2, 0);
        start(); // registers for date, time zone and time changes
        while (shadowOf(app).getNextStartedService() != null) ;
        // assertStarted drains the queue after each action, so every action must start the service
        // by itself.
        String[] actions = {Intent.ACTION_BOOT_COMPLETED, "android.intent.action.PHONE_STATE",
                Intent.ACTION_DATE_CHANGED, Intent.ACTION_TIMEZONE_CHANGED, Intent.ACTION_TIME_CHANGED};
        for (String action : actions) {
            app.sendBroadcast(new Intent(action));
            assertStarted(action);
        }
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Firing the scheduled restart alarm sends its saved intent, which must start the service.
        shadowOf(am).fireAlarm(alarms("BROADCAST_RESTART_APP").get(0));
        assertStarted("BROADCAST_RESTART_APP");
        // BROADCAST_UPDATE_APP is handed straight to a new AlarmReceiver rather than sent as a
        // broadcast.
        new AlarmReceiver().onReceive(app, new Intent("BROADCAST_UPDATE_APP"));
        assertStarted("BROADCAST_UPDATE_APP");
    }

    @Test
    public void repeatedStartsRegisterForClockChangesOnce() {
        clockAt(2, 0);
        long manifest = alarmReceivers(); // Robolectric registers the manifest's receiver too
        ServiceController<ServicePrayers> service = Robolectric.buildService(ServicePrayers.class).create();
        // Three start commands on one service instance, with start ids 1 to 3.
        for (int id = 1; id <= 3; id++) service.startCommand(0, id);
        shadowOf(Looper.getMainLooper()).idle();
        // Three starts must add exactly one AlarmReceiver to the manifest's count.
        assertEquals(manifest + 1, alarmReceivers());
        while (shadowOf(app).getNextStartedService() != null) ;
        // One date change must start the service exactly once: one started service, then none.
        app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aRecomputedAthanCarriesItsNewTime() {
        clockAt(2, 0);
        start();
        app.getSharedPreferences("time_manual", 0).edit().putString("manual_zohr", "10").commit();
        start(); // zohr's alarm is set again, ten minutes later
        String zohr = app.getSharedPreferences("alarm_time", 0).getString("zohr", null);
        List<String> sent = new ArrayList<>();
        for (ScheduledAlarm alarm : alarms("BROADCAST_ALARM")) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // Only intents with notificationId 2 (zohr) are kept; there must be one, and its time
            // extra must equal the updated alarm_time value.
            if (intent.getIntExtra("notificationId", 0) == 2) sent.add(intent.getStringExtra("time"));
        }
        assertEquals(List.of(zohr), sent);
    }

    private long alarmReceivers() {
        // Counts registered receivers whose object is an AlarmReceiver, the manifest's one
        // included.
        return shadowOf(app).getRegisteredReceivers().stream().filter(r -> r.getBroadcastReceiver() instanceof AlarmReceiver).count();
    }

    private void assertStarted(String action) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        // The action is the failure message, naming the event that did not start the service.
        assertEquals(action, ServicePrayers.class.getName(), started.getComponent().getClassName());
        while (shadowOf(app).getNextStartedService() != null) ;
    }

    private List<ScheduledAlarm> alarms(String action) {
        List<ScheduledAlarm> found = new ArrayList<>();
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Alarms are told apart by the action of the intent saved in their PendingIntent.
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) found.add(alarm);
        }
        return found;
    }

    /** The athan alarms, all RTC_WAKEUP, by prayer id (1 sobh .. 5 esha). */
    private Map<Integer, Long> athanTimes() {
        Map<Integer, Long> times = new TreeMap<>();
        for (ScheduledAlarm alarm : alarms("BROADCAST_ALARM")) {
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
            // Keyed by notificationId, so two alarms with the same id would leave only the later
            // one in the map.
            times.put(shadowOf(alarm.operation).getSavedIntent().getIntExtra("notificationId", 0), alarm.triggerAtTime);
        }
        return times;
    }

    // ---- shared with AthanTest and WidgetsTest

    /** Starts ServicePrayers as the system does and lets the broadcasts it sends arrive. */
    static ServicePrayers start() {
        // Flags 0 and start id 1, the same as a single start by the system.
        ServicePrayers service = Robolectric.buildService(ServicePrayers.class).create().startCommand(0, 1).get();
        // Idling the main looper delivers the broadcasts and posted work before the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    /** As in a new process: the app's singletons would otherwise keep an earlier test's application. */
    static void freshProcess() throws Exception {
        for (Class<?> type : new Class<?>[]{Utils.class, UpdateUtils.class, AthanUtils.class}) {
            // Each listed class must have a static field named myWeakInstance, or getDeclaredField
            // throws and the test fails before it runs.
            Field instance = type.getDeclaredField("myWeakInstance");
            instance.setAccessible(true);
            // Nulling the static field makes the next use build a new instance on the current
            // application.
            instance.set(null, null);
        }
    }

    /** Moves the default time zone so that the local clock now reads hour:minute. */
    static void clockAt(int hour, int minute) {
        // now is the minute of the UTC day, since currentTimeMillis counts from the epoch in UTC.
        long day = 24 * 60, now = System.currentTimeMillis() / 60_000 % day; // minutes
        long offset = Math.floorMod(hour * 60L + minute - now, day);
        // Keeps the offset within half a day: at UTC 10:00 (600) for 02:00 (120), floorMod gives
        // 960, which exceeds 720 and becomes -480, that is UTC-8.
        if (offset > day / 2) offset -= day;
        // A fixed-offset zone with no daylight saving, so the local clock keeps that offset.
        TimeZone.setDefault(new SimpleTimeZone((int) offset * 60_000, "test"));
    }

    /** Today at "H:MM" or "HH:MM", local time. */
    static long today(String time) {
        String[] hm = time.split(":");
        // Uses the default zone, so after clockAt "today" is the shifted local day.
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
        at.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
        // Seconds and milliseconds are zeroed so values match minute-exact alarm trigger times.
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        return at.getTimeInMillis();
    }

    /**
     * The caller owns the connection and must call closeDatabase, as settings and prayTimes do.
     */
    public static DatabaseHelper open(Context context) {
        DatabaseHelper db = new DatabaseHelper(context);
        db.getReadableDatabase();
        db.openDatabase();
        return db;
    }

    /** Writes keys and values into row 1 (modes, city...) or 2 (sounds) of setting_oghat. */
    public static void settings(Context context, int row, String... keyValues) {
        DatabaseHelper db = open(context);
        // Unlike the settings helper in OghatTest, the key city also goes through
        // updateSetingOghat, on the given row.
        for (int i = 0; i < keyValues.length; i += 2) db.updateSetingOghat(row, keyValues[i], keyValues[i + 1], "setting_oghat");
        db.closeDatabase();
    }

    /** Today's seven PrayTime times for the chosen computed city, with the settings as the app applies them. */
    public static ArrayList<String> prayTimes(Context context) {
        DatabaseHelper db = open(context);
        Mokhatab s = db.getAllSetting("setting_oghat").get(0);
        // The stored city id selects the city row whose getArz, getTol and getZone feed
        // getPrayerTimes.
        Mokhatab city = db.FindCity(Integer.parseInt(s.getCity()), "city").get(0);
        db.closeDatabase();
        PrayTime prayTime = new PrayTime();
        prayTime.setTimeFormat(prayTime.Time24);
        prayTime.setCalcMethod(Integer.parseInt(s.getMohasebeh()));
        prayTime.setAsrJuristic(Integer.parseInt(s.getMohasebehAsr()));
        prayTime.setAdjustHighLats(prayTime.AngleBased);
        Date now = new Date();
        int m = Utilities.getMonth(now), d = Utilities.getDay(now);
        // Example: month 3 with time_tabestan "1" adds an hour, while month 1 day 1, month 6 day
        // 31, any month from 7 on, or any other flag adds none.
        boolean summer = m < 7 && s.getTimeTabestan().equals("1") && !(m == 1 && d == 1) && !(m == 6 && d == 31);
        // Calendar.getInstance uses the default zone, so clockAt decides which day is computed.
        return prayTime.getPrayerTimes(Calendar.getInstance(), Double.parseDouble(city.getArz()),
                Double.parseDouble(city.getTol()), Double.parseDouble(city.getZone()) + (summer ? 1 : 0));
    }
}
