/*
 * Lets the user shift six times by a manual offset in minutes, kept as numeric strings in the
 * time_manual SharedPreferences under keys manual_sobh through manual_esha; each key defaults to
 * "0". The list shows each stored offset under its title. Rows 0 to 5 open ManualTime, which edits
 * one offset with a seek bar, and row 6 asks for confirmation and then resets all six to "0"
 * through SetManualTime. After any save or reset, show_min() rebuilds the list from the
 * preferences and startService() starts ServicePrayers. The fields pos and min carry the edited
 * row and the chosen value from ManualTime to its save button.
 */
package com.brivaza.alarmprayers.setting;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.brivaza.alarmprayers.R;
import com.brivaza.alarmprayers.ServicePrayers;
import com.brivaza.alarmprayers.titlebar.OghatBroadCast;
import com.brivaza.alarmprayers.widgets.AppWidget_one;
import com.brivaza.alarmprayers.widgets.AppWidget_two;

public class Setting_TimeAdjustments extends AppCompatActivity {

    ListView lv;
    /**
     * Seven row titles. Entries 0 to 5 match the six preference keys in order, and entry 6 is the
     * reset row, which has an empty summary.
     */
    public static String[] prgmNameList1 = {"اذان صبح", "طلوع آفتاب", "اذان ظهر", "اذان عصر", "اذان مغرب", "اذان عشاء", "لغو تنظیمات دستی وقت اذان"};
    SharedPreferences StoreTimeManual;
    /**
     * Row being edited; ManualTime sets it and its save button reads it to choose the key.
     */
    int pos;
    /**
     * Stored offset text for the row being edited.
     */
    String min_time;
    /**
     * Offset in minutes that the save button writes; it lies between -30 and 30 once the seek bar
     * has moved.
     */
    int min;

