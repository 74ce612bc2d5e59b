/*
 * Shows one day's six prayer times for the city saved in the "setting_oghat" row, with a pair of
 * buttons that toggles the screen between today and tomorrow. onCreate and both button listeners
 * follow the same path: read the settings row, branch on the city id, then fill the six time
 * views. Fixed id groups take times looked up by GetOghat and shown by oghat_CityOffline, and
 * every other id gets times computed by PrayTime in oghat_other_city. Each display pass also
 * builds str_oghat, which share_icon later sends along with a per-day comment from a month table.
 * The database opened in onCreate stays open until onDestroy, and the towmarra flag tells
 * share_icon which date is on screen.
 */
package com.brivaza.alarmprayers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brivaza.alarmprayers.Calendar.DateActivity;
import com.brivaza.alarmprayers.database.DatabaseHelper;
import com.brivaza.alarmprayers.database.Mokhatab;
import com.brivaza.alarmprayers.date.shamsi.Utilities;
import com.brivaza.alarmprayers.mohasebe.PrayTime;
import com.brivaza.alarmprayers.qibla.CompassActivity;
import com.brivaza.alarmprayers.setting.Setting_Activity;
import com.brivaza.alarmprayers.setting.Setting_Time_City;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ActivityOghat extends AppCompatActivity

