/*
 * Routes incoming broadcasts by their action string. Boot and phone-state broadcasts start
 * ServicePrayers only when Utils reports it is not running. Date, time-zone and time changes, and
 * the app's restart and update actions, start it every time, and on Android 8.0 and later each
 * start goes through startForegroundService. The "BROADCAST_ALARM" action copies the prayer id and
 * message from the extras into static fields and passes them to AthanUtils.startAthan. The
 * remaining methods post a notification titled with the stored message and schedule or cancel a
 * ten-minute repeating alarm aimed back at this receiver.
 */
package com.brivaza.alarmprayers;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.brivaza.alarmprayers.database.DatabaseHelper;
import com.brivaza.alarmprayers.database.Mokhatab;

import java.util.List;

public class AlarmReceiver extends BroadcastReceiver {

    public static String time_alarm;
    /**
     * Static, so the values from the last "BROADCAST_ALARM" outlive the receiver instance and are
     * read later by notification_Check_Run and open_activity; they start as 0 and an empty string.
     */
    public static int notificationId=0;
    public static String notificationMessage="";


    String KEY_sobh="sobh";
    String KEY_zohr="zohr";
    String KEY_asr="asr";
    String KEY_maghreb="maghreb";
    String KEY_esha="esha";
    PowerManager.WakeLock wakeLock;
    PowerManager.WakeLock screenWakeLock;
    String soundValue,hourValue,minuteValue,time_now;

    DatabaseHelper db;
    Mokhatab mokhatab_ogh;
    List<Mokhatab> mokhatabha;
    Mokhatab mokhatab;
    Uri alarmSound ;
    List<Mokhatab> mokhatab_city;
    Context context ;
    private UpdateUtils updateUtils;
    private Utils utils;
    @Override
    public void onReceive(Context context, Intent intent) {
        // Kept in a field because notification_Check_Run takes no context parameter and reads it
        // from here.
        this.context = context ;
        utils = Utils.getInstance(context);
        updateUtils = UpdateUtils.getInstance(context);
        // Every branch below compares the action string, so a missing or empty action ends the
        // call with nothing started.
        if (intent == null || intent.getAction() == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }

        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED) || intent.getAction().equals("android.intent.action.PHONE_STATE")) {
            // A second start is skipped here while the service is already running.
            if (!Utils.getInstance(context).isServiceRunning(ServicePrayers.class)) {
                // From Android 8.0 a background app may not use startService, so the foreground
                // variant is used; the started service then has to call startForeground soon
                // after.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(new Intent(context, ServicePrayers.class));
                } else {
                    context.startService(new Intent(context, ServicePrayers.class));
                }
            }
        } else if (intent.getAction().equals(Intent.ACTION_DATE_CHANGED) || intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED)|| intent.getAction().equals("BROADCAST_RESTART_APP")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(new Intent(context, ServicePrayers.class));
            } else {
                context.startService(new Intent(context, ServicePrayers.class));
            }
        } else if (intent.getAction().equals(Intent.ACTION_TIME_CHANGED) || intent.getAction().equals("BROADCAST_UPDATE_APP")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(new Intent(context, ServicePrayers.class));
            } else {
                context.startService(new Intent(context, ServicePrayers.class));
            }
        } else if (intent.getAction().equals("BROADCAST_ALARM")) {
            Bundle bundle = intent.getExtras();
            // Without extras there is no id or message, so the alarm is logged and dropped.
            if(bundle==null){
                Log.i("PrayersReceiver","bundle is null");
                return;
            }
            // getInt yields 0 when the key is absent and getString yields null.
            notificationId = bundle.getInt("notificationId");
            notificationMessage = bundle.getString("notificationMessage");
            AthanUtils.getInstance(context).startAthan(notificationId,notificationMessage);
        }
    }



    private void open_activity(Context context){
        Intent intent=new Intent(context,ActivityAzan.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // The prayer id travels under the key "oghat_name".
        intent.putExtra("oghat_name",notificationId);
        intent.putExtra("oghat_city",mokhatab.getCity());
        context.startActivity(intent);
    }





    void notification_Check_Run(){

        // Overwrites the shared static id, so any later read of notificationId sees 31; the
        // channel id built below becomes "task_channe1_31".
        notificationId =31;
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String Channel_id = "task_channe1_" + notificationId;
            String name = "اعلان اوقات اذان";
            NotificationChannel notificationChannel = new NotificationChannel(Channel_id, name, NotificationManager.IMPORTANCE_DEFAULT);
            // Creating a channel whose id already exists does not make a second channel.
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, "task_channe1_" + notificationId)
                        .setContentTitle(notificationMessage)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setSmallIcon(R.mipmap.ic_launcher);
        // Posting again with id 31 replaces the earlier notification instead of adding one.
        notificationManager.notify(notificationId, mBuilder.build());
    }

    public void setAlarm(Context context)
    {
        AlarmManager am=( AlarmManager )context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, AlarmReceiver.class);
        // cancelAlarm rebuilds this same explicit intent with request code 0, so both calls
        // resolve to the same PendingIntent.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
        // The first broadcast is due at once and later ones every 1000 × 60 × 10 = 600000 ms,
        // which is ten minutes; RTC_WAKEUP wakes the device for each.
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 1000 * 60 * 10, pi); // Millisec
        // Millisec
        // * Second
        // * Minute
    }
    public void cancelAlarm(Context context)
    {
        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // cancel removes every alarm whose PendingIntent matches this one.
        alarmManager.cancel(sender);
    }


}
