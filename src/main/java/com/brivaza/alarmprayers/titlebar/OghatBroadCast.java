/*
 * Redraws a persistent, silent notification that lists the six daily prayer times under their
 * names, each rendered as a bitmap. onReceive sets the shared fields date2, store, views and db,
 * which oghat_CityOffline1, oghat_CityOffline2 and convertToImg then read, so those helpers work
 * only after onReceive has set them. Cities in two fixed code groups take their times from stored
 * tables, one style keyed by a month table and day, the other by month and day. Every other city
 * has its times computed by PrayTime from its coordinates, zone and settings. Colours, font and
 * size come from setting_oghat_bar preferences, and minute offsets from time_manual.
 */
package com.brivaza.alarmprayers.titlebar;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.brivaza.alarmprayers.ActivityGroup;
import com.brivaza.alarmprayers.R;
import com.brivaza.alarmprayers.database.DatabaseHelper;
import com.brivaza.alarmprayers.database.Mokhatab;
import com.brivaza.alarmprayers.date.shamsi.Utilities;
import com.brivaza.alarmprayers.mohasebe.PrayTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressWarnings("unused")
public class OghatBroadCast extends BroadcastReceiver {
    Context context;
    DatabaseHelper db;
    List<Mokhatab> mokhatabha;
    List<Mokhatab> mokhatabha_t;
    Mokhatab mokhatab;
    Mokhatab mokhatab_t;
    String tabelname;
    int item_day;
    Date date2;
    RemoteViews views;
    SharedPreferences StoreTimeManual;
    SharedPreferences store;
    String BackColor;
    String Ch;
    String Font_Face;
    String Font_Size;
    String ForeColor;
    String SpaceColor;

    @Override
    public void onReceive(Context mContext, final Intent intent) {
        this.context = mContext;
        date2 = new Date();
        // These preferences are read here and again in every convertToImg call, so store must be
        // set before the first bitmap is drawn.
        store = this.context.getSharedPreferences("setting_oghat_bar", Context.MODE_PRIVATE);
        // Colours are kept as the signed decimal form of an ARGB int. parseInt turns the string
        // back into that int, and a non-numeric value throws here.
        BackColor = store.getString("back_color", "-7011324");
        Intent notificationIntent = new Intent(context, ActivityGroup.class);
        // Request code 55 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on each broadcast
        // and updates its extras rather than creating a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 55, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O. Creating the same id again on each broadcast does
        // not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel Channel = new NotificationChannel("task_channel1",
                    "نوار اعلان اوقات", NotificationManager.IMPORTANCE_DEFAULT);
            nManager.createNotificationChannel(Channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "task_channel1")
                .setPriority(Notification.PRIORITY_HIGH)

                .setSmallIcon(android.R.color.transparent)

                .setSilent(true)
                .setContentIntent(pendingIntent)
                .setOngoing(true);

        // The custom layout replaces the standard content. setInt calls setBackgroundColor on the
        // rl view with the stored colour.
        views = new RemoteViews(context.getPackageName(), R.layout.notification_time_oghat);
        builder.setContent(views);
        views.setInt(R.id.rl, "setBackgroundColor", Integer.parseInt(BackColor));
        // Each label view imageViewN pairs with the value view imageViewNN; for example, the label
        // in imageView1 sits over the value in imageView11. The labels run from the last time of
        // the day to the first.
        views.setImageViewBitmap(R.id.imageView1, convertToImg("عشاء",context));
        views.setImageViewBitmap(R.id.imageView2, convertToImg("مغرب", context));
        views.setImageViewBitmap(R.id.imageView3, convertToImg("عصر", context));
        views.setImageViewBitmap(R.id.imageView4, convertToImg("ظهر", context));
        views.setImageViewBitmap(R.id.imageView5, convertToImg("طلوع", context));
        views.setImageViewBitmap(R.id.imageView6, convertToImg("صبح", context));