{
    /**
     * Captured once in onCreate and reused by the today button, by the share action and as the
     * base for tomorrow, so all of them refer to the same day even if the activity stays open
     * across a date change.
     */
    Date date2;
    TextView texts, textt, textz, texta, textm, texte;
    TextView title1, title2, title3, title4, title5,
            title6;


    TextView sham;
    ArrayList<String> TimeOghat = new ArrayList<>();
    ScrollView sw;
    String tabelname;
    /**
     * Share text holding a header plus six labelled times; the display method that ran last sets
     * it, and share_icon reads it.
     */
    String str_oghat;
    Typeface type, type1;
    SharedPreferences settings;
    Button btn_today, btn_towmarra;
    public static final String MESSAGE_STATUS = "message_status";
    /**
     * One instance of each animation is started on every view at once, so all views fade together.
     */
    Animation animFadein, animFadeOut;
    DatabaseHelper mDBHelper;
    /**
     * mokhatabha and mokhatab are reused in turn for the settings row, the city row and the
     * month-table row. Whichever query ran last decides what mokhatab holds, so each path re-reads
     * the settings row before branching on the city.
     */
    List<Mokhatab> mokhatabha;
    Mokhatab mokhatab;
    List<Mokhatab> mokhatabha_t;
    Mokhatab mokhatab_t;
    /**
     * cal_d is today, built from date2; cal_t is tomorrow and is only assigned once the tomorrow
     * button has been pressed.
     */
    Calendar cal_d, cal_t;
    /**
     * Value from Utilities.getDay for the date being shown; only GetTimeCitys1 receives it, and
     * share_icon recomputes it before use.
     */
    int item_day;
    /**
     * Date string shown in the on-screen header; date_shamsi is always assigned the same value
     * alongside it and feeds the share text.
     */
    String shamsiDateDisplayed;
    String date_shamsi;
    String week_name;
    /**
     * Six times from GetOghat for the offline branch, read by oghat_CityOffline at indices 0 to 5;
     * oghat_other_city uses its own local list and leaves this field unchanged.
     */
    ArrayList<String> prayerTimes;
    /**
     * 1 while tomorrow is displayed and 0 for today; share_icon uses it to choose between cal_t
     * and date2.
     */
    int towmarra = 0;
    SharedPreferences StoreTimeManual;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.
                oghat_b);

        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Opened here and closed in onDestroy; every settings, city and month lookup in this
        // activity goes through this one helper.
        mDBHelper = new DatabaseHelper(getBaseContext());
        mDBHelper.getReadableDatabase();
        mDBHelper.openDatabase();


        date2 = new Date();
        cal_d = Calendar.getInstance();
        cal_d.setTime(date2);
        animFadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
        animFadein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);


        // type is used for the six titles and the six times, and type1 only for the date header.
        type = Typeface.createFromAsset(getBaseContext().getAssets(), "fonts/" + "bkodak.TTF");
        type1 = Typeface.createFromAsset(getBaseContext().getAssets(), "fonts/" + "btitr.TTF");

        btn_towmarra = findViewById(R.id.next_btn);
        btn_today = findViewById(R.id.pervious_btn);

        // The screen starts on today, so only the tomorrow button shows; each click swaps the two
        // buttons' visibility, so exactly one is visible at a time.
        btn_today.setVisibility(View.INVISIBLE);
        btn_towmarra.startAnimation(animFadein);


        // Switches to tomorrow: swaps the buttons, fades the views out, recomputes the date
        // strings for date2 plus one day and redraws through the same city branch as onCreate,
        // passing cal_t instead of cal_d.
        btn_towmarra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                btn_today.startAnimation(animFadein);
                btn_towmarra.startAnimation(animFadeOut);
                btn_today.setVisibility(View.VISIBLE);
                btn_towmarra.setVisibility(View.INVISIBLE);
                // Set before the redraw, so a later share picks tomorrow's day and month.
                towmarra = 1;


                // The display method called at the end of this click restarts these same views
                // with the fade-in, which replaces this fade-out.
                sham.startAnimation(animFadeOut);
                texts.startAnimation(animFadeOut);
                textt.startAnimation(animFadeOut);
                textz.startAnimation(animFadeOut);
                texta.startAnimation(animFadeOut);
                textm.startAnimation(animFadeOut);
                texte.startAnimation(animFadeOut);
                title1.startAnimation(animFadeOut);
                title2.startAnimation(animFadeOut);
                title3.startAnimation(animFadeOut);
                title4.startAnimation(animFadeOut);
                title5.startAnimation(animFadeOut);
                title6.startAnimation(animFadeOut);

                // Adding one DATE rolls over correctly: from the last day of a month cal_t moves
                // to the first day of the next month, and from the last day of the year into the
                // next year.
                cal_t = Calendar.getInstance();
                cal_t.setTime(date2);
                cal_t.add(Calendar.DATE, 1);

                shamsiDateDisplayed = Utilities.getCurrentShamsidate(cal_t.getTime());
                date_shamsi = shamsiDateDisplayed;
                week_name = Utilities.name_days_tomarra();

                // Re-read on every click because an earlier display pass or share may have left a
                // city or month-table row in mokhatab, while getCity must come from the settings
                // row.
                mokhatabha = mDBHelper.getAllSetting("setting_oghat");
                mokhatab = mokhatabha.get(0);
                item_day = Utilities.getDay(cal_t.getTime());


                // these cities use the offline timetables instead of the calculation
                if (mokhatab.getCity().equalsIgnoreCase("259")
                || mokhatab.getCity().equalsIgnoreCase("43") ||
                        mokhatab.getCity().equalsIgnoreCase("51") ||
                        mokhatab.getCity().equalsIgnoreCase("239") ||
                        mokhatab.getCity().equalsIgnoreCase("300"))
                {
                    GetOghat getoghat = new GetOghat();
                    // The first id group also receives the day value; the second group below gets
                    // only the calendar.
                    prayerTimes = getoghat.GetTimeCitys1(getApplicationContext(), cal_t, item_day,
                            mokhatab.getCity());
                    oghat_CityOffline();

                }
                else if (mokhatab.getCity().equalsIgnoreCase("296") ||
                        mokhatab.getCity().equalsIgnoreCase("295") ||
                        mokhatab.getCity().equalsIgnoreCase("205") ||
                        mokhatab.getCity().equalsIgnoreCase("430") ||
                        mokhatab.getCity().equalsIgnoreCase("431"))
                {
                    GetOghat getoghat = new GetOghat();
                    prayerTimes = getoghat.GetTimeCitys2(getApplicationContext(), cal_t,
                            mokhatab.getCity());
                    oghat_CityOffline();
                } else
                    {
                    // Any other city id has its times computed from coordinates for tomorrow's
                    // calendar.
                    oghat_other_city(cal_t);
                }
            }
        });

            // Mirror of the tomorrow listener: it returns to date2 and cal_d and clears towmarra.
            btn_today.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                btn_today.startAnimation(animFadeOut);
                btn_towmarra.startAnimation(animFadein);
                btn_today.setVisibility(View.INVISIBLE);
                btn_towmarra.setVisibility(View.VISIBLE);

                towmarra = 0;

                sham.startAnimation(animFadeOut);
                texts.startAnimation(animFadeOut);
                textt.startAnimation(animFadeOut);
                textz.startAnimation(animFadeOut);
                texta.startAnimation(animFadeOut);
                textm.startAnimation(animFadeOut);
                texte.startAnimation(animFadeOut);
                title1.startAnimation(animFadeOut);
                title2.startAnimation(animFadeOut);
                title3.startAnimation(animFadeOut);
                title4.startAnimation(animFadeOut);
                title5.startAnimation(animFadeOut);
                title6.startAnimation(animFadeOut);


                shamsiDateDisplayed = Utilities.getCurrentShamsidate(date2);
                date_shamsi = shamsiDateDisplayed;
                week_name = Utilities.name_days();


                mokhatabha = mDBHelper.getAllSetting("setting_oghat");
                mokhatab = mokhatabha.get(0);
                item_day = Utilities.getDay(date2);


                if (mokhatab.getCity().equalsIgnoreCase("259")
                        || mokhatab.getCity().equalsIgnoreCase("43") ||
                        mokhatab.getCity().equalsIgnoreCase("51") ||
                        mokhatab.getCity().equalsIgnoreCase("239") ||
                        mokhatab.getCity().equalsIgnoreCase("300"))
                    {
                    GetOghat getoghat = new GetOghat();
                    prayerTimes = getoghat.GetTimeCitys1(getApplicationContext(), cal_d, item_day,
                            mokhatab.getCity());
                    oghat_CityOffline();

                } else if (mokhatab.getCity().equalsIgnoreCase("296") ||
                        mokhatab.getCity().equalsIgnoreCase("295") ||
                        mokhatab.getCity().equalsIgnoreCase("205") ||
                        mokhatab.getCity().equalsIgnoreCase("430") ||
                        mokhatab.getCity().equalsIgnoreCase("431")) {
                    GetOghat getoghat = new GetOghat();
                    prayerTimes = getoghat.GetTimeCitys2(getApplicationContext(), cal_d
                            , mokhatab.getCity());
                    oghat_CityOffline();
                } else
                    {
                    oghat_other_city(cal_d);
                }
            }
        });

        // The views are looked up after the listeners are registered. The listeners only run after
        // onCreate returns, and by then every field they touch is assigned.
        sham = findViewById(R.id.textDateShamsi);
        sham.setTypeface(type1);


        shamsiDateDisplayed = Utilities.getCurrentShamsidate(date2);


        date_shamsi = shamsiDateDisplayed;
        week_name = Utilities.name_days();


        title1 = findViewById(R.id.TextView01);
        title2 = findViewById(R.id.TextView02);
        title3 = findViewById(R.id.TextView03);
        title4 = findViewById(R.id.TextView04);
        title5 = findViewById(R.id.TextView05);
        title6 = findViewById(R.id.TextView06);

        title1.setTypeface(type);
        title2.setTypeface(type);
        title3.setTypeface(type);
        title4.setTypeface(type);
        title5.setTypeface(type);
        title6.setTypeface(type);



        texts = findViewById(R.id.sobh);
        textt = findViewById(R.id.tolo);
        textz = findViewById(R.id.zohr);
        texta = findViewById(R.id.asr);
        textm = findViewById(R.id.maghreb);
        texte = findViewById(R.id.isha);

        texts.setTypeface(type);
        textt.setTypeface(type);
        textz.setTypeface(type);
        texta.setTypeface(type);
        textm.setTypeface(type);
        texte.setTypeface(type);


        // The initial draw for today uses the same three-way branch as the buttons, so every view
        // above must already be found, because both display methods set text on them.
        mokhatabha = mDBHelper.getAllSetting("setting_oghat");
        mokhatab = mokhatabha.get(0);
        item_day = Utilities.getDay(date2);

        if (mokhatab.getCity().equalsIgnoreCase("259") ||
                mokhatab.getCity().equalsIgnoreCase("43") ||
                mokhatab.getCity().equalsIgnoreCase("51") ||
                mokhatab.getCity().equalsIgnoreCase("239") ||
                mokhatab.getCity().equalsIgnoreCase("300"))
        {
            GetOghat getoghat = new GetOghat();
            prayerTimes = getoghat.GetTimeCitys1(getApplicationContext(), cal_d, item_day,
                    mokhatab.getCity());
            oghat_CityOffline();
        }
        else if (mokhatab.getCity().equalsIgnoreCase("296") ||
                 mokhatab.getCity().equalsIgnoreCase("295") ||
                 mokhatab.getCity().equalsIgnoreCase("205") ||
                 mokhatab.getCity().equalsIgnoreCase("430") ||
                 mokhatab.getCity().equalsIgnoreCase("431"))
        {
            GetOghat getoghat = new GetOghat();
            prayerTimes = getoghat.GetTimeCitys2(getApplicationContext(), cal_d
            , mokhatab.getCity());
            oghat_CityOffline();
        }
        else
            {oghat_other_city(cal_d);}}

