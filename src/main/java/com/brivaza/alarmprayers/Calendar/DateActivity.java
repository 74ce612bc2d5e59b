/*
 * Shows a Jalali month grid in a GridView with previous and next buttons, and opens a dialog of
 * six daily times when a day cell is tapped. The month and year fields are shared: the arrow
 * handlers move them and rebuild the adapter, and the click handler reads them to build the tapped
 * date. For the tapped date, the click handler reads the stored city setting and picks one of
 * three fill methods. Two of them read ready rows from per-city tables. The third computes times
 * with PrayTime from the city's coordinates. Before any fill method runs, the click handler must
 * bind the sobh to esha TextView fields to the dialog and open the db field.
 */
package com.brivaza.alarmprayers.Calendar;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brivaza.alarmprayers.R;
import com.brivaza.alarmprayers.database.DatabaseHelper;
import com.brivaza.alarmprayers.database.Mokhatab;
import com.brivaza.alarmprayers.mohasebe.PrayTime;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

public class DateActivity extends AppCompatActivity {
    private static final String tag = "DateActivity";
    GridView calendarGV;
    /**
     * Shown Iranian month (1 to 12) and year; both arrow handlers change them, and the click
     * handler reads them.
     */
    int month, year ,item_day;
    DateConvertor dateConvertor;
    JalaliCal jalaliCalAdapter;
    private Button prevMonth,nextMonth;
    TextView currentMonth,monday,satrday,wensday,thursday,thusday,sunday,fridy;
    private SharedPreferences pref;
    Typeface type;
    Typeface type1;
    TextView selectedDayMonthYear;
    /**
     * Day of the last tapped cell; at startup it holds today's Iranian day, which is used to mark
     * today in the first grid.
     */
    int day;
    Context context;
    /**
     * Opened in the click handler and closed after the chosen fill method returns; the fill
     * methods use it through this field, so they only work between those two calls.
     */
    DatabaseHelper db;
    List<Mokhatab> mokhatabha;
    Mokhatab mokhatab, mokhatab_t;
    List<Mokhatab> mokhatabha_t;
    /**
     * Bound to the current dialog's views on each tap before a fill method writes into them;
     * txtDate_Main is never assigned here.
     */
    TextView sobh, tolo, zohr, asr, maghreb, esha, txtDate_Main;
    /**
     * Table name picked by the fill method that is running; each offline method sets it before it
     * queries.
     */
    String tabelname;
    /**
     * The "time_manual" preferences holding the per-time minute offsets used by oghat_Citys.
     */
    SharedPreferences StoreTimeManual;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date);

        getSupportActionBar().setTitle("تقویم شمسی");

        type = Typeface.createFromAsset(this.getBaseContext().getAssets(), "fonts/bnazaninbd.TTF");
        type1 = Typeface.createFromAsset(this.getBaseContext().getAssets(), "fonts/btitr.TTF");

        fridy      = findViewById(R.id.txt_fridy);
        thusday    = findViewById(R.id.txt_thusday);
        wensday    = findViewById(R.id.txt_wensday);
        thursday   = findViewById(R.id.txt_thursaday);
        monday     = findViewById(R.id.txt_monday);
        satrday    = findViewById(R.id.txt_saturday);
        sunday     = findViewById(R.id.txt_sunday);

        fridy.setTypeface(type);
        thusday.setTypeface(type);
        wensday.setTypeface(type);
        thursday.setTypeface(type);
        monday.setTypeface(type);
        satrday.setTypeface(type);
        sunday.setTypeface(type);

        dateConvertor = new DateConvertor();
        calendarGV = findViewById(R.id.calendar);
        currentMonth = findViewById(R.id.currentMonth);
        currentMonth.setTypeface(type1);
        prevMonth = findViewById(R.id.prevMonth);
        nextMonth = findViewById(R.id.nextMonth);

                // The grid starts at today's Iranian date; month is 1-based, so getMonthName is
                // indexed with month-1, e.g. month 1 reads name 0.
                month = dateConvertor.getIranianMonth();
                year = dateConvertor.getIranianYear();
                day = dateConvertor.getIranianDay();


                currentMonth.setText(dateConvertor.getMonthName(month-1) + " " + year);
                jalaliCalAdapter = new JalaliCal(getApplicationContext(), year, dateConvertor.getIranianMonth(), day);
                jalaliCalAdapter.notifyDataSetChanged();
                calendarGV.setAdapter(jalaliCalAdapter);


        // On SDKs below 9 the title is replaced by a PersianReshape version of the same text.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {//<9
            currentMonth.setText(PersianReshape.reshape(dateConvertor.getMonthName(month-1) + " " + year));
        }

        calendarGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The day is read from the cell's visible text, so the text must parse as an int;
                // a cell showing 0 is ignored by the check below.
                final String DayText = ((TextView) view.findViewById(R.id.calendar_day_gridcell)).getText().toString();
                DateActivity.this.day = Integer.valueOf(DayText);
                if (DateActivity.this.day != 0) {
                    // CurrentDate only supplies the dialog title. The shared dateConvertor is also
                    // moved to the tapped date, but the arrow handlers only use it for month
                    // names.
                    DateConvertor CurrentDate = new DateConvertor();
                    CurrentDate.setIranianDate(DateActivity.this.year, DateActivity.this.month,DateActivity.this.day);
                    final int year = DateActivity.this.year;
                    final int month = DateActivity.this.month;
                    final int day = DateActivity.this.day;
                    dateConvertor.setIranianDate(DateActivity.this.year, DateActivity.this.month,DateActivity.this.day);

                    //اوقات شرعی
                    final Dialog dialog = new Dialog(DateActivity.this);
                    dialog.setContentView(R.layout.show_oghat);

                    TextView txtDatedialog = dialog.findViewById(R.id.textDate);
                    sobh = dialog.findViewById(R.id.textSobh);
                    tolo = dialog.findViewById(R.id.textTolo);
                    zohr = dialog.findViewById(R.id.textZohr);
                    asr = dialog.findViewById(R.id.textAsr);
                    maghreb = dialog.findViewById(R.id.textMaghreb);
                    esha = dialog.findViewById(R.id.textEsha);
                    txtDatedialog.setText("اوقات شرعی " + CurrentDate.getIranianYear() + "/" + CurrentDate.getIranianMonth() + "/" + CurrentDate.getIranianDay());
                    txtDatedialog.setTypeface(type1);

                    //گرفتن اطلاعات از دیتابیس

                    db = new DatabaseHelper(DateActivity.this.getBaseContext());
                    // The database is opened before the setting is read and stays open through the
                    // fill method, which reuses db for its own queries.
                    db.getReadableDatabase();
                    db.openDatabase();

                    mokhatabha = db.getAllSetting("setting_oghat");//گرفتن تنظیمات شهر
                    // Only the first settings row is used; an empty result throws
                    // IndexOutOfBoundsException here, outside any try block.
                    mokhatab = mokhatabha.get(0);

                    // The stored city id picks the source. The first five ids use per-month
                    // tables, the next five use one table per city keyed by month and day, and any
                    // other id computes times from coordinates.
                    if (mokhatab.getCity().equalsIgnoreCase("259") || mokhatab.getCity().equalsIgnoreCase("43") || mokhatab.getCity().equalsIgnoreCase("51") || mokhatab.getCity().equalsIgnoreCase("239") || mokhatab.getCity().equalsIgnoreCase("300")  ) {
                        oghat_CityOffline1(mokhatab.getCity(), month, day);
                        dialog.show();
                    } else if (mokhatab.getCity().equalsIgnoreCase("296") || mokhatab.getCity().equalsIgnoreCase("295") || mokhatab.getCity().equalsIgnoreCase("205") || mokhatab.getCity().equalsIgnoreCase("430") || mokhatab.getCity().equalsIgnoreCase("431")  ) {
                        oghat_CityOffline2(mokhatab.getCity(), month, day);
                        dialog.show();
                    }else
                    {
                        oghat_Citys(mokhatab.getCity(), year, month, day);
                        dialog.show();
                    }
                    // Closed only after the fill method returns, because every fill method queries
                    // through db.
                    db.closeDatabase();


                    // The close button is wired after show(); it only dismisses this tap's dialog.
                    Button btnClose = dialog.findViewById(R.id.btnExit);
                    btnClose.setTypeface(type1);
                    btnClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });


                }
            }
        });
        prevMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps from month 1 back to 12 of the previous year, e.g. 1/1403 becomes 12/1402.
                if (month <= 1) {
                    month = 12;
                    year--;
                } else {
                    month--;
                }
                Log.d(tag, "Setting Prev Month in GridCellAdapter: " + "Month: " + month + " Year: " + year);
                // Rebuilds the adapter before the title changes; both use the fields just updated.
                setGridCellAdapterToDate(month, year);
                currentMonth.setText(dateConvertor.getMonthName(month-1) + " " + year);
            }
        });
        nextMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps from month 12 forward to 1 of the next year, e.g. 12/1402 becomes 1/1403.
                if (month > 11) {
                    month = 1;
                    year++;
                } else {
                    month++;
                }
                Log.d(tag, "Setting Next Month in GridCellAdapter: " + "Month: " + month + " Year: " + year);
                setGridCellAdapterToDate(month, year);
                currentMonth.setText(dateConvertor.getMonthName(month - 1) + " " + year);
            }
        });

    }

    /**
     * Fills the dialog from a per-month table whose name is a city prefix plus the month number,
     * e.g. id 259 in month 3 queries "m3". Ids 43 and 51 share one prefix. An id outside the five
     * leaves tabelname unchanged from the previous call.
     */
    void oghat_CityOffline1(String cityid, int month, int day) {

        if (cityid.equalsIgnoreCase("259")) {
            tabelname = "m" + month;

        } else if (cityid.equalsIgnoreCase("43")) {
            tabelname = "urmia" + month;

        } else if (cityid.equalsIgnoreCase("51")) {
            tabelname = "urmia" + month;

        } else if (cityid.equalsIgnoreCase("239")) {
            tabelname = "ahel" + month;

        } else if (cityid.equalsIgnoreCase("300")) {
            tabelname = "kermansha" + month;

        }

        try {

            //get data source
            mokhatabha = db.findContacts(day, tabelname);
            mokhatab = mokhatabha.get(0);

            mokhatabha_t = db.getAllSetting("setting_oghat");
            mokhatab_t = mokhatabha_t.get(0);
            String x_sobh, x_tolo, x_zohr, x_asr, x_maghreb, x_esha;

            // In months 1 to 6 with the summer-time setting "0", one hour is taken off each stored
            // time, except on 1/1 and 6/31, which are shown as stored.
            if (month < 7 && mokhatab_t.getTimeTabestan().equalsIgnoreCase("0")) {
                if ((month == 1 && day == 1) || (month == 6 && day == 31)) {
                    x_sobh = mokhatab.getSobh();
                    x_tolo = mokhatab.getTolo();
                    x_zohr = mokhatab.getZohr();
                    x_asr = mokhatab.getAsr();
                    x_maghreb = mokhatab.getMaghreb();
                    x_esha = mokhatab.getEsha();
                } else {
                    // Sobh and tolo are treated as a one-digit hour followed by three characters,
                    // e.g. "5:12" gives 4 plus ":12", which is "4:12". The other four use a
                    // two-digit hour, e.g. "12:30" gives "11:30". A value in any other shape
                    // throws and is shown as a toast.
                    x_sobh = (Integer.parseInt(mokhatab.getSobh().substring(0, 1)) - 1) + mokhatab.getSobh().substring(1, 4);
                    x_tolo = (Integer.parseInt(mokhatab.getTolo().substring(0, 1)) - 1) + mokhatab.getTolo().substring(1, 4);
                    x_zohr = (Integer.parseInt(mokhatab.getZohr().substring(0, 2)) - 1) + mokhatab.getZohr().substring(2, 5);
                    x_asr = (Integer.parseInt(mokhatab.getAsr().substring(0, 2)) - 1) + mokhatab.getAsr().substring(2, 5);
                    x_maghreb = (Integer.parseInt(mokhatab.getMaghreb().substring(0, 2)) - 1) + mokhatab.getMaghreb().substring(2, 5);
                    x_esha = (Integer.parseInt(mokhatab.getEsha().substring(0, 2)) - 1) + mokhatab.getEsha().substring(2, 5);
                }
            } else {
                x_sobh = mokhatab.getSobh();
                x_tolo = mokhatab.getTolo();
                x_zohr = mokhatab.getZohr();
                x_asr = mokhatab.getAsr();
                x_maghreb = mokhatab.getMaghreb();
                x_esha = mokhatab.getEsha();
            }


            // Each label is a Persian prefix plus the time, set on the dialog's fields bound in
            // the click handler.
            sobh.setText("صبح: " + x_sobh);
            tolo.setText("طلوع: " + x_tolo);
            zohr.setText("ظهر: " + x_zohr);
            asr.setText("عصر: " + x_asr);
            maghreb.setText("مغرب: " + x_maghreb);
            esha.setText("عشاء: " + x_esha);

            sobh.setTypeface(type);
            tolo.setTypeface(type);
            zohr.setTypeface(type);
            asr.setTypeface(type);
            maghreb.setTypeface(type);
            esha.setTypeface(type);
        } catch (Exception e) {
            // Any failure, such as a missing row or a value that is not in the expected shape, is
            // reported as a short toast of the exception message.
            displayExceptionMessage(e.getMessage());
        }
    }

    /**
     * Same as oghat_CityOffline1, except that each city has one table and FindOghat selects the
     * row by both month and day. A cityid that is not numeric throws NumberFormatException before
     * the try block.
     */
    void oghat_CityOffline2(String cityid, int month, int day) {

        int cid = Integer.parseInt(cityid);

        // An id outside these five cases leaves tabelname as set by an earlier call.
        switch (cid) {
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

            mokhatabha = db.FindOghat(month, day, tabelname);
            mokhatab = mokhatabha.get(0);

            mokhatabha_t = db.getAllSetting("setting_oghat");
            mokhatab_t = mokhatabha_t.get(0);

            String x_sobh, x_tolo, x_zohr, x_asr, x_maghreb, x_esha;

            // Uses the same one-hour adjustment and the same 1/1 and 6/31 exceptions as
            // oghat_CityOffline1.
            if (month < 7 && mokhatab_t.getTimeTabestan().equalsIgnoreCase("0")) {
                if ((month == 1 && day == 1) || (month == 6 && day == 31)) {
                    x_sobh = mokhatab.getSobh();
                    x_tolo = mokhatab.getTolo();
                    x_zohr = mokhatab.getZohr();
                    x_asr = mokhatab.getAsr();
                    x_maghreb = mokhatab.getMaghreb();
                    x_esha = mokhatab.getEsha();
                } else {
                     x_sobh = (Integer.parseInt(mokhatab.getSobh().substring(0, 1)) - 1) +  mokhatab.getSobh().substring(1, 4);
                     x_tolo = (Integer.parseInt(mokhatab.getTolo().substring(0, 1)) - 1) + mokhatab.getTolo().substring(1, 4);
                     x_zohr = (Integer.parseInt(mokhatab.getZohr().substring(0, 2)) - 1) + mokhatab.getZohr().substring(2, 5);
                     x_asr = (Integer.parseInt(mokhatab.getAsr().substring(0, 2)) - 1) + mokhatab.getAsr().substring(2, 5);
                     x_maghreb = (Integer.parseInt(mokhatab.getMaghreb().substring(0, 2)) - 1) + mokhatab.getMaghreb().substring(2, 5);
                     x_esha = (Integer.parseInt(mokhatab.getEsha().substring(0, 2)) - 1) + mokhatab.getEsha().substring(2, 5);
                }
            } else {
                x_sobh = mokhatab.getSobh();
                x_tolo = mokhatab.getTolo();
                x_zohr = mokhatab.getZohr();
                x_asr = mokhatab.getAsr();
                x_maghreb = mokhatab.getMaghreb();
                x_esha = mokhatab.getEsha();
            }


            sobh.setText("صبح: " + x_sobh);
            tolo.setText("طلوع: " + x_tolo);
            zohr.setText("ظهر: " + x_zohr);
            asr.setText("عصر: " + x_asr);
            maghreb.setText("مغرب: " + x_maghreb);
            esha.setText("عشاء: " + x_esha);

            sobh.setTypeface(type);
            tolo.setTypeface(type);
            zohr.setTypeface(type);
            asr.setTypeface(type);
            maghreb.setTypeface(type);
            esha.setTypeface(type);
        } catch (Exception e) {
            displayExceptionMessage(e.getMessage());
        }
    }

    /**
     * Computes the times for a city row found by id. It reads latitude, longitude and zone from
     * the row, configures PrayTime from the settings row and the manual offsets, converts the
     * Jalali date to Gregorian, and asks for that day's times.
     */
    void oghat_Citys(String cityid, int year, int month, int day) {

        try {

            tabelname = "city";

            // The city id must be numeric; the first matching row supplies the coordinates and
            // zone as strings, which are parsed below.
            mokhatabha = db.FindCity(Integer.parseInt(cityid), tabelname);

            mokhatab = mokhatabha.get(0);


            double lat = Double.parseDouble(mokhatab.getArz()); //lat
            double lng = Double.parseDouble(mokhatab.getTol());//lng

            double tz = Double.parseDouble(mokhatab.getZone());  //timezone

            PrayTime prayers = new PrayTime();

// Time Format
            prayers.setTimeFormat(prayers.Time24);

//setting oghat
            mokhatabha = db.getAllSetting("setting_oghat");//گرفتن تنظیمات شهر
            // mokhatab is reused here and now holds the settings row; the city values have already
            // been copied into lat, lng and tz.
            mokhatab = mokhatabha.get(0);


// Calculation Method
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

            // 0 selects Shafii and 1 selects Hanafi; other values keep the default.
            switch (Integer.parseInt(mokhatab.getMohasebehAsr())) {
                case 0:
                    prayers.setAsrJuristic(prayers.Shafii);
                    break;
                case 1:
                    prayers.setAsrJuristic(prayers.Hanafi);
                    break;
            }
            prayers.setAdjustHighLats(prayers.AngleBased);
            // Each manual offset defaults to "0" when it is absent. A stored value that is not an
            // integer throws here and ends in the toast.
            StoreTimeManual = getSharedPreferences("time_manual", MODE_PRIVATE);
            String manual_sobh = StoreTimeManual.getString("manual_sobh", "0");
            String manual_tolo = StoreTimeManual.getString("manual_tolo", "0");
            String manual_zohr = StoreTimeManual.getString("manual_zohr", "0");
            String manual_asr = StoreTimeManual.getString("manual_asr", "0");
            String manual_maghreb = StoreTimeManual.getString("manual_maghreb", "0");
            String manual_esha = StoreTimeManual.getString("manual_esha", "0");

            // The order matches the indices read below. Slot 4 is always tuned by 0, and index 4
            // of the result is never shown.
            int[] offsets = {
                    Integer.parseInt(manual_sobh),
                    Integer.parseInt(manual_tolo),
                    Integer.parseInt(manual_zohr),
                    Integer.parseInt(manual_asr), 0,
                    Integer.parseInt(manual_maghreb),
                    Integer.parseInt(manual_esha)};

            prayers.tune(offsets);


            //convert shamsi to miladi

            DateConverter converter = new DateConverter();

            // GregorianCalendar counts months from 0, so the converter's month is shifted down by
            // one below.
            converter.persianToGregorian(year, month, day);


            GregorianCalendar cal = new GregorianCalendar(converter.getYear(), converter.getMonth() - 1, converter.getDay());

            double zone_now;

            // daylight saving adds an hour, except on the first and last day of the period
            if (month < 7 && mokhatab.getTimeTabestan().equalsIgnoreCase("1")) {
                if ((month == 1 && day == 1) || (month == 6 && day == 31)) {
                    zone_now = tz;
                } else {
                    zone_now = tz + 1.0;
                }
            } else {
                zone_now = tz;
            }


            // Indices 0 to 3 and 5 to 6 fill the six fields; index 4 is skipped.
            ArrayList<String> prayerTimes = prayers.getPrayerTimes(cal, lat, lng, zone_now);
            String fajr = prayerTimes.get(0);
            String sunrise = prayerTimes.get(1);
            String dhuhr = prayerTimes.get(2);

            String asr = prayerTimes.get(3);
            String maghrib = prayerTimes.get(5);
            String isha = prayerTimes.get(6);

            sobh.setText("صبح: " + fajr);
            tolo.setText("طلوع: " + sunrise);
            zohr.setText("ظهر: " + dhuhr);
            // this. is needed because the local strings asr and maghrib are in scope; maghreb has
            // no clash, but it is written the same way.
            this.asr.setText("عصر: " + asr);
            this.maghreb.setText("مغرب: " + maghrib);
            esha.setText("عشاء: " + isha);

            sobh.setTypeface(type);
            tolo.setTypeface(type);
            zohr.setTypeface(type);
            this.asr.setTypeface(type);
            this.maghreb.setTypeface(type);
            esha.setTypeface(type);
        } catch (Exception e) {
            // Besides the toast, the stack trace is printed, unlike the offline paths.
            e.printStackTrace();
            displayExceptionMessage(e.getMessage());
        }

    }

    /**
     * Shows msg as a short toast; every fill method sends its caught exceptions here.
     */
    public void displayExceptionMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

    }



    /**
     * Rebuilds the grid for the given month. Today is marked only when the shown month is the
     * current Iranian month and year; otherwise day 1 is passed.
     */
    private void setGridCellAdapterToDate(int month, int year) {
        // The fields, not the parameters, decide whether today is marked. Both arrow handlers
        // update the fields before this call, so the two agree.
        DateConvertor temp = new DateConvertor();
        int day;
        if (this.month == temp.getIranianMonth() && this.year == temp.getIranianYear()) {
            day = temp.getIranianDay();
        } else {
            day = 1;
        }
        // A new adapter replaces the old one on every month change rather than being updated in
        // place.
        jalaliCalAdapter = new   JalaliCal(getApplicationContext(), year, month, day);

        jalaliCalAdapter.notifyDataSetChanged();
        calendarGV.setAdapter(jalaliCalAdapter);
    }

}