        db = new DatabaseHelper(this.context);
        db.getReadableDatabase();
        db.openDatabase();
        mokhatabha = db.getAllSetting("setting_oghat");
        mokhatab = mokhatabha.get(0);
        // City codes in this first group read per-month tables by day number, and the second group
        // reads one table per city by month and day. Codes are compared as strings, so a stored
        // value must match exactly apart from case.
        if (mokhatab.getCity().equalsIgnoreCase("259") || mokhatab.getCity().equalsIgnoreCase("43") || mokhatab.getCity().equalsIgnoreCase("51") || mokhatab.getCity().equalsIgnoreCase("239")
                || mokhatab.getCity().equalsIgnoreCase("300")) {
            oghat_CityOffline1(mokhatab.getCity());
        } else if (mokhatab.getCity().equalsIgnoreCase("296") || mokhatab.getCity().equalsIgnoreCase("295") || mokhatab.getCity().equalsIgnoreCase("205")
                || mokhatab.getCity().equalsIgnoreCase("430") || mokhatab.getCity().equalsIgnoreCase("431")) {

            oghat_CityOffline2(mokhatab.getCity());
        } else {
            tabelname = "city";
            // FindCity must return at least one row: get(0) throws on an empty list, and nothing
            // in onReceive catches it.
            mokhatabha = db.FindCity(Integer.parseInt(mokhatab.getCity()), tabelname);
            mokhatab = mokhatabha.get(0);
            // The getArz, getTol and getZone strings must parse as doubles; they feed
            // getPrayerTimes below.
            double arz = Double.parseDouble(mokhatab.getArz());
            double tul = Double.parseDouble(mokhatab.getTol());
            double zone = Double.parseDouble(mokhatab.getZone());
            double dstPar = 0;
            final PrayTime prayers = new PrayTime();
            ArrayList<String> prayerTimes;
            prayers.setTimeFormat(prayers.Time24);
            // Settings are fetched again because mokhatab now holds the city row, not the settings
            // row.
            mokhatabha = db.getAllSetting("setting_oghat");
            mokhatab = mokhatabha.get(0);
            // Values 0 to 5 pick a calculation method; any other value skips setCalcMethod.
            switch (Integer.parseInt(mokhatab.getMohasebeh())) {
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
            // 0 selects Shafii and 1 selects Hanafi; other values skip setAsrJuristic.
            switch (Integer.parseInt(mokhatab.getMohasebehAsr())) {
                case 0:
                    prayers.setAsrJuristic(prayers.Shafii);
                    break;
                case 1:
                    prayers.setAsrJuristic(prayers.Hanafi);

                    break;
            }
            prayers.setAdjustHighLats(prayers.AngleBased);
            // Each manual offset is a whole number of minutes stored as a string, with a default
            // of "0". A non-numeric entry makes parseInt throw before the notification is posted.
            StoreTimeManual = this.context.getSharedPreferences("time_manual", Context.MODE_PRIVATE);
            String manual_time_sobh = StoreTimeManual.getString("manual_sobh", "0");
            String manual_time_tolo = StoreTimeManual.getString("manual_tolo", "0");
            String manual_time_zohr = StoreTimeManual.getString("manual_zohr", "0");
            String manual_time_asr = StoreTimeManual.getString("manual_asr", "0");
            String manual_time_maghreb = StoreTimeManual.getString("manual_maghreb", "0");
            String manual_time_esha = StoreTimeManual.getString("manual_esha", "0");

            // Manual minute offsets per time; the fifth slot (sunset) is left untouched
            int[] offsets = new int[]{Integer.parseInt(manual_time_sobh), Integer.parseInt(manual_time_tolo),
                    Integer.parseInt(manual_time_zohr), Integer.parseInt(manual_time_asr), 0,
                    Integer.parseInt(manual_time_maghreb), Integer.parseInt(manual_time_esha)};

            // PrayTime applies these as minutes in its own order: Fajr, Sunrise, Dhuhr, Asr,
            // Sunset, Maghrib, Isha. For example, a manual_zohr of "2" moves the Dhuhr time two
            // minutes later.
            prayers.tune(offsets);

            Date now = new Date();
            Calendar cal = Calendar.getInstance();
            cal.setTime(now);
            // Summer time adds one hour, except on the first and last day of the summer-time period
            dstPar = Utilities.getMonth(date2) < 7 && mokhatab.getTimeTabestan().equalsIgnoreCase("1")
                    && !(Utilities.getMonth(date2) == 1 && Utilities.getDay(date2) == 1)
                    && !(Utilities.getMonth(date2) == 6 && Utilities.getDay(date2) == 31) ? zone + 1 : zone;
            // With zone 3 and summer time on in month 3, dstPar is 4. On month 1 day 1 or month 6
            // day 31 it stays 3, as it does from month 7 onwards or when the setting is not "1".
            prayerTimes = prayers.getPrayerTimes(cal, arz, tul, dstPar);
            // The list has seven entries in PrayTime's order. Index 4, Sunset, is never shown, so
            // six values fill imageView11 to imageView66 from index 6 down to index 0.
            views.setImageViewBitmap(R.id.imageView11, convertToImg(prayerTimes.get(6), context));
            views.setImageViewBitmap(R.id.imageView22, convertToImg(prayerTimes.get(5), context));
            views.setImageViewBitmap(R.id.imageView33, convertToImg(prayerTimes.get(3), context));
            views.setImageViewBitmap(R.id.imageView44, convertToImg(prayerTimes.get(2), context));
            views.setImageViewBitmap(R.id.imageView55, convertToImg(prayerTimes.get(1), context));
            views.setImageViewBitmap(R.id.imageView66, convertToImg(prayerTimes.get(0), context));
        }
        // Closed only after the branch, because the helper methods query db.
        db.closeDatabase();
        // The fixed id 65 makes each broadcast replace the earlier times notification rather than
        // add one.
        nManager.notify(65, builder.build());
    }