/**
 * Shows the times GetOghat already stored in prayerTimes. It looks up the city row by numeric id
 * for the name, writes indices 0 to 5 into the six views in order, fades them in and builds the
 * header and the share text. It must run while mokhatab is still the settings row, and afterwards
 * mokhatab holds the city row. A non-numeric id makes parseInt throw, and an empty result makes
 * get(0) throw.
 */
void oghat_CityOffline()
{
    tabelname = "city";
    mokhatabha = mDBHelper.FindCity(Integer.parseInt(mokhatab.getCity()), tabelname);
    mokhatab = mokhatabha.get(0);
    String name_city = mokhatab.getName();


    String str_sobh = prayerTimes.get(0);
    String str_tolo = prayerTimes.get(1);
    String str_zohr = prayerTimes.get(2);
    String str_asr = prayerTimes.get(3);
    String str_maghreb = prayerTimes.get(4);
    String str_esha = prayerTimes.get(5);

    texts.setText(str_sobh);
    textt.setText(str_tolo);
    textz.setText(str_zohr);
    texta.setText(str_asr);
    textm.setText(str_maghreb);
    texte.setText(str_esha);

    sham.startAnimation(animFadein);
    texts.startAnimation(animFadein);
    textt.startAnimation(animFadein);
    textz.startAnimation(animFadein);
    texta.startAnimation(animFadein);
    textm.startAnimation(animFadein);
    texte.startAnimation(animFadein);
    title1.startAnimation(animFadein);
    title2.startAnimation(animFadein);
    title3.startAnimation(animFadein);
    title4.startAnimation(animFadein);
    title5.startAnimation(animFadein);
    title6.startAnimation(animFadein);
    // The header has two lines: the city, then the weekday and date.
    sham.setText("اوقات شرعی " + name_city + "\n" + week_name + " " + shamsiDateDisplayed);

    str_oghat = ("اوقات شرعی " + name_city + "\n" + week_name + " " + date_shamsi + "\n" +
            "صبح : " + str_sobh + "\n" + "طلوع : "
            + str_tolo + "\n" + "ظهر : " + str_zohr + "\n" + "عصر : " +
            str_asr + "\n" + "مغرب : " + str_maghreb + "\n" + "عشاء : " + str_esha);

}


