/*
 * Schedules the app's daily prayer-time alarms and several fixed-time AlarmReceiver broadcasts.
 * loadAlarms opens the DatabaseHelper and reads the first setting_oghat row. Depending on the city
 * code, it either looks up stored times in per-city tables through oghat_CityOffline1 or
 * oghat_CityOffline2, or computes them with PrayTime. Each enabled prayer then goes to
 * setSalatAlarm, and the five times are saved in the alarm_time preferences. The class is a weakly
 * held singleton, and loadAlarms must run before setSalatAlarm or displayExceptionMessage because
 * it sets alarmContext, db and date2.
 */
package com.brivaza.alarmprayers;

import static com.brivaza.alarmprayers.date.shamsi.Utilities.getDay;
import static com.brivaza.alarmprayers.date.shamsi.Utilities.getMonth;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.brivaza.alarmprayers.database.DatabaseHelper;
import com.brivaza.alarmprayers.database.Mokhatab;
import com.brivaza.alarmprayers.mohasebe.PrayTime;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Utils {
    /**
     * Holds the single instance weakly, so once nothing else refers to it the garbage collector
     * may clear it. The next getInstance call then builds a fresh instance whose fields start
     * empty.
     */
    private static WeakReference<Utils> myWeakInstance;
    private SharedPreferences prefs;
    /**
     * Always the application context, set by getInstance; used for system services and for most
     * preference files.
     */
    private Context context;
    public static int notificationId;
    SharedPreferences pref;
    SharedPreferences store_time;
    SharedPreferences StoreTimeManual;
    String chek;
    String chek_alarm;
    SharedPreferences store_alarm;
    DatabaseHelper db;
    List<Mokhatab> mokhatabha;
    Mokhatab mokhatab_setting;
    Calendar cal;
    String tabelname;
    SharedPreferences.Editor editor;
    Mokhatab mokhatab;
    List<Mokhatab> mokhatabha_t;
    Mokhatab mokhatab_t;
    int item_day;
    /**
     * Set to context at the start of loadAlarms. setSalatAlarm and displayExceptionMessage read
     * it, so it is null until loadAlarms has run on this instance.
     */
    Context alarmContext;
    /**
     * Captured once per loadAlarms run. Every month and day check in this class, including the
     * offline table lookups, uses it rather than the current time, so a run that crosses midnight
     * still sees one day.
     */
    Date date2;
    int firstRun;
    SharedPreferences settings;
    /**
     * Times last saved in alarm_time, which loadAlarms reads before overwriting them; a missing
     * key yields a single space.
     */
    String sobhTime;
    String zohrTime;
    String asrTime;
    String maghrebTime;
    String eshaTime;

    private Utils(Context context) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns the cached instance while the weak reference still holds it, otherwise builds a new
     * one. Passing getApplicationContext keeps the static instance from holding an Activity.
     */
    public static Utils getInstance(Context context) {
        Utils instance = myWeakInstance == null ? null : myWeakInstance.get();
        if (instance == null) {
            myWeakInstance = new WeakReference<>(instance = new Utils(context.getApplicationContext()));
        }
        return instance;
    }

    public void loadApp() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calNow = Calendar.getInstance();
        Calendar calSet = (Calendar) calNow.clone();
        // Targets 00:00:30 on the next day: the clock fields are reset on a copy of now, then one
        // day is added. For example, a call at 18:40 on the 5th fires at 00:00:30 on the 6th, and
        // on the last day of a month the added day carries into the next month.
        calSet.set(Calendar.HOUR_OF_DAY, 0);
        calSet.set(Calendar.MINUTE, 0);
        calSet.set(Calendar.SECOND, 30);
        calSet.add(Calendar.DAY_OF_MONTH, 1);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("BROADCAST_RESTART_APP");
        // Request code 0 with this action identifies the restart alarm. FLAG_UPDATE_CURRENT reuses
        // a matching PendingIntent, and cancelling it first leaves only the new trigger time
        // registered.
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pending);
        // RTC does not wake the device, so the broadcast arrives the next time the device is awake
        // after that moment.
        alarmManager.set(AlarmManager.RTC, calSet.getTimeInMillis(), pending);
    }

    public void RefreshTime1() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calNow = Calendar.getInstance();
        Calendar calSet = (Calendar) calNow.clone();
        // Today at 01:30:00, with no day added. If that time has already passed, the trigger lies
        // in the past, and AlarmManager delivers such an alarm right away.
        calSet.set(Calendar.HOUR_OF_DAY, 1);
        calSet.set(Calendar.MINUTE, 30);
        calSet.set(Calendar.SECOND, 0);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("RefreshTime1");
        // Request code 111 and the RefreshTime1 action keep this alarm apart from the other
        // refresh alarms, so each one is cancelled and replaced on its own.
        PendingIntent pending = PendingIntent.getBroadcast(context, 111, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pending);
        alarmManager.set(AlarmManager.RTC, calSet.getTimeInMillis(), pending);
    }

    public void RefreshTime2() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calNow = Calendar.getInstance();
        Calendar calSet = (Calendar) calNow.clone();
        // Same as RefreshTime1, but at 02:30:00 today with request code 222.
        calSet.set(Calendar.HOUR_OF_DAY, 2);
        calSet.set(Calendar.MINUTE, 30);
        calSet.set(Calendar.SECOND, 0);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("RefreshTime2");
        PendingIntent pending = PendingIntent.getBroadcast(context, 222, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pending);
        alarmManager.set(AlarmManager.RTC, calSet.getTimeInMillis(), pending);
    }

    public void RefreshTime3() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calNow = Calendar.getInstance();
        Calendar calSet = (Calendar) calNow.clone();
        // Same pattern at 03:30:00 today with request code 333.
        calSet.set(Calendar.HOUR_OF_DAY, 3);
        calSet.set(Calendar.MINUTE, 30);
        calSet.set(Calendar.SECOND, 0);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("RefreshTime3");
        PendingIntent pending = PendingIntent.getBroadcast(context, 333, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pending);
        alarmManager.set(AlarmManager.RTC, calSet.getTimeInMillis(), pending);
    }

    public boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Compares the fully qualified class name against each running service that
        // ActivityManager reports; the Integer.MAX_VALUE limit asks for the whole list. Returns
        // true on the first match and false if there is none.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Recomputes today's prayer alarms and stores the times under "alarm_time". It also sets
     * alarmContext, db and date2, which oghat_CityOffline1/2 and displayExceptionMessage use; db
     * is closed once they have run.
     */
    public void loadAlarms(){
        alarmContext = context;

        // Read by the month and day checks below and by both offline helpers.
        date2 = new Date();
        db = new DatabaseHelper(context);
        db.getReadableDatabase();
        db.openDatabase();
        // On month 6 day 31 the stored time_tabestan flag is turned off, and on month 1 day 2 it
        // is turned on. The write happens before the settings row is read below, so this run
        // already sees the new value.
        if (getMonth(date2) == 6 && getDay(date2) == 31) {
            db.updateSetingOghat(1, "time_tabestan", "0", "setting_oghat");
        }
        if (getMonth(date2) == 1 && getDay(date2) == 2) {
            db.updateSetingOghat(1, "time_tabestan", "1", "setting_oghat");
        }

        mokhatabha = db.getAllSetting("setting_oghat");
        // Only the first settings row is used; an empty result throws IndexOutOfBoundsException,
        // which this method does not catch.
        mokhatab_setting = mokhatabha.get(0);
        store_time = alarmContext.getSharedPreferences("alarm_time", Context.MODE_PRIVATE);
        sobhTime = store_time.getString("sobh", " ");
        zohrTime = store_time.getString("zohr", " ");
        asrTime = store_time.getString("asr", " ");
        maghrebTime = store_time.getString("maghreb", " ");
        eshaTime = store_time.getString("esha", " ");


        // City codes 259, 43, 51, 239 and 300 take their times from per-month tables, and 296,
        // 295, 205, 430 and 431 from per-city tables. Every other code is computed from its city
        // row, so getCity must then hold a decimal integer for Integer.parseInt.
        if (mokhatab_setting.getCity().equalsIgnoreCase("259") || mokhatab_setting.getCity().equalsIgnoreCase("43") ||
                mokhatab_setting.getCity().equalsIgnoreCase("51") || mokhatab_setting.getCity().equalsIgnoreCase("239") ||
                mokhatab_setting.getCity().equalsIgnoreCase("300")) {
            oghat_CityOffline1(mokhatab_setting.getCity());


        } else if (mokhatab_setting.getCity().equalsIgnoreCase("296") || mokhatab_setting.getCity().equalsIgnoreCase("295") ||
                mokhatab_setting.getCity().equalsIgnoreCase("205") || mokhatab_setting.getCity().equalsIgnoreCase("430") ||
                mokhatab_setting.getCity().equalsIgnoreCase("431")) {
            oghat_CityOffline2(mokhatab_setting.getCity());


        } else {
            tabelname = "city";
            // Looks up the city row by code; its arz, tol and zone strings are parsed as doubles
            // and passed on to getPrayerTimes.
            mokhatabha = db.FindCity(Integer.parseInt(mokhatab_setting.getCity()), tabelname);
            mokhatab = mokhatabha.get(0);

            double arz = Double.parseDouble(mokhatab.getArz());
            double tol = Double.parseDouble(mokhatab.getTol());
            double zone = Double.parseDouble(mokhatab.getZone());

            PrayTime prayers = new PrayTime();
            prayers.setTimeFormat(prayers.Time24);

            // Re-reads the settings row, so mokhatab now holds the settings rather than the city.
            // The later getTimeTabestan and per-prayer checks read from this row.
            mokhatabha = db.getAllSetting("setting_oghat");
            mokhatab = mokhatabha.get(0);
            // Values 0 to 5 each pick a calculation method; any other value skips the switch and
            // makes no setCalcMethod call.
            int mohasebe = Integer.parseInt(mokhatab.getMohasebeh());
            switch (mohasebe){
                case 0:
                    prayers.setCalcMethod(prayers.MWL);
                    break;
                case 1:
                    prayers.setCalcMethod(prayers.Makkah);
                    break;
                case 2:
                    prayers.setCalcMethod(prayers.Karachi);
                    break;
                case 3:
                    prayers.setCalcMethod(prayers.Tehran);
                    break;
                case 4:
                    prayers.setCalcMethod(prayers.ISNA);
                    break;
                case 5:
                    prayers.setCalcMethod(prayers.Egypt);
                    break;
            }
            // 0 selects Shafii and 1 selects Hanafi for the Asr rule; other values make no call.
            int mohasebeAsr = Integer.parseInt(mokhatab.getMohasebehAsr());
            switch (mohasebeAsr){
                case 0:
                    prayers.setAsrJuristic(prayers.Shafii);
                    break;
                case 1:
                    prayers.setAsrJuristic(prayers.Hanafi);
                    break;
            }

            prayers.setAdjustHighLats(prayers.AngleBased);

            StoreTimeManual = alarmContext.getSharedPreferences("time_manual", Context.MODE_PRIVATE);
            // Offsets follow the order of the list returned by getPrayerTimes, which the code
            // below reads at 0 sobh, 2 zohr, 3 asr, 5 maghreb and 6 esha. Index 1 comes from
            // manual_tolo, and index 4 is fixed at 0 with no setting. Each stored value must parse
            // as an int, and a missing key counts as 0.
            int []offSets = new int[7];
            offSets[0] = Integer.parseInt(StoreTimeManual.getString("manual_sobh","0"));
            offSets[1] = Integer.parseInt(StoreTimeManual.getString("manual_tolo","0"));
            offSets[2] = Integer.parseInt(StoreTimeManual.getString("manual_zohr","0"));
            offSets[3] = Integer.parseInt(StoreTimeManual.getString("manual_asr","0"));
            offSets[4] = 0;
            offSets[5] = Integer.parseInt(StoreTimeManual.getString("manual_maghreb","0"));
            offSets[6] = Integer.parseInt(StoreTimeManual.getString("manual_esha","0"));
            prayers.tune(offSets);
            Date date = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Summer time adds an hour, except on the switch-over days 1/1 and 6/31
            if (getMonth(date2) < 7 && mokhatab.getTimeTabestan().equalsIgnoreCase("1") && !((getMonth(date2) == 1 && getDay(date2) == 1) || (getMonth(date2) == 6 && getDay(date2) == 31))) {
                zone = zone + 1;
            }
            // With Time24 set, each entry is read as a two-digit hour, one separator and two-digit
            // minutes. For "05:12", substring(0,2) gives 5 and substring(3,5) gives 12.
            ArrayList<String> prayerTimes = prayers.getPrayerTimes(calendar, arz,tol, zone);
            // A prayer setting of 1, 2 or 3 enables its alarm. The ids 1 to 5 serve as both
            // notification id and PendingIntent request code, so each prayer keeps a single alarm
            // that a later run replaces.
            if (mokhatab.getSobh().equalsIgnoreCase("1") || mokhatab.getSobh().equalsIgnoreCase("2") || mokhatab.getSobh().equalsIgnoreCase("3")) {
                setSalatAlarm(1, "اذان صبح", Integer.parseInt(prayerTimes.get(0).substring(0, 2)), Integer.parseInt(prayerTimes.get(0).substring(3, 5)), prayerTimes.get(0));
            }
            if (mokhatab.getZohr().equalsIgnoreCase("1") || mokhatab.getZohr().equalsIgnoreCase("2") || mokhatab.getZohr().equalsIgnoreCase("3")) {
                setSalatAlarm(2, "اذان ظهر", Integer.parseInt(prayerTimes.get(2).substring(0, 2)), Integer.parseInt(prayerTimes.get(2).substring(3, 5)), prayerTimes.get(2));
            }
            if (mokhatab.getAsr().equalsIgnoreCase("1") || mokhatab.getAsr().equalsIgnoreCase("2") || mokhatab.getAsr().equalsIgnoreCase("3")) {
                setSalatAlarm(3, "اذان عصر", Integer.parseInt(prayerTimes.get(3).substring(0, 2)), Integer.parseInt(prayerTimes.get(3).substring(3, 5)), prayerTimes.get(3));
            }
            if (mokhatab.getMaghreb().equalsIgnoreCase("1") || mokhatab.getMaghreb().equalsIgnoreCase("2") || mokhatab.getMaghreb().equalsIgnoreCase("3")) {
                setSalatAlarm(4, "اذان مغرب", Integer.parseInt(prayerTimes.get(5).substring(0, 2)), Integer.parseInt(prayerTimes.get(5).substring(3, 5)), prayerTimes.get(5));
            }
            if (mokhatab.getEsha().equalsIgnoreCase("1") || mokhatab.getEsha().equalsIgnoreCase("2") || mokhatab.getEsha().equalsIgnoreCase("3")) {
                setSalatAlarm(5, "اذان عشاء", Integer.parseInt(prayerTimes.get(6).substring(0, 2)), Integer.parseInt(prayerTimes.get(6).substring(3, 5)), prayerTimes.get(6));
            }

            // All five times are saved whether or not their alarms were enabled; commit writes
            // them synchronously.
            SharedPreferences.Editor editor = store_time.edit();
            editor.putString("sobh",prayerTimes.get(0));
            editor.putString("zohr",prayerTimes.get(2));
            editor.putString("asr",prayerTimes.get(3));
            editor.putString("maghreb",prayerTimes.get(5));
            editor.putString("esha",prayerTimes.get(6));
            editor.commit();


        }
        // Closed after either branch, because the offline helpers read db while it is still open.
        db.closeDatabase();

    }

    /**
     * Reads today's row, keyed by day, from a table named by a city prefix plus the month number.
     * For example, city 300 in month 4 reads kermansha4, and codes 43 and 51 share the urmia
     * tables. Any exception inside the try stops the remaining steps and is shown as a toast.
     */
    void oghat_CityOffline1(String city) {

        item_day = getDay(date2);
        if (city.equalsIgnoreCase("259")) {
            tabelname = "m" + String.valueOf(getMonth(date2));
        } else if (city.equalsIgnoreCase("43")) {
            tabelname = "urmia" + String.valueOf(getMonth(date2));
        } else if (city.equalsIgnoreCase("51")) {
            tabelname = "urmia" + String.valueOf(getMonth(date2));
        } else if (city.equalsIgnoreCase("239")) {
            tabelname = "ahel" + String.valueOf(getMonth(date2));
        } else if (city.equalsIgnoreCase("300")) {
            tabelname = "kermansha" + String.valueOf(getMonth(date2));
        }


        try {

            mokhatabha = db.findContacts(item_day, tabelname);
            mokhatab = mokhatabha.get(0);
            mokhatabha_t = db.getAllSetting("setting_oghat");
            mokhatab_t = mokhatabha_t.get(0);

            String azan_sobh;
            String azan_zohr;
            String azan_asr;
            String azan_maghreb;
            String azan_esha;

            // In months 1 to 6 with time_tabestan set to 0, one hour is taken off each table time,
            // except on month 1 day 1 and month 6 day 31, when the stored values are used as they
            // are. The hour is cut off, decremented and joined back to the rest. Sobh has a
            // one-digit hour, so "5:35" becomes 4 plus ":35", while the others have two digits, so
            // "13:05" becomes "12:05".
            if (getMonth(date2) < 7 && mokhatab_t.getTimeTabestan().equalsIgnoreCase("0")) {
                if ((getMonth(date2) == 1 && getDay(date2) == 1) || (getMonth(date2) == 6 && getDay(date2) == 31)) {
                    azan_sobh = mokhatab.getSobh();
                    azan_zohr = mokhatab.getZohr();
                    azan_asr = mokhatab.getAsr();
                    azan_maghreb = mokhatab.getMaghreb();
                    azan_esha = mokhatab.getEsha();
                } else {
                    azan_sobh = (Integer.parseInt(mokhatab.getSobh().substring(0, 1)) - 1  + mokhatab.getSobh().substring(1, 4));
                    azan_zohr = (Integer.parseInt(mokhatab.getZohr().substring(0, 2)) - 1 + mokhatab.getZohr().substring(2, 5));
                    azan_asr = Integer.parseInt(mokhatab.getAsr().substring(0, 2)) - 1  + mokhatab.getAsr().substring(2, 5);
                    azan_maghreb = (Integer.parseInt(mokhatab.getMaghreb().substring(0, 2)) - 1 + mokhatab.getMaghreb().substring(2, 5));
                    azan_esha = (Integer.parseInt(mokhatab.getEsha().substring(0, 2)) - 1 + mokhatab.getEsha().substring(2, 5));
                }
            } else {
                azan_sobh = mokhatab.getSobh();
                azan_zohr = mokhatab.getZohr();
                azan_asr = mokhatab.getAsr();
                azan_maghreb = mokhatab.getMaghreb();
                azan_esha = mokhatab.getEsha();
            }



            // Sobh is parsed with a one-digit hour at index 0 and minutes at indices 2 to 4, as in
            // "4:35"; the other prayers use "HH:mm". The same enabling values 1 to 3 and ids 1 to
            // 5 apply as in loadAlarms.
            if (mokhatab_t.getSobh().equalsIgnoreCase("1") || mokhatab_t.getSobh().equalsIgnoreCase("2") || mokhatab_t.getSobh().equalsIgnoreCase("3")) {
                setSalatAlarm(1, "اذان صبح", Integer.parseInt(azan_sobh.substring(0, 1)), Integer.parseInt(azan_sobh.substring(2, 4)), azan_sobh);
            }


            if (mokhatab_t.getZohr().equalsIgnoreCase("1") || mokhatab_t.getZohr().equalsIgnoreCase("2") || mokhatab_t.getZohr().equalsIgnoreCase("3")) {
                setSalatAlarm(2, "اذان ظهر", Integer.parseInt(azan_zohr.substring(0, 2)), Integer.parseInt(azan_zohr.substring(3, 5)), azan_zohr);
            }
            if (mokhatab_t.getAsr().equalsIgnoreCase("1") || mokhatab_t.getAsr().equalsIgnoreCase("2") || mokhatab_t.getAsr().equalsIgnoreCase("3")) {

                setSalatAlarm(3, "اذان عصر", Integer.parseInt(azan_asr.substring(0, 2)), Integer.parseInt(azan_asr.substring(3, 5)), azan_asr);
            }
            if (mokhatab_t.getMaghreb().equalsIgnoreCase("1") || mokhatab_t.getMaghreb().equalsIgnoreCase("2") || mokhatab_t.getMaghreb().equalsIgnoreCase("3")) {

                setSalatAlarm(4, "اذان مغرب", Integer.parseInt(azan_maghreb.substring(0, 2)), Integer.parseInt(azan_maghreb.substring(3, 5)), azan_maghreb);
            }
            if (mokhatab_t.getEsha().equalsIgnoreCase("1") || mokhatab_t.getEsha().equalsIgnoreCase("2") || mokhatab_t.getEsha().equalsIgnoreCase("3")) {

                setSalatAlarm(5, "اذان عشاء", Integer.parseInt(azan_esha.substring(0, 2)), Integer.parseInt(azan_esha.substring(3, 5)), azan_esha);
            }

            // store_time was set by loadAlarms, so this helper depends on being called from there.
            SharedPreferences.Editor editor = store_time.edit();
            editor.putString("sobh",azan_sobh);
            editor.putString("zohr",azan_zohr);
            editor.putString("asr",azan_asr);
            editor.putString("maghreb",azan_maghreb);
            editor.putString("esha",azan_esha);
            editor.commit();
        } catch (Exception e) {

            // Only the message reaches the user. If the failure comes before the commit, the
            // stored times keep their earlier values, while alarms set before the failure stay
            // scheduled.
            displayExceptionMessage(e.getMessage());
        }

    }

    /**
     * Follows the same flow as oghat_CityOffline1, but each city code has its own table, and
     * FindOghat finds the row by month and day together.
     */
    void oghat_CityOffline2(String city) {

       item_day = getDay(date2);
        // Only reached with the five codes matched in loadAlarms, each of which has a case in the
        // switch below.
        int cityInt = Integer.parseInt(city);

        switch (cityInt) {
            case 296:
                tabelname = "javan_rood";
                break;
            case 295:
                tabelname = "pave";
                break;
            case 205:
                tabelname = "sarepol_zehab";
                break;
            case 430:
                tabelname = "ravansar";
                break;
            case 431:
                tabelname = "selas";
                break;
        }

        try {

            mokhatabha = db.FindOghat(getMonth(date2), getDay(date2), tabelname);
            mokhatab = mokhatabha.get(0);
            mokhatabha_t = db.getAllSetting("setting_oghat");
            mokhatab_t = mokhatabha_t.get(0);

            String azan_sobh;
            String azan_zohr;
            String azan_asr;
            String azan_maghreb;
            String azan_esha;

            // Same one-hour reduction and exempt days as in oghat_CityOffline1.
            if (getMonth(date2) < 7 && mokhatab_t.getTimeTabestan().equalsIgnoreCase("0")) {
                if ((getMonth(date2) == 1 && getDay(date2) == 1) || (getMonth(date2) == 6 && getDay(date2) == 31)) {
                    azan_sobh = mokhatab.getSobh();
                    azan_zohr = mokhatab.getZohr();
                    azan_asr = mokhatab.getAsr();
                    azan_maghreb = mokhatab.getMaghreb();
                    azan_esha = mokhatab.getEsha();
                } else {
                    azan_sobh = (Integer.parseInt(mokhatab.getSobh().substring(0, 1)) - 1  + mokhatab.getSobh().substring(1, 4));
                    azan_zohr = (Integer.parseInt(mokhatab.getZohr().substring(0, 2)) - 1 + mokhatab.getZohr().substring(2, 5));
                    azan_asr = Integer.parseInt(mokhatab.getAsr().substring(0, 2)) - 1  + mokhatab.getAsr().substring(2, 5);
                    azan_maghreb = (Integer.parseInt(mokhatab.getMaghreb().substring(0, 2)) - 1 + mokhatab.getMaghreb().substring(2, 5));
                    azan_esha = (Integer.parseInt(mokhatab.getEsha().substring(0, 2)) - 1 + mokhatab.getEsha().substring(2, 5));

                }
            } else {
                azan_sobh = mokhatab.getSobh();
                azan_zohr = mokhatab.getZohr();
                azan_asr = mokhatab.getAsr();
                azan_maghreb = mokhatab.getMaghreb();
                azan_esha = mokhatab.getEsha();
            }

            // Same time formats as oghat_CityOffline1: a one-digit sobh hour and two-digit hours
            // for the rest.
            if (mokhatab_t.getSobh().equalsIgnoreCase("1") || mokhatab_t.getSobh().equalsIgnoreCase("2") || mokhatab_t.getSobh().equalsIgnoreCase("3")) {
                setSalatAlarm(1, "اذان صبح", Integer.parseInt(azan_sobh.substring(0, 1)), Integer.parseInt(azan_sobh.substring(2, 4)), azan_sobh);
            }


            if (mokhatab_t.getZohr().equalsIgnoreCase("1") || mokhatab_t.getZohr().equalsIgnoreCase("2") || mokhatab_t.getZohr().equalsIgnoreCase("3")) {
                setSalatAlarm(2, "اذان ظهر", Integer.parseInt(azan_zohr.substring(0, 2)), Integer.parseInt(azan_zohr.substring(3, 5)), azan_zohr);
            }
            if (mokhatab_t.getAsr().equalsIgnoreCase("1") || mokhatab_t.getAsr().equalsIgnoreCase("2") || mokhatab_t.getAsr().equalsIgnoreCase("3")) {

                setSalatAlarm(3, "اذان عصر", Integer.parseInt(azan_asr.substring(0, 2)), Integer.parseInt(azan_asr.substring(3, 5)), azan_asr);
            }
            if (mokhatab_t.getMaghreb().equalsIgnoreCase("1") || mokhatab_t.getMaghreb().equalsIgnoreCase("2") || mokhatab_t.getMaghreb().equalsIgnoreCase("3")) {

                setSalatAlarm(4, "اذان مغرب", Integer.parseInt(azan_maghreb.substring(0, 2)), Integer.parseInt(azan_maghreb.substring(3, 5)), azan_maghreb);
            }
            if (mokhatab_t.getEsha().equalsIgnoreCase("1") || mokhatab_t.getEsha().equalsIgnoreCase("2") || mokhatab_t.getEsha().equalsIgnoreCase("3")) {

                setSalatAlarm(5, "اذان عشاء", Integer.parseInt(azan_esha.substring(0, 2)), Integer.parseInt(azan_esha.substring(3, 5)), azan_esha);
            }
            // Overwrites the previous alarm_time values only after every enabled alarm was set
            // without error.
            SharedPreferences.Editor editor = store_time.edit();
            editor.putString("sobh",azan_sobh);
            editor.putString("zohr",azan_zohr);
            editor.putString("asr",azan_asr);
            editor.putString("maghreb",azan_maghreb);
            editor.putString("esha",azan_esha);
            editor.commit();
        } catch (Exception e) {

            displayExceptionMessage(e.getMessage());
        }
    }


    /**
     * Shows msg with the "cmt: " prefix as a short toast on alarmContext, so loadAlarms must have
     * run first; a null msg is shown as "null".
     */
    public void displayExceptionMessage(String msg) {
        Toast.makeText(alarmContext,"cmt: "+msg, Toast.LENGTH_SHORT).show();

    }

    /**
     * Schedules a single alarm today at Hour:minute that sends BROADCAST_ALARM to AlarmReceiver,
     * carrying the id, message and time string. Because it uses alarmContext, callers run it after
     * loadAlarms has set that field.
     */
    public void setSalatAlarm(int iId, String message ,int Hour, int minute, String time_play) {

        store_alarm = context.getSharedPreferences("setting_Play_azan", Context.MODE_PRIVATE);
        // one_two decides how the alarm is set on Android 6 and later; a missing key counts as 1.
        chek_alarm = store_alarm.getString("one_two", "1");

        Intent intent = new Intent(alarmContext, AlarmReceiver.class);
        intent.putExtra("notificationId", iId);
        intent.putExtra("notificationMessage", message);
        intent.putExtra("time", time_play);
        intent.setAction("BROADCAST_ALARM");
        PendingIntent alarmIntent;
        // FLAG_NO_CREATE returns the PendingIntent already registered for this id and action, or
        // null if there is none, so only an existing alarm gets cancelled. Extras play no part in
        // this match.
        alarmIntent = PendingIntent.getBroadcast(alarmContext, iId, intent,
                PendingIntent.FLAG_NO_CREATE);

        AlarmManager alarmManager = (AlarmManager) alarmContext.getSystemService(Context.ALARM_SERVICE);

        if (alarmIntent != null) {
            alarmManager.cancel(alarmIntent);
        }
        // FLAG_UPDATE_CURRENT keeps the same PendingIntent identity but replaces its extras with
        // this call's message and time.
        alarmIntent = PendingIntent.getBroadcast(alarmContext, iId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager = (AlarmManager) alarmContext.getSystemService(Context.ALARM_SERVICE);


        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Built from today's date with seconds and milliseconds at zero. For example, Hour 15 and
        // minute 30 give 15:30:00.000 today.
        long alarmTime = new GregorianCalendar(year, month, day, Hour, minute).getTimeInMillis();


        // Times that have already passed today are not scheduled. A call at 14:00 sets asr at
        // 15:30 but not sobh at 04:35, and the cancel above has still removed any earlier alarm
        // for that id.
        if(alarmTime > cal.getTimeInMillis()) {

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                // When one_two is 1, the alarm fires exactly even while the device idles. Any
                // other value uses setAlarmClock, which the system treats as a user-visible alarm
                // clock; no show intent is given.
                if (chek_alarm.equalsIgnoreCase("1")) {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime, alarmIntent);
                } else {
                    alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(alarmTime, null), alarmIntent);
                }
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // Below Android 6, setExact is used on 5.x and plain set on older releases.
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTime, alarmIntent);

            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP,alarmTime,alarmIntent);

            }

        }

    }

    /**
     * Queues a one-time AlarmWorker to run after the delay until alarmTimeMillis, with requestCode
     * and message as input data under oghat_id and oghat_message. For example, a time 90,000 ms
     * ahead gives a 90-second initial delay, and a past time returns without queuing anything.
     */
    private void scheduleAlarm(long alarmTimeMillis, int requestCode, String message) {
        long delayMillis = alarmTimeMillis - System.currentTimeMillis();
        if (delayMillis < 0) {
            // Don't schedule if the time is in the past
            return;
        }

        Data.Builder data = new Data.Builder()
                .putInt("oghat_id", requestCode)
                .putString("oghat_message", message);

        WorkManager mMyworkManager = WorkManager.getInstance(context);
        OneTimeWorkRequest mRequest = new OneTimeWorkRequest.Builder(AlarmWorker.class)
                .setInitialDelay(delayMillis, TimeUnit.MILLISECONDS)
                .setInputData(data.build())
                .build();
        // Uses unique work named "Alarm" plus requestCode with REPLACE, so queuing the same code
        // again cancels the pending request and keeps only the newest one.
        mMyworkManager.beginUniqueWork("Alarm"+requestCode, ExistingWorkPolicy.REPLACE, mRequest).enqueue();
    }

}