    /**
     * Reads the day's row from a per-month table chosen by city code and writes the six values
     * into the value views. The table name is a prefix plus the month number: code 259 in month 4
     * gives "m4". Codes 43 and 51 share one prefix.
     */
    void oghat_CityOffline1(String CodeName) {
        String sobh = "";
        String tolo = "";
        String zohr = "";
        String asr = "";
        String maghreb = "";
        String esha = "";
        tabelname = "city";
        mokhatabha = db.FindCity(Integer.parseInt(CodeName), tabelname);
        mokhatab = mokhatabha.get(0);
        item_day = Utilities.getDay(date2);
        if (CodeName.equalsIgnoreCase("259")) {
            tabelname = "m" + Utilities.getMonth(date2);
        } else if (CodeName.equalsIgnoreCase("43")) {
            tabelname = "urmia" + Utilities.getMonth(date2);
        }
        else if (CodeName.equalsIgnoreCase("51")) {
            tabelname = "urmia" + Utilities.getMonth(date2);
        }
        else if (CodeName.equalsIgnoreCase("239")) {
            tabelname = "ahel" + Utilities.getMonth(date2);
        }
        else if (CodeName.equalsIgnoreCase("300")) {
            tabelname = "kermansha" + Utilities.getMonth(date2);
        }
        // findContacts must return a row for item_day; an empty result throws at get(0).
        mokhatabha = db.findContacts(item_day, tabelname);
        mokhatab = mokhatabha.get(0);
        mokhatabha_t = db.getAllSetting("setting_oghat");
        mokhatab_t = mokhatabha_t.get(0);
        // Stored tables include summer time; without it, one hour is taken off the hour digits
        if (Utilities.getMonth(date2) < 7 && mokhatab_t.getTimeTabestan().equalsIgnoreCase("0") && !(Utilities.getMonth(date2) == 1 && Utilities.getDay(date2) == 1 )
                && !(Utilities.getMonth(date2) == 6 && Utilities.getDay(date2) == 31))
        {
            // The one-hour cut assumes a one-digit hour in H:MM form for sobh and tolo, so "5:12"
            // becomes "4:12". The other four need a two-digit hour, so "13:05" becomes "12:05",
            // and "10:05" gives "9:05" with no leading zero.
            sobh = (Integer.parseInt(mokhatab.getSobh().substring(0, 1)) - 1) + mokhatab.getSobh().substring(1, 4);

            tolo = (Integer.parseInt(mokhatab.getTolo().substring(0, 1)) - 1) + mokhatab.getTolo().substring(1, 4);

            zohr = (Integer.parseInt(mokhatab.getZohr().substring(0, 2)) - 1) + mokhatab.getZohr().substring(2, 5);

            asr = (Integer.parseInt(mokhatab.getAsr().substring(0, 2)) - 1) + mokhatab.getAsr().substring(2, 5);

            maghreb = (Integer.parseInt(mokhatab.getMaghreb().substring(0, 2)) - 1) + mokhatab.getMaghreb().substring(2, 5);

            esha = (Integer.parseInt(mokhatab.getEsha().substring(0, 2)) - 1) + mokhatab.getEsha().substring(2, 5);


        } else {
            sobh = mokhatab.getSobh();
            tolo = mokhatab.getTolo();
            zohr = mokhatab.getZohr();
            asr = mokhatab.getAsr();
            maghreb = mokhatab.getMaghreb();
            esha = mokhatab.getEsha();
        }

        // Values fill imageView11 to imageView66 in the same last-to-first order as the labels.
        views.setImageViewBitmap(R.id.imageView11, convertToImg(esha, context));
        views.setImageViewBitmap(R.id.imageView22, convertToImg(maghreb, context));
        views.setImageViewBitmap(R.id.imageView33, convertToImg(asr, context));
        views.setImageViewBitmap(R.id.imageView44, convertToImg(zohr, context));
        views.setImageViewBitmap(R.id.imageView55, convertToImg(tolo, context));
        views.setImageViewBitmap(R.id.imageView66, convertToImg(sobh, context));

    }

