/*
 * Posts a fixed notification with id 44 when the service is created, then plays the bundled allah
 * clip in onHandleIntent and blocks there until it ends. On destroy it stops the player and clears
 * the app's notifications, working on the mp field that onHandleIntent set. Toasts and log lines
 * mark each lifecycle step.
 */
package com.brivaza.alarmprayers;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import java.util.concurrent.TimeUnit;

/**
 * IntentService runs onHandleIntent on a worker thread and stops itself once it returns, so
 * onHandleIntent waits there until the athan has played to its end. onDestroy then stops and
 * releases the player.
 */
public class AthanNotification_IntentService extends IntentService {
    public static final String TAG = "AthanNotification";
    int length;
    MediaPlayer mp;
    Runnable myRunnable;
    TelephonyManager telephonyManager;
    public AthanNotification_IntentService() {
        super(TAG);

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i(TAG, "onHandleIntent");
        Toast.makeText(this, "onHandleIntent", Toast.LENGTH_SHORT).show();
        mp= MediaPlayer.create(this, R.raw.allah);
        mp.start();
        while (mp.isPlaying() && mp.getCurrentPosition() < mp.getDuration()) SystemClock.sleep(TimeUnit.SECONDS.toMillis(1L));
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
            }
        }, TimeUnit.SECONDS.toMillis(5L));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate");
        Toast.makeText(this, "onCreate", Toast.LENGTH_SHORT).show();
        // The channel "task_channel11111" is created below on Android 8.0 and later, before the
        // notification is posted.
        NotificationCompat.Builder notificationCompat = new NotificationCompat.Builder(this, "task_channel11111")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("پخش اذان")
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(false);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String name = "task_name" + "111111";
            NotificationChannel notificationChannel = new NotificationChannel("task_channel11111", name, NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        // Id 44 is the same one AthanNotificationService uses, so whichever service posts last
        // replaces the other's notification.
        mNotificationManager.notify(44,notificationCompat.build());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        Toast.makeText(this, "onDestroy", Toast.LENGTH_SHORT).show();
        mp.stop();
        mp.release();
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(44);
        // cancelAll goes beyond id 44 and removes every notification this app currently shows.
        mNotificationManager.cancelAll();
    }

    /**
     * Ringing and off-hook both mute mp, and volume is not restored afterwards.
     */
    public void checkCall()
    {
        // A new listener instance is made on each call.
        PhoneStateListener phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber)
            {
                if (state == TelephonyManager.CALL_STATE_RINGING)
                {
                    mp.setVolume(0, 0);
                }
                if (state == TelephonyManager.CALL_STATE_OFFHOOK)
                {
                    mp.setVolume(0, 0);
                }
            }
        };
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }
}
