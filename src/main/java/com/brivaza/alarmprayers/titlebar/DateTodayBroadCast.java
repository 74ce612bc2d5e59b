/*
 * Posts a persistent, silent notification with today's date each time the broadcast arrives. It
 * reads the first row of the setting_oghat table for a city id, then looks that city up in the
 * city table for its name. The notification's title is the weekday name plus the Shamsi date, its
 * text is the Gregorian date, and its subtext is the city name. Any exception along the way is
 * caught, printed and shown as a toast, and then no notification is posted. Examples are an empty
 * settings list or a non-numeric city id.
 */
package com.brivaza.alarmprayers.titlebar;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.brivaza.alarmprayers.ActivityGroup;
import com.brivaza.alarmprayers.R;
import com.brivaza.alarmprayers.database.DatabaseHelper;
import com.brivaza.alarmprayers.database.Mokhatab;
import com.brivaza.alarmprayers.date.shamsi.Utilities;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressWarnings("unused")
public class DateTodayBroadCast extends BroadcastReceiver {
    Context context;
    DatabaseHelper db ;
    List<Mokhatab> mokhatab_city;
    Mokhatab mokhatab;
    NotificationManager notificationManager;
    Notification servNotification;
    RemoteViews views;
    private NotificationManager notifManager;
    /**
     * Must match the id of the channel created in onReceive, so that on Android O and later the
     * builder posts to that channel.
     */
    private String CHANNEL_ID = "task_Date";
    Date date2 ;
    Calendar cal_d ;

    private PowerManager.WakeLock cpuWakeLock = null;


    @Override
    public void onReceive(Context mContext, final Intent intent) {
        try{
        this.context = mContext;
        db = new DatabaseHelper(this.context);
        db.getReadableDatabase();
        db.openDatabase();

        String city_name;

        mokhatab_city = db.getAllSetting("setting_oghat");
        mokhatab = mokhatab_city.get(0);
        mokhatab_city = db.FindCity(Integer.parseInt(mokhatab.getCity()), "city");
        // The database is closed once both lookups are done; the city name is read afterwards from
        // the row already fetched.
        db.closeDatabase();
        mokhatab = mokhatab_city.get(0);
        city_name = mokhatab.getName();
        date2 = new Date();
        cal_d = Calendar.getInstance();
        cal_d.setTime(date2);

            Intent notificationIntent = new Intent(context, ActivityGroup.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel Channel = new NotificationChannel("task_Date",
                        "نوار اعلان تاریخ", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(Channel);
            }

            // The pattern gives a two-digit day, two spaces, the month name in the default locale,
            // a space, the two-digit month number, two spaces and a four-digit year.
            SimpleDateFormat sdf_d = new SimpleDateFormat("dd' ' MMMM MM ' 'yyyy");
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.mipmap.ic_notification)

                    .setContentTitle( Utilities.name_days()+ " " + Utilities.getCurrentShamsi(date2))
                    .setColorized(true)
                    .setColor(context.getResources().getColor(R.color.colorPrimary))
                    .setShowWhen(false)
                    .setSilent(true)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setSubText(city_name)
                    .setOngoing(true)
                    .setContentText(sdf_d.format(cal_d.getTime()));
            // The fixed id 66 makes each broadcast replace the previous date notification instead
            // of adding another.
            notificationManager.notify(66, builder.build());
        }catch ( Exception e)
        {
            e.printStackTrace();
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

}
