/*
 * Runs a sticky foreground service whose silent notification shows the chosen city's name together
 * with today's weekday and Shamsi date, and triggers the app's update logic on each start.
 * onCreate registers AlarmReceiver for clock and date changes. onStartCommand reads the city id
 * from setting_oghat and resolves its name through the city table, then posts the notification. It
 * then publishes itself through a weak reference for getInstance and calls Utils.loadApp and
 * UpdateUtils.update(true).
 */
package com.brivaza.alarmprayers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.brivaza.alarmprayers.database.DatabaseHelper;
import com.brivaza.alarmprayers.database.Mokhatab;
import com.brivaza.alarmprayers.date.shamsi.Utilities;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ServicePrayers extends Service{

    Context c;
    RemoteViews views;
    DatabaseHelper db;
    List<Mokhatab> mokhatab_city;
    Date date2;
    Mokhatab mokhatab;
    Calendar cal_d;
    private PowerManager.WakeLock cpuWakeLock = null;
    private static WeakReference<ServicePrayers> instance;
    private String CHANNEL_ID = "channelId11";
    Notification servNotification;
    private NotificationManager notifManager;

    NotificationManager notificationManager;

    /**
     * Returns null until onStartCommand has run past startForeground, or once the service object
     * has been collected.
     */
    public static ServicePrayers getInstance() {
        if (instance == null) return null;
        return instance.get();
    }

    @Override
    public void onCreate() {
        // Register for date, timezone and time changes once per service instance; a start command
        // on a running service adds no other registration.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        registerReceiver(new AlarmReceiver(), intentFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            db = new DatabaseHelper(this);
            db.getReadableDatabase();
            db.openDatabase();
            mokhatab_city = db.getAllSetting("setting_oghat");
            mokhatab = mokhatab_city.get(0);
            // The settings row only holds the city id; the name shown in the notification comes
            // from the matching row of the city table.
            mokhatab_city = db.FindCity(Integer.parseInt(mokhatab.getCity()), "city");
            db.closeDatabase();
            mokhatab = mokhatab_city.get(0);
            String city_name;
            city_name = mokhatab.getName();

            date2 = new Date();
            cal_d = Calendar.getInstance();
            cal_d.setTime(date2);
            String persianDate = Utilities.name_days() + " " + Utilities.getCurrentShamsi(date2);
            SimpleDateFormat format = new SimpleDateFormat("dd' ' MMMM MM ' 'yyyy");
            String datetime = format.format(cal_d.getTime());
            Intent notificationIntent = new Intent(this, ActivityGroup.class);
            // Tapping the notification opens ActivityGroup.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    notificationIntent, 0);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // Recreating the channel on every start command is harmless, as a channel id that
                // already exists is not registered twice.
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "سرویس پخش اوقات شرعی", NotificationManager.IMPORTANCE_DEFAULT);


                // Configure the notification channel.
                notificationChannel.setDescription("Prayer Channel");

                notifManager = getSystemService(NotificationManager.class);
                notifManager.createNotificationChannel(notificationChannel);

            }



            servNotification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setContentText(persianDate)
                    .setContentTitle(city_name)
                    .setColorized(true)
                    .setColor(getResources().getColor(R.color.colorPrimary))
                    .setShowWhen(false)
                    .setSilent(true)
                    .setPriority(Notification.PRIORITY_HIGH)

                    .build();
            // The notification goes to startForeground before the update calls, so the service is
            // already in the foreground if those calls throw.
            startForeground(1, servNotification);


            // This is set only after startForeground succeeds, so a failure earlier in this block
            // leaves getInstance returning the previous value.
            ServicePrayers.instance = new WeakReference<ServicePrayers>(this);
            Log.d(ServicePrayers.class.getName(), "start");
            final UpdateUtils updateUtils;
            updateUtils = UpdateUtils.getInstance(getApplicationContext());

            Utils utils = Utils.getInstance(this.getBaseContext());
            // loadApp is called before update(true) on each start command, including restarts of
            // the sticky service by the system.
            utils.loadApp();
            updateUtils.update(true);
        } catch (Exception e) {
            // Any failure is logged and shown as a short toast; START_STICKY is still returned, so
            // the system may restart the service.
            e.printStackTrace();
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }

        return Service.START_STICKY;
    }


    @Override
    public IBinder onBind(Intent intent) {
        // The service cannot be bound; it is only started.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


}
