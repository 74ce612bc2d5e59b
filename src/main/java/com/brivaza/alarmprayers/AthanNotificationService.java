/*
 * Plays the athan for one prayer while showing a custom notification, id 44, from which playback
 * can be stopped. Each start reads the "setting_oghat" rows, taking the play-when-silent flag from
 * the first row and the per-prayer sound choices from the second. It then draws the prayer's name
 * into a bitmap for the notification and lets SetMediaAzan pick and start a MediaPlayer. A handler
 * poll every three seconds keeps a call-state listener registered while the player runs and stops
 * the service once playback has ended. onDestroy undoes the poll, the listener, the player and the
 * notification, and any exception during start only shows a toast.
 */
package com.brivaza.alarmprayers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.brivaza.alarmprayers.database.DatabaseHelper;
import com.brivaza.alarmprayers.database.Mokhatab;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class AthanNotificationService extends Service {
    /**
     * Stays null until onStartCommand creates the fallback player; SetMediaAzan may replace it,
     * and onDestroy stops whichever player is current.
     */
    private MediaPlayer player = null;
    RemoteViews views;
    /**
     * Play-when-silent flag from the first settings row; a value of "0" lets silent_vibre mute the
     * player.
     */
    String sound;
    DatabaseHelper db;

    Mokhatab mokhatab_ogh;
    List<Mokhatab> mokhatabha ;
    /**
     * Ends up holding the second settings row, whose per-prayer values SetMediaAzan reads.
     */
    Mokhatab mokhatab;
    Uri uriMp3;
    Runnable myRunnable;
    TelephonyManager telephonyManager;
    PhoneStateListener phoneStateListener;
    final Handler handler = new Handler();

    public AthanNotificationService() {

    }



    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        try {

            db = new DatabaseHelper(getBaseContext());
            db.getReadableDatabase();
            db.openDatabase();
            mokhatabha = db.getAllSetting("setting_oghat");
            // The rows are already in the list, so the database is closed before any of them is
            // used.
            db.closeDatabase();
            // Needs at least two rows; with fewer, get throws and the catch below shows a toast
            // with nothing played.
            mokhatab=mokhatabha.get(0);
            sound=mokhatab.getPlaySilent();
            mokhatab=mokhatabha.get(1);

            Intent notificationIntent = new Intent(this, ActivityOghat_Azan.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_ONE_SHOT lets this tap intent be sent only once.
            PendingIntent pendingIntent =  PendingIntent.getActivity(this, 0, notificationIntent,
                    PendingIntent.FLAG_ONE_SHOT);

            Intent startIntent = new Intent(this, AthanNotificationService.class);
            PendingIntent pendingIntent_start = PendingIntent.getService(this, 0, startIntent, 0);

            Intent stopIntent = new Intent(this, AthanNotificationService_StopServiceReceiver.class);
            // The request code is the current time cut down to an int, so it changes from one
            // start to the next; FLAG_CANCEL_CURRENT cancels an existing PendingIntent with the
            // same intent and code before this one is created.
            PendingIntent stopPendingIntent = PendingIntent.getBroadcast(this, (int) System.currentTimeMillis(), stopIntent, PendingIntent.FLAG_CANCEL_CURRENT);


            views = new RemoteViews(getPackageName(), R.layout.notfication_azan);
            views.setInt(R.id.rl, "setBackgroundResource",R.color.colorPrimary);
            Intent myAlarm = new Intent(AthanNotificationService.this, ActivityOghat_Azan.class);
            // The stop button and swiping the notification away send the same broadcast, which
            // stops this service; a tap opens ActivityOghat_Azan, which stops it too.
            views.setOnClickPendingIntent(R.id.azan_stop, stopPendingIntent);

            // Ids 1 to 5 choose the label; any other value, including the default 0, keeps the
            // morning label set just above.
            int oghat_name = intent.getIntExtra("oghat_name",0);
            // Size 110 applies only above Android 6.0, and textAsBitmap ignores the colour
            // argument and always draws white.
            Bitmap bitmap = textAsBitmap(this,"اذان صبح",110,123);
            if (oghat_name==1){
                bitmap = textAsBitmap(this,"اذان صبح",110,123);
            }
            else if (oghat_name==2){
                bitmap = textAsBitmap(this,"اذان ظهر",110,123);
            }
            else if (oghat_name==3){
                bitmap = textAsBitmap(this,"اذان عصر",110,123);
            }else if (oghat_name==4){
                bitmap = textAsBitmap(this,"اذان مغرب",110,123);
            }else if (oghat_name==5){
                bitmap = textAsBitmap(this,"اذان عشاء",110,123);
            }


            views.setImageViewBitmap(R.id.imageView1,bitmap);

            // setSilent keeps the notification itself quiet because the sound comes from the
            // MediaPlayer, and setContent hands the whole layout to the RemoteViews.
            NotificationCompat.Builder notificationCompat = new NotificationCompat.Builder(this, "task_channe_AzanNotification")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContent(views)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDeleteIntent(stopPendingIntent)
                .setSilent(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setContentIntent(pendingIntent);
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // On Android 8.0 and later the channel has to exist before notify or the notification
            // is not shown; creating it again with the same id makes nothing new.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String name = "اعلان پخش اذان";
                NotificationChannel notificationChannel = new NotificationChannel("task_channe_AzanNotification", name, NotificationManager.IMPORTANCE_HIGH);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }

            // The id is fixed at 44, so a new start replaces the previous athan notification and
            // onDestroy can cancel it by that id.
            mNotificationManager.notify(44,notificationCompat.build());

            // Fallback player; SetMediaAzan swaps it for the prayer's own sound when the id is 1
            // to 5, then starts whichever player results.
            player= MediaPlayer.create(this, R.raw.allah);
            SetMediaAzan(oghat_name);

            telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
            // The handler posts to the looper of the thread that created the service, which is the
            // main thread.
            myRunnable = new Runnable() {

                @Override
                public void run() {
                    // polls every 3 seconds while the athan plays, then stops the service
                    if (player.isPlaying()) {
                        // Each poll registers the same call-state listener again.
                        checkCall();
                        handler.postDelayed(this, TimeUnit.SECONDS.toMillis(3L));
                    }else {
                        handler.removeCallbacks(myRunnable);
                        stopService(new Intent(getBaseContext(),AthanNotificationService.class));}
                }
            };
            // The first poll runs three seconds after start, and each poll that finds the player
            // running schedules the next.
            handler.postDelayed(myRunnable, TimeUnit.SECONDS.toMillis(3L));
        } catch (Exception e) {
            Toast.makeText(this, "خطای پخش اذان" + e.toString(), Toast.LENGTH_SHORT).show();
        }
        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onStartCommand again with a null intent.
        return START_STICKY;
    }
    /**
     * Setting values "0" to "2" for the morning prayer and "0" to "3" for the others select a
     * bundled clip, and any other value is parsed as the URI of a chosen audio file; for example,
     * a noon value of "2" plays azan2. An id outside 1 to 5 leaves the fallback player in place.
     * If a player cannot be made, MediaPlayer.create returns null and start throws, so the catch
     * falls back to azan_sobh for the morning prayer and azan otherwise; a failure there reaches
     * the caller's catch.
     */
    private void SetMediaAzan(int azan_oghat){
        MediaPlayer defaultPlayer = player;
        if (azan_oghat==1){
            if(mokhatab.getSobh().equalsIgnoreCase("0"))player=MediaPlayer.create(this,R.raw.azan_sobh);
            else if(mokhatab.getSobh().equalsIgnoreCase("1"))player=MediaPlayer.create(this,R.raw.afasi_sobh);
            else if(mokhatab.getSobh().equalsIgnoreCase("2"))player=MediaPlayer.create(this,R.raw.allah);
            else {uriMp3 = Uri.parse(mokhatab.getSobh());
                player=MediaPlayer.create(this,uriMp3);}
        }
        else if (azan_oghat==2){
            if(mokhatab.getZohr().equalsIgnoreCase("0"))player= MediaPlayer.create(this,R.raw.azan);
            else if(mokhatab.getZohr().equalsIgnoreCase("1"))player=MediaPlayer.create(this,R.raw.azan1);
            else if(mokhatab.getZohr().equalsIgnoreCase("2"))player=MediaPlayer.create(this,R.raw.azan2);
            else if(mokhatab.getZohr().equalsIgnoreCase("3"))player=MediaPlayer.create(this,R.raw.allah);
            else {uriMp3 = Uri.parse(mokhatab.getZohr());
                player=MediaPlayer.create(this,uriMp3);}
        }
        else if (azan_oghat==3){
            if(mokhatab.getAsr().equalsIgnoreCase("0"))player=MediaPlayer.create(this,R.raw.azan);
            else if(mokhatab.getAsr().equalsIgnoreCase("1"))player=MediaPlayer.create(this,R.raw.azan1);
            else if(mokhatab.getAsr().equalsIgnoreCase("2"))player=MediaPlayer.create(this,R.raw.azan2);
            else if(mokhatab.getAsr().equalsIgnoreCase("3"))player=MediaPlayer.create(this,R.raw.allah);
            else {uriMp3 = Uri.parse(mokhatab.getAsr());
                player=MediaPlayer.create(this,uriMp3);}

        }
        else if (azan_oghat==4){
            if(mokhatab.getMaghreb().equalsIgnoreCase("0"))player=MediaPlayer.create(this,R.raw.azan);
            else if(mokhatab.getMaghreb().equalsIgnoreCase("1"))player=MediaPlayer.create(this,R.raw.azan1);
            else if(mokhatab.getMaghreb().equalsIgnoreCase("2"))player=MediaPlayer.create(this,R.raw.azan2);
            else if(mokhatab.getMaghreb().equalsIgnoreCase("3"))player=MediaPlayer.create(this,R.raw.allah);
            else {uriMp3 = Uri.parse(mokhatab.getMaghreb());
                player=MediaPlayer.create(this,uriMp3);}
        }
        else if (azan_oghat==5){
            if(mokhatab.getEsha().equalsIgnoreCase("0"))player=MediaPlayer.create(this,R.raw.azan);
            else if(mokhatab.getEsha().equalsIgnoreCase("1"))player=MediaPlayer.create(this,R.raw.azan1);
            else if(mokhatab.getEsha().equalsIgnoreCase("2"))player=MediaPlayer.create(this,R.raw.azan2);
            else if(mokhatab.getEsha().equalsIgnoreCase("3"))player=MediaPlayer.create(this,R.raw.allah);
            else {uriMp3 = Uri.parse(mokhatab.getEsha());
                player=MediaPlayer.create(this,uriMp3);}
        }
        // A replaced default player is released.
        if (defaultPlayer != null && player != defaultPlayer) defaultPlayer.release();
        try {
            silent_vibre();
            player.start();
        }catch (Exception e){
            if (azan_oghat==1){
                player= MediaPlayer.create(this,R.raw.azan_sobh);
            }else{
                player= MediaPlayer.create(this,R.raw.azan);}
            silent_vibre();
            player.start();
        }
    }
    /**
     * Acts only when the flag is "0": silent and vibrate ringer modes set both channels to volume
     * 0, while normal mode leaves the volume as it is. It reads the player field, so it has to
     * follow the assignment of player.
     */
    private void silent_vibre(){
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (sound.equals("0")){
            switch( am.getRingerMode() ){
                case AudioManager.RINGER_MODE_SILENT:
                    player.setVolume(0,0);
                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    player.setVolume(0,0);
                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                    break;
            }
        }
    }
    /**
     * Ringing and off-hook both mute the player. Volume is not raised again when the call ends.
     */
    public void checkCall()
    {
        // Created once and kept in the field, so each poll passes the same instance to listen and
        // onDestroy can unregister it.
        if (phoneStateListener == null) phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber)
            {
                if (state == TelephonyManager.CALL_STATE_RINGING)
                {
                    player.setVolume(0, 0);
                }
                if (state == TelephonyManager.CALL_STATE_OFFHOOK)
                {
                    player.setVolume(0, 0);
                }
            }
        };
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        // Stops the poll, the call listener and playback and removes notification 44, whether the
        // service ended after playback or from the stop broadcast. A start that failed before the
        // player was made, such as a sticky restart's null intent, leaves no player.
        handler.removeCallbacks(myRunnable);
        // LISTEN_NONE unregisters the listener; the null check covers a service that ended before
        // any poll called checkCall.
        if (phoneStateListener != null) telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        if (player != null) {
            player.stop();
            player.release();
        }
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(44);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }



    /**
     * Draws text on a transparent bitmap cut to the text's size. Height is the ascent above the
     * baseline plus the descent below it: with ascent −100 and descent 25, the baseline is 100 and
     * the height is (int)(125 + 0.5) = 125. Width is measureText rounded the same way. Up to
     * Android 6.0 the size is fixed at 40 pixels, whatever textSize is.
     */
    public static Bitmap textAsBitmap(Context context,String text, float textSize, int textColor) {

        // The font is loaded from the assets again on every call.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/bnazaninbd.TTF");
        Paint paint = new Paint();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            paint.setTextSize(40);
        }else {paint.setTextSize(textSize);}
        paint.setTypeface(font);
        paint.setColor(Color.parseColor("#ffffff"));
        paint.setTextAlign(Paint.Align.LEFT);
        float baseline = -paint.ascent(); // ascent() is negative
        int width = (int) (paint.measureText(text) + 0.5f); // round
        int height = (int) (baseline + paint.descent() + 0.5f);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0, baseline, paint);
        return image;
    }


}
