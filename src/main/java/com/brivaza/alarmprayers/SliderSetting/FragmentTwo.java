/*
 * Lets the user turn azan playback on or off for each of the five prayer times and saves each
 * change through DatabaseHelper. onCreateView styles the title and five check boxes, ticks all of
 * them, opens the database and then attaches one listener per box. Each listener writes "0" when
 * its box is cleared and "1" or "2" when it is ticked, choosing by the Android version. The helper
 * is closed in onDestroyView.
 */
package com.brivaza.alarmprayers.SliderSetting;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brivaza.alarmprayers.R;
import com.brivaza.alarmprayers.database.DatabaseHelper;

public class FragmentTwo extends Fragment {

    Typeface type;
    /**
     * ch1 to ch5 map in order to the keys "sobh", "zohr", "asr", "maghreb" and "esha" used in
     * their listeners.
     */
    CheckBox ch1, ch2, ch3, ch4, ch5;
    DatabaseHelper db;

    /**
     * Stores text in the fragment arguments under the key "msg".
     */
    public static FragmentTwo newInstance(String text) {

        FragmentTwo f = new FragmentTwo();
        Bundle b = new Bundle();
        b.putString("msg", text);
        f.setArguments(b);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.slide_two, container, false);
        type = Typeface.createFromAsset(getActivity().getAssets(), "fonts/bkodak.TTF");

        TextView title = view.findViewById(R.id.textView1);
        title.setText("تنظیم اوقات پخش اذان");
        title.setTextSize(25);
        title.setTypeface(type);
        ch1 = view.findViewById(R.id.checkBox1);
        ch2 = view.findViewById(R.id.checkBox2);
        ch3 = view.findViewById(R.id.checkBox3);
        ch4 = view.findViewById(R.id.checkBox4);
        ch5 = view.findViewById(R.id.checkBox5);

        // Ticked before any listener is attached, so this initial state writes nothing to the
        // database; only later changes by the user are saved.
        ch1.setChecked(true);
        ch2.setChecked(true);
        ch3.setChecked(true);
        ch4.setChecked(true);
        ch5.setChecked(true);

        ch1.setTypeface(type);
        ch2.setTypeface(type);
        ch3.setTypeface(type);
        ch4.setTypeface(type);
        ch5.setTypeface(type);

        // Opened here because the listeners below write through it.
        db = new DatabaseHelper(getActivity());
        db.getReadableDatabase();
        db.openDatabase();

        ch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // A ticked box saves "2" on Android 6.0 (API 23, VERSION_CODES.M) and later and
                // "1" on earlier versions, while clearing it saves "0". For example, ticking ch1
                // on an API 21 device writes "1" under "sobh". The first argument here is 1, where
                // FragmentThree passes 2.
                if (isChecked) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        db.updateSetingOghat(1, "sobh", "2","setting_oghat");
                    } else {
                        db.updateSetingOghat(1, "sobh", "1","setting_oghat");
                    }
                } else {
                    db.updateSetingOghat(1, "sobh", "0","setting_oghat");
                }
            }
        });
        // Same three-way value, stored under "zohr".
        ch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        db.updateSetingOghat(1, "zohr", "2","setting_oghat");
                    } else {
                        db.updateSetingOghat(1, "zohr", "1","setting_oghat");
                    }
                } else {
                    db.updateSetingOghat(1, "zohr", "0","setting_oghat");
                }
            }
        });
        // Same three-way value, stored under "asr".
        ch3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        db.updateSetingOghat(1, "asr", "2","setting_oghat");
                    } else {
                        db.updateSetingOghat(1, "asr", "1","setting_oghat");
                    }
                } else {
                    db.updateSetingOghat(1, "asr", "0","setting_oghat");
                }
            }
        });
        // Same three-way value, stored under "maghreb".
        ch4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        db.updateSetingOghat(1, "maghreb", "2", "setting_oghat");
                    } else {
                        db.updateSetingOghat(1, "maghreb", "1", "setting_oghat");
                    }
                } else {
                    db.updateSetingOghat(1, "maghreb", "0","setting_oghat");
                }
            }
        });
        // Same three-way value, stored under "esha".
        ch5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        db.updateSetingOghat(1, "esha", "2","setting_oghat");
                    } else {
                        db.updateSetingOghat(1, "esha", "1","setting_oghat");
                    }
                } else {
                    db.updateSetingOghat(1, "esha", "0","setting_oghat");
                }
            }
        });

        return view;
    }

    // The helper opened with the view is closed with it; a new view opens its own.
    @Override
    public void onDestroyView() {
        db.closeDatabase();
        super.onDestroyView();
    }

}
