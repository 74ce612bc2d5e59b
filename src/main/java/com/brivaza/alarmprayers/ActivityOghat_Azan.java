/*
 * Displays one day's prayer times for the city stored in the settings table, starting with today,
 * and lets the user toggle between today and tomorrow. Each load re-reads the first settings row
 * and sends the city id down one of three paths. Two fixed id groups get a six-entry list from
 * GetOghat, which oghat_CityOffline shows. Any other id goes to oghat_other_city, which computes
 * the times with PrayTime from the city's coordinates and zone. The fields mokhatab, prayerTimes,
 * shamsiDate, date_shamsi and week_name carry state between the click handlers and these two
 * display methods, so they must be set before either method is called.
 */
package com.brivaza.alarmprayers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brivaza.alarmprayers.database.DatabaseHelper;
import com.brivaza.alarmprayers.database.Mokhatab;
import com.brivaza.alarmprayers.date.shamsi.Utilities;
import com.brivaza.alarmprayers.mohasebe.PrayTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ActivityOghat_Azan extends AppCompatActivity {
    /**
     * Opened in onCreate and closed in onDestroy; every settings and city lookup in this activity
     * goes through this one helper.
     */
    DatabaseHelper mDBHelper;
    /**
     * mokhatab holds the settings row at some times and a city row at others, because the display
     * methods overwrite it; code that needs getCity or the calculation flags re-reads the settings
     * row first.
     */
    Mokhatab mokhatab,mokhatab_t;
    List<Mokhatab> mokhatabha,mokhatabha_t;
    /**
     * shamsiDate and date_shamsi are always given the same string; the first goes into the
     * on-screen header and the second into str_oghat.
     */
    String tabelname,date_shamsi,shamsiDate,str_oghat,week_name;
    Date date2;
    /**
     * cal_d stays on the moment captured in onCreate; cal_t is rebuilt on each tomorrow click as
     * that moment plus one calendar day.
     */
    Calendar cal_d, cal_t;
    Typeface type,type1;
    TextView sham,texts,textt,textz,texta,textm,texte,title1,title2,title3,title4,title5,title6;
    Animation animFadeOut,animFadein;
    ScrollView sw;
    Button btn_towmarra,btn_today;
    /**
     * towmarra is 1 while tomorrow is shown and 0 for today; item_day is the value
     * Utilities.getDay returns for the shown date, and it is passed only to GetTimeCitys1.
     */
    int towmarra=0, item_day;
    ArrayList<String> TimeOghat =new ArrayList<>();
    ArrayList<String> prayerTimes;
    public static final String MESSAGE_STATUS = "message_status";
    SharedPreferences StoreTimeManual, settings;
    /**
     * Sets up the fullscreen layout, database, fonts and animations, wires both day buttons, then
     * runs the first load for today; that load must stay below the findViewById calls because both
     * display methods write to those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oghat_b);
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Opening this screen stops AthanNotificationService.
        stopService(new Intent(getBaseContext(), AthanNotificationService.class));

        mDBHelper=new DatabaseHelper(getBaseContext());
        mDBHelper.getReadableDatabase();
        mDBHelper.openDatabase();

        // date2 is captured once, so both buttons work from the time the activity was created and
        // not from the time of the click.
        date2 = new Date();
        cal_d = Calendar.getInstance();
        cal_d.setTime(date2);
        animFadeOut= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
        animFadein=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);

        type = Typeface.createFromAsset(getBaseContext().getAssets(), "fonts/bkodak.TTF");
        type1 = Typeface.createFromAsset(getBaseContext().getAssets(), "fonts/btitr.TTF");

        btn_towmarra=findViewById(R.id.next_btn);
        btn_today=findViewById(R.id.pervious_btn);
        // Only one of the two buttons is visible at a time; today starts hidden because today is
        // shown first.
        btn_today.setVisibility(View.INVISIBLE);
        btn_towmarra.startAnimation(animFadein);

        // Tomorrow handler: it fades every view out, computes the next day's values, and the
        // display method that runs afterwards fades them back in.
        btn_towmarra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_today.startAnimation(animFadein);
                btn_towmarra.startAnimation(animFadeOut);
                btn_today.setVisibility(View.VISIBLE);
                btn_towmarra.setVisibility(View.INVISIBLE);
                towmarra = 1;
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
                cal_t = Calendar.getInstance();
                cal_t.setTime(date2);
                // Calendar.add rolls the month and year over, so the last day of a month correctly
                // becomes the first day of the next.
                cal_t.add(Calendar.DATE, 1);
                shamsiDate = Utilities.getCurrentShamsidate(cal_t.getTime());
                date_shamsi =shamsiDate;
                // name_days_tomarra takes no date, so the weekday name it returns does not depend
                // on cal_t.
                week_name= Utilities.name_days_tomarra();

                // The settings row is read again here because an earlier display call may have
                // left a city row in mokhatab; getCity must come from the settings row.
                mokhatabha = mDBHelper.getAllSetting("setting_oghat");
                mokhatab = mokhatabha.get(0);
                item_day= Utilities.getDay(cal_t.getTime());

                // City ids are compared as strings; each id in this group gets its times from
                // GetTimeCitys1, which also receives the day value.
                if (mokhatab.getCity().equalsIgnoreCase("259")||mokhatab.getCity().equalsIgnoreCase("43")||mokhatab.getCity().equalsIgnoreCase("51")||mokhatab.getCity().equalsIgnoreCase("239")||mokhatab.getCity().equalsIgnoreCase("300"))
                {
                    GetOghat oghat=new GetOghat();
                    prayerTimes=oghat.GetTimeCitys1(getApplicationContext(),cal_t,item_day,mokhatab.getCity());
                    oghat_CityOffline();
                }
                else if (mokhatab.getCity().equalsIgnoreCase("296")||mokhatab.getCity().equalsIgnoreCase("295")||mokhatab.getCity().equalsIgnoreCase("205")||mokhatab.getCity().equalsIgnoreCase("430")||mokhatab.getCity().equalsIgnoreCase("431")) {
                    GetOghat oghat=new GetOghat();
                    prayerTimes=oghat.GetTimeCitys2(getApplicationContext(),cal_t,mokhatab.getCity());
                    oghat_CityOffline();
                }
                else {
                    // Any other id is computed from coordinates, using the tomorrow calendar.
                    oghat_other_city(cal_t);
                }

            }
        });

        // Today handler: it mirrors the tomorrow handler but uses date2 and cal_d, and it swaps
        // the button visibility back.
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

                shamsiDate = Utilities.getCurrentShamsidate(date2);
                date_shamsi =shamsiDate;
                week_name= Utilities.name_days();

                // The settings row is re-read for the same reason as in the tomorrow handler.
                mokhatabha = mDBHelper.getAllSetting("setting_oghat");
                mokhatab = mokhatabha.get(0);
                item_day= Utilities.getDay(date2);

                if (mokhatab.getCity().equalsIgnoreCase("259")||mokhatab.getCity().equalsIgnoreCase("43")||mokhatab.getCity().equalsIgnoreCase("51")||mokhatab.getCity().equalsIgnoreCase("239")||mokhatab.getCity().equalsIgnoreCase("300"))
                {
                    GetOghat oghat=new GetOghat();
                    prayerTimes=oghat.GetTimeCitys1(getApplicationContext(),cal_d,item_day,mokhatab.getCity());
                    oghat_CityOffline();
                }
                else  if (mokhatab.getCity().equalsIgnoreCase("296")||mokhatab.getCity().equalsIgnoreCase("295")||mokhatab.getCity().equalsIgnoreCase("205")||mokhatab.getCity().equalsIgnoreCase("430")||mokhatab.getCity().equalsIgnoreCase("431")) {
                    GetOghat oghat=new GetOghat();
                    prayerTimes=oghat.GetTimeCitys2(getApplicationContext(),cal_d,mokhatab.getCity());
                    oghat_CityOffline();
                }
                else {
                    oghat_other_city(cal_d);
                }

            }
        });


        sham=findViewById(R.id.textDateShamsi);
        sham.setTypeface(type1);

        shamsiDate = Utilities.getCurrentShamsidate(date2);
        date_shamsi =shamsiDate;
        week_name= Utilities.name_days();


        title1=findViewById(R.id.TextView01);
        title2=findViewById(R.id.TextView02);
        title3=findViewById(R.id.TextView03);
        title4=findViewById(R.id.TextView04);
        title5=findViewById(R.id.TextView05);
        title6=findViewById(R.id.TextView06);
        title1.setTypeface(type);
        title2.setTypeface(type);
        title3.setTypeface(type);
        title4.setTypeface(type);
        title5.setTypeface(type);
        title6.setTypeface(type);

        texts=findViewById(R.id.sobh);
        textt=findViewById(R.id.tolo);
        textz=findViewById(R.id.zohr);
        texta=findViewById(R.id.asr);
        textm=findViewById(R.id.maghreb);
        texte=findViewById(R.id.isha);
        texts.setTypeface(type);
        textt.setTypeface(type);
        textz.setTypeface(type);
        texta.setTypeface(type);
        textm.setTypeface(type);
        texte.setTypeface(type);

        // First load for today; it follows the same three-way choice on the city id as both click
        // handlers, so a change to the id groups has to be made in all three places.
        mokhatabha = mDBHelper.getAllSetting("setting_oghat");
        mokhatab = mokhatabha.get(0);
        item_day= Utilities.getDay(date2);
        if (mokhatab.getCity().equalsIgnoreCase("259")||mokhatab.getCity().equalsIgnoreCase("43")||mokhatab.getCity().equalsIgnoreCase("51")||mokhatab.getCity().equalsIgnoreCase("239")||mokhatab.getCity().equalsIgnoreCase("300"))
        {
            prayerTimes=new GetOghat().GetTimeCitys1(getApplicationContext(),cal_d,item_day,mokhatab.getCity());
            oghat_CityOffline();
        }
        else if (mokhatab.getCity().equalsIgnoreCase("296")||mokhatab.getCity().equalsIgnoreCase("295")||mokhatab.getCity().equalsIgnoreCase("205")||mokhatab.getCity().equalsIgnoreCase("430")||mokhatab.getCity().equalsIgnoreCase("431")) {
            prayerTimes=new GetOghat().GetTimeCitys2(getApplicationContext(),cal_d,mokhatab.getCity());
            oghat_CityOffline();
        }
        else {
            oghat_other_city(cal_d);
        }
    }

    /**
     * Shows a precomputed list. It reads the first six entries of the prayerTimes field in the
     * order of the six time views, so that field must be filled first. It also replaces mokhatab
     * with the city row to get the name.
     */
    void oghat_CityOffline(){
        tabelname="city";
        // The settings city id string is parsed as an int; a non-numeric id would throw
        // NumberFormatException. get(0) assumes the lookup found at least one row.
        mokhatabha = mDBHelper.FindCity(Integer.parseInt(mokhatab.getCity()),tabelname);
        mokhatab = mokhatabha.get(0);
        String cityn=mokhatab.getName();

        String sob=prayerTimes.get(0);
        String tolo=prayerTimes.get(1);
        String zohr=prayerTimes.get(2);
        String asr=prayerTimes.get(3);
        String mgh=prayerTimes.get(4);
        String esh=prayerTimes.get(5);

        texts.setText(sob);
        textt.setText(tolo);
        textz.setText(zohr);
        texta.setText(asr);
        textm.setText(mgh);
        texte.setText(esh);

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

        // The header uses shamsiDate and the week name set by the caller, so those fields must be
        // set before this method runs.
        sham.setText("اوقات شرعی "+cityn+"\n"+week_name+" "+shamsiDate);

        // str_oghat keeps the same date header plus one labelled line per time, separated by
        // newlines.
        str_oghat="اوقات شرعی "+cityn+"\n"+week_name+" "+date_shamsi+"\n"
                +"صبح : "+sob+"\n"
                +"طلوع : "+tolo+"\n"
                +"ظهر : "+zohr+"\n"
                +"عصر : "+asr+"\n"
                +"مغرب : "+mgh+"\n"
                +"عشاء : "+esh;

    }

    /**
     * Calculates the times for the given day from the city's latitude, longitude and time zone, using
     * the calculation settings stored in the settings row.
     */
    void oghat_other_city(Calendar day){
        // The city row comes first, for name, latitude, longitude and zone; the settings row is
        // then re-read for the calculation options. After this method, mokhatab again holds the
        // settings row.
        tabelname="city";
        mokhatabha = mDBHelper.FindCity(Integer.parseInt(mokhatab.getCity()),tabelname);
        mokhatab = mokhatabha.get(0);
        String cityn=mokhatab.getName();
        // Latitude, longitude and zone are stored as text and parsed here; malformed values throw
        // NumberFormatException.
        double arz = Double.parseDouble(mokhatab.getArz());
        double tol = Double.parseDouble(mokhatab.getTol());
        double zone= Double.parseDouble(mokhatab.getZone());

        PrayTime prayers = new PrayTime();
        prayers.setTimeFormat(prayers.Time24);

        mokhatabha=mDBHelper.getAllSetting("setting_oghat");
        mokhatab=mokhatabha.get(0);
        // Stored values 0 to 5 choose the calculation method; any other value matches no case, so
        // PrayTime keeps whatever method it was created with.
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

        // Asr setting 0 chooses Shafii and 1 chooses Hanafi; other values leave PrayTime's own
        // setting in place.
        int calcmethodasr=Integer.parseInt(mokhatab.getMohasebehAsr());
        switch (calcmethodasr) {
            case 0:
                prayers.setAsrJuristic(prayers.Shafii);
                break;
            case 1:
                prayers.setAsrJuristic(prayers.Hanafi);
                break;
        }

        prayers.setAdjustHighLats(prayers.AngleBased);

        //=========== Tunning Module:===========
        StoreTimeManual = getSharedPreferences("time_manual",MODE_PRIVATE);
        String tune_sobh = StoreTimeManual.getString("manual_sobh","0");
        String tune_tolo = StoreTimeManual.getString("manual_tolo","0");
        String tune_zohr = StoreTimeManual.getString("manual_zohr","0");
        String tune_asr   = StoreTimeManual.getString("manual_asr","0");
        String tune_maghreb  = StoreTimeManual.getString("manual_maghreb","0");
        String tune_esha = StoreTimeManual.getString("manual_esha","0");

        // The array has seven slots in PrayTime's order. Slot 4, the sunset slot, is always 0
        // because this screen has no sunset row and no stored offset for it.
        int[] Tunning = { Integer.parseInt(tune_sobh),
                // Fajr
                Integer.parseInt(tune_tolo),
                // Sunrise
                Integer.parseInt(tune_zohr),
                // Dhuhr
                Integer.parseInt(tune_asr),
                // Asr
                0,
                // Sunset
                Integer.parseInt(tune_maghreb),  // Maghrib
                Integer.parseInt(tune_esha), // Isha
        };
        prayers.tune(Tunning);

        double zoneSet;
        // The month and day are those of the day shown.
        int MonthSet = Utilities.getMonth(day.getTime());
        // The zone is raised by one hour only when Utilities.getMonth gives a value below 7, the
        // settings flag is "1", and the day is neither month 1 day 1 nor month 6 day 31. For
        // example, zone 3.5 on month 3 day 10 gives 4.5; on month 1 day 1, or on any day from
        // month 7 on, it stays 3.5.
        if (MonthSet < 7) {
            if (mokhatab.getTimeTabestan().equalsIgnoreCase("1")) {
                if ((Utilities.getMonth(day.getTime()) != 1 || Utilities.getDay(day.getTime()) != 1) && (Utilities.getMonth(day.getTime()) != 6 || Utilities.getDay(day.getTime()) != 31)) {
                    zoneSet = zone + 1;
                } else {
                    zoneSet = zone;
                }
            } else {
                zoneSet = zone;
            }
        } else {
            zoneSet = zone;
        }
        // This local list hides the prayerTimes field, so a computed result never overwrites the
        // list used by oghat_CityOffline.
        ArrayList<String> prayerTimes = prayers.getPrayerTimes(day, arz, tol, zoneSet);

        texts.setText(prayerTimes.get(0));
        textt.setText(prayerTimes.get(1));
        textz.setText(prayerTimes.get(2));
        texta.setText(prayerTimes.get(3));
        // Maghrib and Isha are read from indexes 5 and 6, skipping index 4, to match the
        // seven-slot order of the tune array.
        textm.setText(prayerTimes.get(5));
        texte.setText(prayerTimes.get(6));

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

        sham.setText("اوقات شرعی - "+cityn+"\n"+week_name+" "+shamsiDate);

        // The shared text uses the same index mapping as the views above, so both stay consistent.
        str_oghat="اوقات شرعی "+cityn+"\n"+week_name+" "+date_shamsi+"\n"
                +"صبح : "+prayerTimes.get(0)+"\n"
                +"طلوع : "+prayerTimes.get(1)+"\n"
                +"ظهر : "+prayerTimes.get(2)+"\n"
                +"عصر : "+prayerTimes.get(3)+"\n"
                +"مغرب : "+prayerTimes.get(5)+"\n"
                +"عشاء : "+prayerTimes.get(6);
    }

    /**
     * Closes the database opened in onCreate before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        mDBHelper.closeDatabase();
        super.onDestroy();
    }

}