    Typeface type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);
        // Private preferences file shared by show_min, ManualTime and SetManualTime; missing keys
        // read as "0".
        StoreTimeManual=getSharedPreferences("time_manual",MODE_PRIVATE);

        type = Typeface.createFromAsset(getBaseContext().getAssets(), "fonts/bnazaninbd.TTF");

        Intent intent = getIntent();
        String sourceString = intent.getStringExtra("title");
        getSupportActionBar().setTitle(sourceString);
        String man_sobh=StoreTimeManual.getString("manual_sobh","0");
        String man_tolo=StoreTimeManual.getString("manual_tolo","0");
        String man_zohr=StoreTimeManual.getString("manual_zohr","0");
        String man_asr=StoreTimeManual.getString("manual_asr","0");
        String man_maghreb=StoreTimeManual.getString("manual_maghreb","0");
        String man_esha=StoreTimeManual.getString("manual_esha","0");

        // Order must match prgmNameList1: six offsets, then an empty summary for the reset row.
        String[] summery={man_sobh,man_tolo,man_zohr,man_asr,man_maghreb,man_esha,""};
        lv = findViewById(R.id.list1);
        customAdapter_manuel adapter2 = new customAdapter_manuel(Setting_TimeAdjustments.this, prgmNameList1,summery);

        lv.setAdapter(adapter2);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // Cases 0 to 5 all edit the offset for that row, and case 6 is the reset; other
                // positions do nothing.
                switch (position) {


                    case 0:
                        ManualTime(position);

                        break;
                    case 1:
                        ManualTime(position);

                        break;
                    case 2:
                        ManualTime(position);

                        break;
                    case 3:
                        ManualTime(position);

                        break;
                    case 4:
                        ManualTime(position);

                        break;
                    case 5:
                        ManualTime(position);

                        break;
                    case 6:

                        AlertDialog.Builder builder = new AlertDialog.Builder(Setting_TimeAdjustments.this);
                        builder.setMessage("تنظیمات دستی همه اوقات لغو شد؟");
                        builder.setTitle("لغو تنظیمات دستی");
                        builder.setPositiveButton("بله", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // Resets all six offsets, rebuilds the list so it shows zeros,
                                // then starts the service.
                                SetManualTime();
                                show_min();
                                startService();

                            }
                        });
                        builder.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                        AlertDialog alert11 = builder.create();
                        alert11.show();
                        // The buttons can be fetched only after show(), so styling follows it.
                        Button positive = alert11.getButton(AlertDialog.BUTTON_POSITIVE);
                        Button negative = alert11.getButton(AlertDialog.BUTTON_NEGATIVE);
                        positive.setTextColor(getResources().getColor(R.color.positiveButtonTextColor));
                        positive.setBackgroundColor(getResources().getColor(R.color.positiveButtonBackgroundColor));
                        negative.setTextColor(getResources().getColor(R.color.negativeButtonTextColor));
                        negative.setBackgroundColor(getResources().getColor(R.color.positiveButtonBackgroundColor));
                        break;


                }

            }
        });


    }


    /**
     * Callers pass 0 to 5. For any other value the switch leaves min_time as it was.
     */
    public void ManualTime(int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(Setting_TimeAdjustments.this);
        final View view1 = Setting_TimeAdjustments.this.getLayoutInflater().inflate(R.layout.manual_time, null);
        builder.setView(view1);

        final SeekBar sb = view1.findViewById(R.id.seekBarTime);
        final TextView time_left = view1.findViewById(R.id.time_left);
        final TextView time_center = view1.findViewById(R.id.time_center);
        final TextView time_right = view1.findViewById(R.id.time_right);
        time_left.setTypeface(type);
        time_center.setTypeface(type);
        time_right.setTypeface(type);

        builder.setTitle("تنظیم دستی " + prgmNameList1[position]);
        // Kept in a field because the save handler runs later, after this method has returned.
        pos = position;
        switch (position) {

            case 0:
                min_time = StoreTimeManual.getString("manual_sobh","0");


                break;
            case 1:
                min_time = StoreTimeManual.getString("manual_tolo","0");
                break;
            case 2:
                min_time = StoreTimeManual.getString("manual_zohr","0");
                break;
            case 3:
                min_time = StoreTimeManual.getString("manual_asr","0");
                break;
            case 4:
                min_time = StoreTimeManual.getString("manual_maghreb","0");
                break;
            case 5:
                min_time = StoreTimeManual.getString("manual_esha","0");
                break;
        }
        // progress 0..60 maps to an offset of -30..+30 minutes
        sb.setMax(60);
        // An offset of -5 gives progress 25, and +30 gives 60. A stored value outside -30..30 is
        // clamped only in the bar's position; min below still takes the stored value and keeps it
        // unless the user moves the bar.
        sb.setProgress(Integer.parseInt(min_time) + 30);
        time_center.setText(Integer.parseInt(min_time) + " " + "دقیقه");

        min = Integer.parseInt(min_time);
        // The listener is attached after setProgress, so the initial position does not fire it,
        // and min stays at the stored value until the bar moves.
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Reverses the +30 shift: progress 40 shows and stores 10 minutes, and progress 0
                // stores -30.
                time_center.setText(String.valueOf(progress - 30) + " " + "دقیقه");
                min = (progress - 30);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        builder.setPositiveButton("ذخیره", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                SharedPreferences.Editor editor1 = StoreTimeManual.edit();

                // Picks the key from pos. These six keys are the same ones that onCreate and
                // show_min read.
                switch (pos) {
                    case 0:

                        editor1.putString("manual_sobh", String.valueOf(min));
                        break;
                    case 1:

                        editor1.putString("manual_tolo", String.valueOf(min));
                        break;
                    case 2:

                        editor1.putString("manual_zohr", String.valueOf(min));
                        break;
                    case 3:

                        editor1.putString("manual_asr", String.valueOf(min));
                        break;
                    case 4:

                        editor1.putString("manual_maghreb", String.valueOf(min));
                        break;
                    case 5:

                        editor1.putString("manual_esha", String.valueOf(min));
                        break;

                }
                // commit finishes the write before show_min reads the preferences and before the
                // service is started.
                editor1.commit();
                show_min();
                startService();

            }
        });
        builder.setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog alert11 = builder.create();
        alert11.show();
        Button positive = alert11.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negative = alert11.getButton(AlertDialog.BUTTON_NEGATIVE);
        positive.setTextColor(getResources().getColor(R.color.positiveButtonTextColor));
        positive.setBackgroundColor(getResources().getColor(R.color.positiveButtonBackgroundColor));
        negative.setTextColor(getResources().getColor(R.color.negativeButtonTextColor));
        negative.setBackgroundColor(getResources().getColor(R.color.positiveButtonBackgroundColor));

    }

    /**
     * Writes "0" to all six keys in one commit, the same value a missing key reads as.
     */
    public void SetManualTime(){
        SharedPreferences.Editor editor1 = StoreTimeManual.edit();
        editor1.putString("manual_sobh","0");
        editor1.putString("manual_tolo","0");
        editor1.putString("manual_zohr","0");
        editor1.putString("manual_asr","0");
        editor1.putString("manual_maghreb","0");
        editor1.putString("manual_esha","0");
        editor1.commit();
    }
    /**
     * Uses startForegroundService from Android 8.0 (API 26), and plain startService below that.
     */
    void startService() {
        Intent intent = new Intent(this, ServicePrayers.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }
    /**
     * Sends the widget update action to AppWidget_one with the ids of all its current instances;
     * refresh_widget_two does the same for AppWidget_two.
     */
    void refresh_widget(){
        Intent intent = new Intent(this, AppWidget_one.class);
        intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        int[] ids = AppWidgetManager.getInstance(this).getAppWidgetIds(new ComponentName(this, AppWidget_one.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        this.getApplicationContext().sendBroadcast(intent);

    }
    void refresh_widget_two(){
        Intent intent = new Intent(this, AppWidget_two.class);
        intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        int[] ids = AppWidgetManager.getInstance(this).getAppWidgetIds(new ComponentName(this, AppWidget_two.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        this.getApplicationContext().sendBroadcast(intent);

    }
    /**
     * Sends an explicit broadcast to OghatBroadCast with no action or extras.
     */
    void startbroad() {
        Intent i = new Intent(this, OghatBroadCast.class);
        this.sendBroadcast(i);
    }
    /**
     * Reads all six offsets again and installs a new adapter, so the summaries reflect what was
     * just saved or reset.
     */
    void show_min() {
        String man_sobh=StoreTimeManual.getString("manual_sobh","0");
        String man_tolo=StoreTimeManual.getString("manual_tolo","0");
        String man_zohr=StoreTimeManual.getString("manual_zohr","0");
        String man_asr=StoreTimeManual.getString("manual_asr","0");
        String man_maghreb=StoreTimeManual.getString("manual_maghreb","0");
        String man_esha=StoreTimeManual.getString("manual_esha","0");

        String[] summery={man_sobh,man_tolo,man_zohr,man_asr,man_maghreb,man_esha,""};

        customAdapter_manuel adapter2 = new customAdapter_manuel(Setting_TimeAdjustments.this, prgmNameList1,summery);

        lv.setAdapter(adapter2);

    }

}
