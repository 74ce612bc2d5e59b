/*
 * Lists the five settings screens from prgmNameList1 through customAdapter. A tap maps the row's
 * position to an activity class and starts it with the row's own text as its title.
 */
package com.brivaza.alarmprayers.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.brivaza.alarmprayers.R;

/**
 * Settings list opened from ActivityOghat's menu. Each row opens its screen and passes the row's
 * text as the "title" extra, which that screen shows in its action bar.
 */
public class Setting_Activity extends AppCompatActivity {

    ListView lv;
    /**
     * The order here fixes the list positions handled in onItemClick.
     */
    public static String[] prgmNameList1 = {"تنظیمات اذان", "روش محاسبه اوقات شرعی",
            "تنظیم دستی اوقات شرعی", "راهنما", "درباره ما"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        getSupportActionBar().setTitle("تنظیمات");

        lv = findViewById(R.id.list1);
        customAdapter adapter = new customAdapter(Setting_Activity.this, prgmNameList1);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The switch covers the five positions of prgmNameList1. A new row needs both a
                // name in the array and a case here; otherwise intent is still null at putExtra.
                Intent intent = null;
                switch (position) {
                    case 0:
                        intent = new Intent(Setting_Activity.this, Setting_Azan_SdCard.class);
                        break;
                    case 1:
                        intent = new Intent(Setting_Activity.this, Setting_Mohasebh.class);
                        break;
                    case 2:
                        intent = new Intent(Setting_Activity.this, Setting_TimeAdjustments.class);
                        break;
                    case 3:
                        intent = new Intent(Setting_Activity.this, Help_Activity.class);
                        break;
                    case 4:
                        intent = new Intent(Setting_Activity.this, About.class);
                        break;
                }
                // Reads the same array index as the tapped row, so the opened screen's title is
                // exactly the text that was tapped.
                intent.putExtra("title", prgmNameList1[position]);
                startActivity(intent);
            }
        });
    }
}
