/*
 * Tells whether any prayer alarm is enabled by reading the first row of setting_oghat and checking
 * its five prayer columns.
 */
package com.brivaza.alarmprayers;

import android.content.Context;

import com.brivaza.alarmprayers.database.DatabaseHelper;
import com.brivaza.alarmprayers.database.Mokhatab;

import java.util.List;

public class ServicePrayerStart {

    Context cntx;
    List<Mokhatab> mokhatabha, mokhatab_city;
    Mokhatab mokhatab;
    DatabaseHelper db;

    public Boolean checkAzan(Context cntx) {
        this.cntx = cntx;
        db = new DatabaseHelper(this.cntx);
        db.getReadableDatabase();
        db.openDatabase();
        mokhatabha = db.getAllSetting("setting_oghat");
        mokhatab = mokhatabha.get(0);
        db.closeDatabase();
        // Returns false only when all five columns hold "0"; any other value, such as the "2"
        // written on first run, counts as enabled.
        if (!(mokhatab.getSobh().equals("0") && mokhatab.getZohr().equals("0") && mokhatab.getAsr().equals("0") && mokhatab.getMaghreb().equals("0") && mokhatab.getEsha().equals("0"))) {
            return true;
        } else {
            return false;
        }
    }
}
