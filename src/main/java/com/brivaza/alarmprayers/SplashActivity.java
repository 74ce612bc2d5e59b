/*
 * Shows the launch screen, refreshes the bundled database and, on the first launch only, writes
 * default settings before moving on. The firstRunSplash flag in the prefs preferences decides the
 * route. Once the flag is set, the activity goes straight to ActivityGroup. Otherwise it runs
 * TimeTabestane and AzanNotification, sets the flag and opens ViewsSliderActivity after three
 * seconds.
 */
package com.brivaza.alarmprayers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brivaza.alarmprayers.SliderSetting.ViewsSliderActivity;
import com.brivaza.alarmprayers.database.DatabaseHelper;
import com.brivaza.alarmprayers.date.shamsi.Utilities;

import java.io.IOException;
import java.util.Date;

public class SplashActivity extends AppCompatActivity {
    Date date2;
    DatabaseHelper mDBHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_splash);
        getSupportActionBar().hide();
        mDBHelper = new DatabaseHelper(this);
        try {

            // Runs on every launch before any settings are read or written; a failure is only
            // reported in a toast, and the activity carries on.
            mDBHelper.updateDatabase();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Copy data error" + e.toString(), Toast.LENGTH_SHORT).show();
        }
        final SharedPreferences myPrefs = getSharedPreferences("prefs", MODE_PRIVATE);

        if (myPrefs.getBoolean("firstRunSplash", false)) {
            Intent openActivity;
            openActivity = new Intent(this, ActivityGroup.class);
            startActivity(openActivity);
            finish();
        } else {
            TimeTabestane();
            AzanNotification();
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,

                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            SharedPreferences.Editor editor = myPrefs.edit();
            editor.putBoolean("firstRunSplash", true);
            // commit writes the flag synchronously, so it is stored before the three-second delay
            // begins and later launches skip the first-run setup.
            editor.commit();
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    finish();

                    Intent openActivity = new Intent(SplashActivity.this, ViewsSliderActivity.class);
                    startActivity(openActivity);
                }
            }, 3000);

        }

    }

    private void AzanNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mDBHelper.getReadableDatabase();
            mDBHelper.openDatabase();
            // Sets all five prayers of settings row 1 to mode "2", to which AthanUtils.startAthan
            // responds by starting AthanNotificationService; below Android 6 the stored modes are
            // left as they are.
            mDBHelper.updateSetingOghat(1, "sobh", "2", "setting_oghat");
            mDBHelper.updateSetingOghat(1, "zohr", "2", "setting_oghat");
            mDBHelper.updateSetingOghat(1, "asr", "2", "setting_oghat");
            mDBHelper.updateSetingOghat(1, "maghreb", "2", "setting_oghat");
            mDBHelper.updateSetingOghat(1, "esha", "2", "setting_oghat");

            mDBHelper.closeDatabase();
        }
    }

    private void TimeTabestane() {
        date2 = new Date();
//        in the first six months, enable summer time
        if (Utilities.getMonth(date2) < 7) {
            mDBHelper.getReadableDatabase();
            mDBHelper.openDatabase();
            try {
                mDBHelper.updateSetingOghat(1, "time_tabestan", "1", "setting_oghat");
            } catch (Exception e) {
                e.printStackTrace();
            }
            mDBHelper.closeDatabase();
        }
    }
}
