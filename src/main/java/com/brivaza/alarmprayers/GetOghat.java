/*
 * Looks up one day's prayer times for a city in the bundled database and returns them as six
 * strings in the order sobh, tolo, zohr, asr, maghreb, esha. GetTimeCitys1 picks a monthly table
 * from a fixed set of city ids and reads the row for the given day. GetTimeCitys2 first reads the
 * city's row from the city table and uses its day value to choose a per-area table, which it reads
 * by month and day. Both then read the setting_oghat row and, in months 1 to 6 with time_tabestan
 * set to "0", move each hour back by one. Fields such as tabelname and mokhatab keep the values of
 * the previous call on the same object.
 */
package com.brivaza.alarmprayers;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.brivaza.alarmprayers.database.DatabaseHelper;
import com.brivaza.alarmprayers.database.Mokhatab;
import com.brivaza.alarmprayers.date.shamsi.Utilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GetOghat {
    public static final String MESSAGE_STATUS = "message_status";
    SharedPreferences settings, StoreTimeManual;
    Date date2;
    List<Mokhatab> mokhatabha, mokhatabha_t;
    Calendar cal_d, cal_t;
    Mokhatab mokhatab, mokhatab_t;
    int item_day;
    Context mContext;
    DatabaseHelper mDBHelper;
    int towmarra = 0;
    String tabelname, week_name;
    String timeText;


    /**
     * The row is found by the day argument, but the table's month and the shift rule both come
     * from cal_d.
     */
    public ArrayList<String> GetTimeCitys1(Context context, Calendar cal_d, int day, String cityId) {

        ArrayList<String> times = new ArrayList<>();
        // These strings go back unchanged when the lookup throws before any of them is reassigned.
        String prayersqlite_sobh = "6";
        String prayersqlite_zohr = "12";
        String prayersqlite_asr = "4";
        String prayersqlite_maghreb = "7";
        String prayersqlite_esha = "9";
        String prayersqlite_tolo = "7";
        mContext = context;
        item_day = day;
        mDBHelper = new DatabaseHelper(mContext);
        mDBHelper.getReadableDatabase();
        mDBHelper.openDatabase();

        // Only ids 259, 43, 51, 239 and 300 name a table, with 43 and 51 sharing the urmia tables;
        // for any other id tabelname keeps whatever an earlier call on this object set. The name
        // is the prefix followed by the month number from Utilities.getMonth, so month 3 with id
        // 259 gives m3.
        if (cityId.equalsIgnoreCase("259")) {
            tabelname = "m" + Utilities.getMonth(cal_d.getTime());
        } else if (cityId.equalsIgnoreCase("43")) {
            tabelname = "urmia" + Utilities.getMonth(cal_d.getTime());
        } else if (cityId.equalsIgnoreCase("51")) {
            tabelname = "urmia" + Utilities.getMonth(cal_d.getTime());
        } else if (cityId.equalsIgnoreCase("239")) {
            tabelname = "ahel" + Utilities.getMonth(cal_d.getTime());
        } else if (cityId.equalsIgnoreCase("300")) {
            tabelname = "kermansha" + Utilities.getMonth(cal_d.getTime());
        }
        try
        {
            mokhatabha = mDBHelper.findContacts(day, tabelname);
            mokhatab = mokhatabha.get(0);

            mokhatabha_t = mDBHelper.getAllSetting("setting_oghat");
            mokhatab_t = mokhatabha_t.get(0);
            if (Utilities.getMonth(cal_d.getTime()) < 7 && mokhatab_t.getTimeTabestan().equalsIgnoreCase("0")) {
                // The shift is skipped on month 1 day 1 and on month 6 day 31, so those two days
                // keep the stored times even with time_tabestan at "0".
                if (Utilities.getMonth(cal_d.getTime()) == 1 && Utilities.getDay(cal_d.getTime()) == 1 || Utilities.getMonth(cal_d.getTime()) == 6 && Utilities.getDay(cal_d.getTime()) == 31) {
                    prayersqlite_sobh = mokhatab.getSobh();
                    prayersqlite_tolo = mokhatab.getTolo();

                    prayersqlite_zohr = mokhatab.getZohr();
                    prayersqlite_asr = mokhatab.getAsr();
                    prayersqlite_maghreb = mokhatab.getMaghreb();
                    prayersqlite_esha = mokhatab.getEsha();
                } else {
                    // Sobh and tolo are read as one hour digit followed by three characters: a
                    // stored "5:12" becomes "4" + ":12", giving "4:12".
                    prayersqlite_sobh = (Integer.parseInt(mokhatab.getSobh().substring(0, 1)) - 1) + (mokhatab.getSobh().substring(1, 4));
                    prayersqlite_tolo = (Integer.parseInt(mokhatab.getTolo().substring(0, 1)) - 1) + (mokhatab.getTolo().substring(1, 4));

                    // The later times take a two-digit hour: "13:05" gives 12 + ":05", and "09:30"
                    // gives "8:30" because the parsed int drops the leading zero.
                    prayersqlite_zohr = (Integer.parseInt(mokhatab.getZohr().substring(0, 2)) - 1) + (mokhatab.getZohr().substring(2, 5));
                    prayersqlite_asr = (Integer.parseInt(mokhatab.getAsr().substring(0, 2)) - 1) + (mokhatab.getAsr().substring(2, 5));
                    prayersqlite_maghreb = (Integer.parseInt(mokhatab.getMaghreb().substring(0, 2)) - 1) + (mokhatab.getMaghreb().substring(2, 5));
                    prayersqlite_esha = (Integer.parseInt(mokhatab.getEsha().substring(0, 2)) - 1) + (mokhatab.getEsha().substring(2, 5));
                }
            } else {
                prayersqlite_sobh = mokhatab.getSobh();
                prayersqlite_tolo = mokhatab.getTolo();

                prayersqlite_zohr = mokhatab.getZohr();
                prayersqlite_asr = mokhatab.getAsr();
                prayersqlite_maghreb = mokhatab.getMaghreb();
                prayersqlite_esha = mokhatab.getEsha();

            }
        }
        catch (Exception e) {
            // Any failure in the lookup or the parsing is shown as a toast, and the method still
            // closes the database and returns six strings.
            Toast.makeText(mContext, "Error" + e.toString(), Toast.LENGTH_LONG).show();
        }
        mDBHelper.closeDatabase();
        times.add(prayersqlite_sobh);
        times.add(prayersqlite_tolo);
        times.add(prayersqlite_zohr);
        times.add(prayersqlite_asr);
        times.add(prayersqlite_maghreb);
        times.add(prayersqlite_esha);
        return times;
    }

    /**
     * Returns the same six-string list as GetTimeCitys1, but the table is chosen from the city row
     * rather than from a fixed list of ids.
     */
    public ArrayList<String> GetTimeCitys2(Context context, Calendar cal_d, String cityId) {
        ArrayList<String> times2 = new ArrayList<>();
        String prayerSqlite_sobh;
        String prayerSqlite_zohr, prayerSqlite_asr, prayerSqlite_maghreb, prayerSqlite_esha;
        String prayerSqlite_tolo;
        mContext = context;
        mDBHelper = new DatabaseHelper(mContext);
        mDBHelper.getReadableDatabase();
        mDBHelper.openDatabase();
        tabelname = "city";

        // cityId must parse as an integer; the first row found in the city table supplies the
        // value that selects the times table.
        mokhatabha = mDBHelper.FindCity(Integer.parseInt(cityId), tabelname);
        mokhatab = mokhatabha.get(0);

        // The city row's getDay value acts as the selector here: 295, 431, 296, 430 and 205 name
        // their own tables, and any other value leaves tabelname as city.
        switch (Integer.parseInt(mokhatab.getDay())) {

            case 295:
                tabelname = "pave";
                break;
            case 431:
                tabelname = "selas";
                break;
            case 296:
                tabelname = "javan_rood";
                break;
            case 430: //ravansar
                tabelname = "ravansar";
                break;
            case 205:
                tabelname = "sarepol_zehab";
                break;
        }

        try {
            // Rows in these tables are found by the month and day taken from cal_d rather than by
            // a day index.
            mokhatabha = mDBHelper.FindOghat(Utilities.getMonth(cal_d.getTime()), Utilities.getDay(cal_d.getTime()), tabelname);
            mokhatab = mokhatabha.get(0);

        } catch (Exception e) {
            Toast.makeText(mContext, "Error" + e.toString(), Toast.LENGTH_LONG).show();
            // mokhatab still holds the city row: the same placeholder hours as GetTimeCitys1 go back.
            mDBHelper.closeDatabase();
            times2.addAll(Arrays.asList("6", "7", "12", "4", "7", "9"));
            return times2;
        }
        mokhatabha_t = mDBHelper.getAllSetting("setting_oghat");
        mokhatab_t = mokhatabha_t.get(0);
        // The database is closed before the shift is worked out, since the remaining steps only
        // use the rows already loaded.
        mDBHelper.closeDatabase();
        if (Utilities.getMonth(cal_d.getTime()) < 7 && mokhatab_t.getTimeTabestan().equalsIgnoreCase("0")) {

            if (Utilities.getMonth(cal_d.getTime()) == 1 && Utilities.getDay(cal_d.getTime()) == 1 || Utilities.getMonth(cal_d.getTime()) == 6 && Utilities.getDay(cal_d.getTime()) == 31) {
                prayerSqlite_sobh = mokhatab.getSobh();
                prayerSqlite_tolo = mokhatab.getTolo();
                prayerSqlite_zohr = mokhatab.getZohr();
                prayerSqlite_asr = mokhatab.getAsr();
                prayerSqlite_maghreb = mokhatab.getMaghreb();
                prayerSqlite_esha = mokhatab.getEsha();
            } else {
                prayerSqlite_sobh = (Integer.parseInt(mokhatab.getSobh().substring(0, 1)) - 1) + (mokhatab.getSobh().substring(1, 4));
                prayerSqlite_tolo = (Integer.parseInt(mokhatab.getTolo().substring(0, 1)) - 1) + (mokhatab.getTolo().substring(1, 4));

                prayerSqlite_zohr = (Integer.parseInt(mokhatab.getZohr().substring(0, 2)) - 1) + (mokhatab.getZohr().substring(2, 5));
                prayerSqlite_asr = (Integer.parseInt(mokhatab.getAsr().substring(0, 2)) - 1) + (mokhatab.getAsr().substring(2, 5));
                prayerSqlite_maghreb = (Integer.parseInt(mokhatab.getMaghreb().substring(0, 2)) - 1) + (mokhatab.getMaghreb().substring(2, 5));
                prayerSqlite_esha = (Integer.parseInt(mokhatab.getEsha().substring(0, 2)) - 1) + (mokhatab.getEsha().substring(2, 5));

            }
        } else {
            prayerSqlite_sobh = mokhatab.getSobh();
            prayerSqlite_tolo = mokhatab.getTolo();
            prayerSqlite_zohr = mokhatab.getZohr();
            prayerSqlite_asr = mokhatab.getAsr();
            prayerSqlite_maghreb = mokhatab.getMaghreb();
            prayerSqlite_esha = mokhatab.getEsha();

        }

        times2.add(prayerSqlite_sobh);
        times2.add(prayerSqlite_tolo);
        times2.add(prayerSqlite_zohr);
        times2.add(prayerSqlite_asr);
        times2.add(prayerSqlite_maghreb);
        times2.add(prayerSqlite_esha);

        return times2;

    }


}
