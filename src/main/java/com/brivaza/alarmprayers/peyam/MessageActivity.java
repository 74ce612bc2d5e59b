/*
 * Shows one daily message from the app database and lets the user share it or change its font and
 * text size. onCreate picks a table from the current month and a row from the current day, keeps
 * the text in displayText, then calls font_face to apply the saved style. The settings dialog
 * writes size and font to the "setting_message" preferences under "siz" and "fnt", which onCreate
 * reads back on the next launch. font_face can only run after texthadis has been bound.
 */
package com.brivaza.alarmprayers.peyam;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.brivaza.alarmprayers.R;
import com.brivaza.alarmprayers.database.DatabaseHelper;
import com.brivaza.alarmprayers.database.Mokhatab;
import com.brivaza.alarmprayers.date.shamsi.Utilities;

import java.util.Date;
import java.util.List;

public class MessageActivity extends AppCompatActivity {
    private static final String default_notification_channel_id = "default" ;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * size is the text size passed to setTextSize, which reads it as sp. font is the font index 0
     * to 3 used by font_face; onCreate overwrites both from preferences.
     */
    int size=20,font=0;
Date date2;
    /**
     * type is the fixed font for the dialog labels; tf holds the message font chosen by font_face.
     */
    Typeface type,tf;
    TextView texthadis;
    int item_day;
    DatabaseHelper db;
    List<Mokhatab> mokhatabha;
    Mokhatab mokhatab;
    /**
     * displayText keeps the message on screen so share_icon sends the same text.
     */
    String tabelname,displayText;
    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    public static int TestnotificationId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        //تنظیمات ظاهری ActionBar
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        date2 = new Date();
        pref =getApplicationContext().getSharedPreferences("setting_message", MODE_PRIVATE);
        editor = pref.edit();
        // These keys must match the ones written by the seek bar listener and the Save button in
        // showDialog.
        size=pref.getInt("siz", 20);
        font=pref.getInt("fnt", 0);
        String s="fonts/bnazaninbd.TTF";
        type = Typeface.createFromAsset(getBaseContext().getAssets(), s);
       texthadis=findViewById(R.id.textViewHadith);
        // The day number selects the row inside the chosen table.
        item_day= Utilities.getDay(date2);
        texthadis.setMovementMethod(new ScrollingMovementMethod());
        displayText = "";
        db = new DatabaseHelper(getBaseContext());
        db.getReadableDatabase();
        db.openDatabase();
        int month_day= Utilities.getMonth(date2);//برای تعیین بازه پیام ها
        // Messages are spread over six tables, so month 9 becomes 3 and reads table "m3", while
        // month 4 stays "m4".
        if(month_day>6)//اگر ماه بیشتر از 6 بود باید از 1 تا 6 شود زیرا بازه پیام ها 6 تا تقسیم شده است
        {
            month_day=month_day-6;
        }
        tabelname="m"+month_day;
        mokhatabha= db.findContacts(item_day,tabelname);
// Only the first returned row is used; findContacts must return at least one row, since get(0) on
// an empty list throws IndexOutOfBoundsException.
mokhatab=mokhatabha.get(0);

        displayText=mokhatab.getComment();
        texthadis.setText(displayText);

        // Applies the stored font and size to the text view that was just filled.
        font_face();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.message_menu, menu);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each path returns true, so the menu event counts as handled even for an unknown item.
        switch (item.getItemId()) {
            case R.id.action_settings: {
                // action with ID action_settings was selected
                showDialog();
            }
            break;
            case R.id.action_share: {
                share_icon();

            }
            break;
            default:

        }return true;
    }
    /**
     * Sends displayText as plain text through a system chooser; a toast is shown if starting it
     * throws ActivityNotFoundException.
     */
    public void share_icon() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT,displayText);
        sendIntent.setType("text/plain");

        try {
            startActivity(Intent.createChooser(sendIntent,"اشتراک..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "No App client installed.",
                    Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Builds the font and size dialog from a custom layout, using the current size and font as its
     * starting values.
     */
    public void showDialog()
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(MessageActivity.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflate the custom layout/view

        View customView = inflater.inflate(R.layout.setting_font_message,
                (ViewGroup) findViewById(R.id.layout_dialog));
        TextView btn_cancel=customView.findViewById(R.id.textView3);
        TextView btn_save=customView.findViewById(R.id.textView1);
        final TextView edit_sis=customView.findViewById(R.id.textView4);
        // Builder of the dialog
        builder.setView(customView);
        btn_cancel.setTypeface(type);
        btn_save.setTypeface(type);
        edit_sis.setTypeface(type);
        edit_sis.setText(""+size);
        SeekBar sBar=customView.findViewById(R.id.seekBar1);
        // Progress is set while the maximum is still the default of 100; setMax(50) then clamps a
        // stored size above 50 down to 50.
        sBar.setProgress(size);
        sBar.setMax(50);
        sBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
//We can change the textview value when seek bar changed with below code
                edit_sis.setText(""+progress);
                // Each move updates size and commits "siz" at once, even if Save is never pressed,
                // but the message only takes the new size when font_face runs from Save or on the
                // next onCreate.
                size=progress;
             editor.putInt("siz", progress);
                editor.commit();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        final Spinner spinner_tarjomeh = customView.findViewById(R.id.spinner1);

        // The spinner's position is the font value; font_face maps positions 0 to 3 to font files.
        spinner_tarjomeh.setSelection(font);

        final AlertDialog dialog = builder.create();

        ((Button) customView.findViewById(R.id.buttonSave)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Save stores the spinner position as "fnt" and reapplies both font and size
                // before closing the dialog.
                font=spinner_tarjomeh.getSelectedItemPosition();
                editor.putInt("fnt", spinner_tarjomeh.getSelectedItemPosition());
                editor.commit();
                font_face();
                dialog.dismiss();
            }
        });
        dialog.show();

    }
    public void font_face()
    {
        // A value outside 0 to 3 leaves tf unchanged, so the previous typeface is applied, or null
        // if none was set before.
        switch (font) {
            case 0:
                tf = Typeface.createFromAsset(getAssets(),"fonts/bnazaninbd.TTF");
                break;
            case 1:
                tf = Typeface.createFromAsset(getAssets(), "fonts/byekan.TTF");
                break;
            case 2:
                tf = Typeface.createFromAsset(getAssets(), "fonts/bdayat.TTF");
                break;
            case 3:
                tf = Typeface.createFromAsset(getAssets(), "fonts/bkodak.TTF");
                break;

        }
        texthadis.setTypeface(tf);
        texthadis.setTextSize(size);
    }

}
