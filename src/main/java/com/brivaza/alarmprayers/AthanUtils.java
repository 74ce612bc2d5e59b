/*
 * Dispatches the alarm for one of five prayer slots according to each slot's mode in the
 * setting_oghat table. getInstance hands out a single instance that is held through a weak
 * reference and built on the application context. startAthan reads the first settings row and the
 * saved times in the alarm_time preferences, and records the slot's time in the static time_alarm.
 * It then opens ActivityAzan, starts AthanNotificationService or posts a notification;
 * open_activity relies on the settings row that startAthan has just loaded.
 */
package com.brivaza.alarmprayers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;

import com.brivaza.alarmprayers.database.DatabaseHelper;
import com.brivaza.alarmprayers.database.Mokhatab;

import java.lang.ref.WeakReference;
import java.util.List;

public class AthanUtils {
    public static int notificationId;
    /**
     * Shared across the process and overwritten by every startAthan call with the saved time of
     * the chosen slot, so other classes see the time of the most recent alarm.
     */
    public static String time_alarm;
    public static String notificationMessage = "";
    private static WeakReference<AthanUtils> myWeakInstance;
    DatabaseHelper db;
    private Context context;
    Context hostContext;
    Uri alarmSound;
    Mokhatab mokhatab;
    List<Mokhatab> mokhatabha, mokhatab_city;
    Mokhatab mokhatab_ogh;
    PowerManager.WakeLock wakeLock;
    PowerManager.WakeLock screenWakeLock;
    String minuteText;
    private UpdateUtils updateUtils;
    private Utils utils;

    String hourText;
    String time_now;
    String KEY_sobh = "sobh";
    String KEY_zohr = "zohr";
    String KEY_asr = "asr";
    String KEY_maghreb = "maghreb";
    String KEY_esha = "esha";
    String athanMode;


    private AthanUtils(Context context) {
        this.context = context;
    }

    /**
     * A new instance is built whenever none exists yet or the previous one has been garbage
     * collected, since nothing here keeps a strong reference; its non-static fields then start
     * empty again.
     */
    public static AthanUtils getInstance(Context context) {
        AthanUtils instance = (AthanUtils.myWeakInstance == null) ? null : AthanUtils.myWeakInstance.get();
        if (instance == null)
            AthanUtils.myWeakInstance = new WeakReference<AthanUtils>(instance = new AthanUtils(context.getApplicationContext()));

        return instance;
    }

    public void startAthan(int oghat_name, String message) {
        // The settings are read anew on every call, so a mode changed in the meantime applies to
        // the next alarm; only the first row returned is used.
        db = new DatabaseHelper(context);
        db.getReadableDatabase();
        db.openDatabase();
        mokhatabha = db.getAllSetting("setting_oghat");
        db.closeDatabase();
        mokhatab = mokhatabha.get(0);

        SharedPreferences settings = context.getSharedPreferences("alarm_time", Context.MODE_PRIVATE);
        // Keys that were never saved give a single space rather than null.
        String time_sobh = settings.getString(KEY_sobh, " ");
        String time_zohr = settings.getString(KEY_zohr, " ");
        String time_asr = settings.getString(KEY_asr, " ");
        String time_maghreb = settings.getString(KEY_maghreb, " ");
        String time_esha = settings.getString(KEY_esha, " ");


        // oghat_name runs from 1 (sobh) to 5 (esha); other values leave athanMode and time_alarm
        // as a previous call set them.
        switch (oghat_name) {
            case 1:
                athanMode = mokhatab.getSobh();
                time_alarm = time_sobh;
                break;
            case 2:
                athanMode = mokhatab.getZohr();
                time_alarm = time_zohr;
                break;
            case 3:
                athanMode = mokhatab.getAsr();
                time_alarm = time_asr;
                break;
            case 4:
                athanMode = mokhatab.getMaghreb();
                time_alarm = time_maghreb;
                break;
            case 5:
                athanMode = mokhatab.getEsha();
                time_alarm = time_esha;
                break;
        }
//athan hard
        if (athanMode.equals("1")) {
            open_activity(context, oghat_name);
        }
//athan soft
        else if (athanMode.equals("2")) {
            context.startService(new Intent(context, AthanNotificationService.class).putExtra("oghat_name", oghat_name));

        }
//notification
        else if (athanMode.equals("3")) {
            notification_Check_Run(message);
        }
    }

//go to activity
    private void open_activity(Context context, int id) {
        Intent intent = new Intent(context, ActivityAzan.class);
//        open in a new task, clearing activities above an existing instance
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("oghat_name", id);
        // mokhatab is the settings row loaded by startAthan, so this method has to run after that
        // lookup.
        intent.putExtra("oghat_city", mokhatab.getCity());
        context.startActivity(intent);
    }

    void notification_Check_Run(String message) {

        // With a fixed id of 32, each new notification replaces the one still showing instead of
        // stacking.
        notificationId = 32;
        final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8 and later a notification only shows on a registered channel, and
            // creating one with an id that already exists does not add a second channel.
            final NotificationChannel mChannel = new NotificationChannel("task_channe1" + "_" + notificationId, "اعلان اوقات اذان", NotificationManager.IMPORTANCE_DEFAULT);
            nm.createNotificationChannel(mChannel);
        }
        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "task_channe1" + "_" + notificationId)
                .setContentTitle(message)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSmallIcon(R.mipmap.ic_launcher);
        nm.notify(notificationId, mBuilder.build());


    }
}