    /**
     * Works like oghat_CityOffline1, except that each city in the second group has one table
     * holding the whole year, looked up by month and day.
     */
    void oghat_CityOffline2(String CodeName) {
        String sobh = "";
        String tolo = "";
        String zohr = "";
        String asr = "";
        String maghreb = "";
        String esha = "";
        tabelname = "city";
        mokhatabha = db.FindCity(Integer.parseInt(CodeName), tabelname);
        mokhatab = mokhatabha.get(0);
        item_day = Utilities.getDay(date2);

        // The table is chosen from the day field of the city row, not from CodeName. A value
        // outside the five cases leaves tabelname as "city".
        switch ( Integer.parseInt(mokhatab.getDay()) ) {
            case 295:
                tabelname = "pave";
                break;
            case 296:
                tabelname = "javan_rood";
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
        // FindOghat must return a row for the current month and day; an empty result throws at
        // get(0).
        mokhatabha = db.FindOghat(Utilities.getMonth(date2), Utilities.getDay(date2), tabelname);
        mokhatab = mokhatabha.get(0);
        mokhatabha_t = db.getAllSetting("setting_oghat");
        mokhatab_t = mokhatabha_t.get(0);
        // Stored tables include summer time; without it, one hour is taken off the hour digits
        if (Utilities.getMonth(date2) < 7 &&  mokhatab_t.getTimeTabestan().equalsIgnoreCase("0") && !(Utilities.getMonth(date2) == 1 && Utilities.getDay(date2) == 1 )
                && !(Utilities.getMonth(date2) == 6 && Utilities.getDay(date2) == 31))
        {
            // This is the same hour-digit cut as in oghat_CityOffline1, with the same H:MM and
            // HH:MM length assumptions.
            sobh = (Integer.parseInt(mokhatab.getSobh().substring(0, 1)) - 1) + mokhatab.getSobh().substring(1, 4);

            tolo = (Integer.parseInt(mokhatab.getTolo().substring(0, 1)) - 1) + mokhatab.getTolo().substring(1, 4);

            zohr = (Integer.parseInt(mokhatab.getZohr().substring(0, 2)) - 1) + mokhatab.getZohr().substring(2, 5);

            asr = (Integer.parseInt(mokhatab.getAsr().substring(0, 2)) - 1) + mokhatab.getAsr().substring(2, 5);

            maghreb = (Integer.parseInt(mokhatab.getMaghreb().substring(0, 2)) - 1) + mokhatab.getMaghreb().substring(2, 5);

            esha = (Integer.parseInt(mokhatab.getEsha().substring(0, 2)) - 1) + mokhatab.getEsha().substring(2, 5);


        } else {
            sobh = mokhatab.getSobh();
            tolo = mokhatab.getTolo();
            zohr = mokhatab.getZohr();
            asr = mokhatab.getAsr();
            maghreb = mokhatab.getMaghreb();
            esha = mokhatab.getEsha();
        }

        views.setImageViewBitmap(R.id.imageView11, convertToImg(esha, context));
        views.setImageViewBitmap(R.id.imageView22, convertToImg(maghreb, context));
        views.setImageViewBitmap(R.id.imageView33, convertToImg(asr, context));
        views.setImageViewBitmap(R.id.imageView44, convertToImg(zohr, context));
        views.setImageViewBitmap(R.id.imageView55, convertToImg(tolo, context));
        views.setImageViewBitmap(R.id.imageView66, convertToImg(sobh, context));

    }
    /**
     * Draws txt centred in a bitmap one sixth of the screen width wide and 25 dp high, using the
     * stored font, colour and size. The preferences are read anew on each of the twelve calls per
     * broadcast.
     */
    private Bitmap convertToImg(String txt, final Context cntx) {
        Ch = store.getString("hide_show", "0");
        Font_Face = store.getString("font_face", "2");
        Font_Size = store.getString("font_size", "15");
        ForeColor = store.getString("fore_color", "-1184275");
        SpaceColor = store.getString("space_color", "0");

        DisplayMetrics metrics = cntx.getResources().getDisplayMetrics();
        // A 1080-pixel-wide screen gives 1065 here, so each bitmap is 1065/6 - 2 = 175 pixels
        // wide.
        int screenWidth = metrics.widthPixels - 15;

        int screenHeight = metrics.heightPixels;
        int statusBarHeight = 0;
        int resourceId = cntx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = cntx.getResources().getDimensionPixelSize(resourceId);
        }
        float scaleFactor = cntx.getResources().getDisplayMetrics().density;
        // Height is 25 dp rounded up to whole pixels: density 2.75 gives 68.75, which ceil makes
        // 69.
        float imageHeightInPX = (25.0f * scaleFactor);
        imageHeightInPX = (float) Math.ceil(imageHeightInPX);

        Typeface tf = Typeface.createFromAsset(cntx.getAssets(),  "fonts/bnazaninbd.TTF");
        // Font choice 0, 1 or 2 picks one of three bundled fonts, and any other value keeps the
        // font loaded above. The default "2" picks the third.
        switch (Integer.parseInt(Font_Face)) {
            case 0:
                tf = Typeface.createFromAsset(cntx.getAssets(),  "fonts/bnazaninbd.TTF");
                break;
            case 1:
                tf = Typeface.createFromAsset(cntx.getAssets(),  "fonts/byekan.TTF");
                break;
            case 2:
                tf = Typeface.createFromAsset(cntx.getAssets(),  "fonts/bkodak.TTF");
                break;
        }
        // ARGB_4444 keeps an alpha channel and the new bitmap starts transparent, so only the
        // drawn text covers the background colour set on rl.
        Bitmap bitmap = Bitmap.createBitmap((screenWidth/6)-2, (int) Math.round(imageHeightInPX), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setTypeface(tf);
        paint.setColor(Integer.parseInt(ForeColor));
        // Font_Size is an index into the menu_font_size string array, whose entry is parsed as the
        // text size in pixels. The default index 15 needs at least sixteen entries.
        paint.setTextSize(Integer.parseInt(cntx.getResources().getStringArray(R.array.menu_font_size)[Integer.parseInt(Font_Size)]));

        paint.setTextAlign(Paint.Align.CENTER);
        // drawText puts the baseline at the vertical middle, so the glyphs sit mostly in the upper
        // half. Align.CENTER centres them horizontally on the given x.
        canvas.drawText(txt, canvas.getWidth() / 2, canvas.getHeight() / 2, paint);

        return bitmap;
    }

}