/**
 * Computes the times with PrayTime for calendar ca. The city row supplies latitude, longitude and
 * zone. The settings row is then read again for the calculation method, the Asr rule and the
 * daylight flag, so afterwards mokhatab holds the settings row.
 */
void oghat_other_city(Calendar ca)
{
    tabelname = "city";
    mokhatabha = mDBHelper.FindCity(Integer.parseInt(mokhatab.getCity()), tabelname);
    mokhatab = mokhatabha.get(0);
    String name_city = mokhatab.getName();
    double lat = Double.parseDouble(mokhatab.getArz());
    double lon = Double.parseDouble(mokhatab.getTol());
    double timeZone = Double.parseDouble(mokhatab.getZone());

    PrayTime prayers = new PrayTime();
    prayers.setTimeFormat(prayers.Time24);
    // The city row replaced mokhatab above, and the calculation fields below live in the settings
    // row, so that row is fetched again.
    mokhatabha = mDBHelper.getAllSetting("setting_oghat");
    mokhatab = mokhatabha.get(0);

    // Values 0 to 5 select a method; any other value skips setCalcMethod and leaves whatever
    // PrayTime was built with.
    int me = Integer.parseInt(mokhatab.getMohasebeh());
    switch (me) {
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

    // 0 and 1 pick the Asr rule; any other value makes no call.
    int ms = Integer.parseInt(mokhatab.getMohasebehAsr());
    switch (ms)
    {
        case 0:
            prayers.setAsrJuristic(prayers.Shafii);
            break;
        case 1:
            prayers.setAsrJuristic(prayers.Hanafi);
            break;
    }

    prayers.setAdjustHighLats(prayers.AngleBased);

    // Per-time adjustments saved by the user; a missing key reads as "0", meaning no tuning, and a
    // stored value that is not an integer makes parseInt throw.
    StoreTimeManual = getSharedPreferences("time_manual", MODE_PRIVATE);

    String sobh = StoreTimeManual.getString("manual_sobh", "0");
    String tolo = StoreTimeManual.getString("manual_tolo", "0");
    String zohr = StoreTimeManual.getString("manual_zohr", "0");
    String asr = StoreTimeManual.getString("manual_asr", "0");
    String maghreb = StoreTimeManual.getString("manual_maghreb", "0");
    String isha = StoreTimeManual.getString("manual_esha", "0");

    // Seven slots match the seven times PrayTime returns. Slot 4 is never shown on this screen and
    // always gets 0. The maghreb and isha offsets go into slots 5 and 6, the same indices read
    // below.
    int offsets[] = {Integer.parseInt(sobh), Integer.parseInt(tolo), Integer.parseInt(zohr),
            Integer.parseInt(asr), 0, Integer.parseInt(maghreb), Integer.parseInt(isha)};
    prayers.tune(offsets);


    // daylight saving adds one hour to the zone in the first six months
    int item_month = Utilities.getMonth(ca.getTime());
    int day_of_month = Utilities.getDay(ca.getTime());
    // Example with the flag set to "1": month 3 day 10 gives zone plus one. Month 1 day 1 and
    // month 6 day 31 are excluded and keep the base zone. Month 7 or later never adds anything.
    if( (item_month < 7) && mokhatab.getTimeTabestan().equalsIgnoreCase("1"))
        if ((item_month != 1 || day_of_month != 1)
                && (item_month != 6 || day_of_month != 31))
        {
            timeZone = timeZone + 1;
        }

    // This local list shadows the field of the same name, so the field keeps the last offline
    // lookup.
    ArrayList<String> prayerTimes = prayers.getPrayerTimes(ca, lat, lon,
            timeZone);


    String str_sobh = prayerTimes.get(0);
    String str_tolo = prayerTimes.get(1);
    String str_zohr = prayerTimes.get(2);
    String str_asr = prayerTimes.get(3);
    // Index 4 is skipped; maghreb and isha come from indices 5 and 6, matching the offset slots
    // above.
    String str_maghreb = prayerTimes.get(5);
    String str_esha = prayerTimes.get(6);

    texts.setText(str_sobh);
    textt.setText(str_tolo);
    textz.setText(str_zohr);
    texta.setText(str_asr);
    textm.setText(str_maghreb);
    texte.setText(str_esha);

    sham.startAnimation(animFadein);
    texts.startAnimation(animFadein);
    textt.startAnimation(animFadein);
    textz.startAnimation(animFadein);
    texta.startAnimation(animFadein);
    textm.startAnimation(animFadein);
    texte.startAnimation(animFadein);
    title1.startAnimation(animFadein);
    title2.startAnimation(animFadein);
    title3.startAnimation(animFadein);
    title4.startAnimation(animFadein);
    title5.startAnimation(animFadein);
    title6.startAnimation(animFadein);

    // Unlike the offline header, this one puts a dash between the title and the city name.
    sham.setText("اوقات شرعی" + " - " + name_city + "\n" + week_name + " " + shamsiDateDisplayed);


    str_oghat = ("اوقات شرعی " + name_city + "\n" + week_name + " " + date_shamsi + "\n" +
            "صبح : " + prayerTimes.get(0) + "\n" + "طلوع : " + prayerTimes.get(1) + "\n" + "ظهر : " +
            prayerTimes.get(2) + "\n" + "عصر : " +
            prayerTimes.get(3) + "\n" + "مغرب : " + prayerTimes.get(5) + "\n" + "عشاء : " + prayerTimes.get(6));

}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    /**
     * Shares str_oghat prefixed by a comment for the displayed day. Day and month come from cal_t
     * when tomorrow is shown, otherwise from date2. Months above 6 are folded onto 1 to 6 to name
     * the table: month 8 becomes "m2", and month 3 stays "m3". The first row findContacts returns
     * supplies the comment, and mokhatab is left holding that row.
     */
    void share_icon()
    {
        int item_month;

        // towmarra is only 1 after the tomorrow listener ran, and that listener assigns cal_t
        // first, so cal_t is set here.
        if (towmarra == 1) {
            item_day = Utilities.getDay(cal_t.getTime());
            item_month = Utilities.getMonth(cal_t.getTime());
        } else {
            item_day = Utilities.getDay(date2);
            item_month = Utilities.getMonth(date2);
        }


        if (item_month > 6)
            item_month = item_month - 6;
        tabelname = "m" + Integer.toString(item_month);

        mokhatabha = mDBHelper.findContacts(item_day, tabelname);

        mokhatab = mokhatabha.get(0);
        String comment = mokhatab.getComment();

        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, comment + "\n" + str_oghat);
        // The chooser lets the user pick the receiving app; if no activity can take the intent, a
        // toast is shown instead.
        try {
            startActivity(Intent.createChooser(intent, "اشتراک..."));
        } catch
                (ActivityNotFoundException ex) {
            Toast.makeText(this, "No App client installed.", Toast.LENGTH_LONG).show();
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including ids not listed, so each menu event counts as
        // handled.
        switch (item.getItemId())
        {
            case R.id.action_settings:
                startActivity(new Intent(this, Setting_Activity.class));
                break;
            case R.id.action_location:
                startActivity(new Intent(this, Setting_Time_City.class));
                break;
            case R.id.action_qible:
                startActivity(new Intent(this, CompassActivity.class));
                break;
            case R.id.action_share:
                share_icon();
                break;
            case R.id.action_calendar:
                startActivity(new Intent(this, DateActivity.class));
                break;



        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Closes the database opened in onCreate before the activity is torn down.
        mDBHelper.closeDatabase();
        super.onDestroy();
    }

}
