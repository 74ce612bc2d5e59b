/*
 * Shows the rows of the "doa" table as a styled list, and lets the user share one row or change
 * its fonts and sizes. onCreate reads four ints from the "setting_doa" preferences and loads the
 * rows once through DatabaseHelper. It then hands both to MokhatabAdapter_doa through tazesazi. A
 * row tap fills displayText, which the share action sends. The settings dialog edits the same four
 * fields, writes them back and calls tazesazi again, because the adapter keeps its own copies of
 * the values it was built with.
 */
package com.brivaza.alarmprayers.doa;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.brivaza.alarmprayers.R;
import com.brivaza.alarmprayers.database.DatabaseHelper;
import com.brivaza.alarmprayers.database.Mokhatab;

import java.util.List;

public class DoaQurani extends AppCompatActivity {

    String tabelname;
    DatabaseHelper db;

    Mokhatab mokhatab;
    List<Mokhatab> mokhatabha;
    ListView list;
    Typeface type;

    /**
     * These initial values are replaced in onCreate by the stored ones, whose font defaults are 2
     * and 8 instead. So a first run shows the Arabic line in font index 8 and the translation in
     * font index 2.
     */
    int size_txt = 20;
    int font_txt = 0;
    int size_onvan = 20;
    int font_onvan = 0;
    /**
     * Stays null until a row is tapped; while it is null the share action does nothing.
     */
    String displayText;
    int selectItem = 0;


    SharedPreferences pref;
    SharedPreferences.Editor editor;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.azkar);
        setContentView(R.layout.azkar);
        getSupportActionBar().setTitle("دعاهای قرآنی");


        // Keys ending in "at" hold the translation's size and font, and keys ending in "ao" hold
        // the Arabic heading's. The same keys and defaults are read again in showDialogAzkar and
        // written by its Save handler.
        pref = getApplicationContext().getSharedPreferences("setting_doa", MODE_PRIVATE);
        editor = pref.edit();
        size_txt = pref.getInt("siz_at", 20);
        font_txt= pref.getInt("fnt_at", 2);
        size_onvan = pref.getInt("siz_ao", 20);
        font_onvan = pref.getInt("fnt_ao", 8);
        type = Typeface.createFromAsset(getBaseContext().getAssets(), "fonts/bnazaninbd.TTF");

        list = findViewById(R.id.listView1);
        tabelname = "doa";
        db = new DatabaseHelper(getBaseContext());
        // The rows are read once here and the database is closed, so the list shows the table as
        // it was when the activity was created.
        db.getReadableDatabase();
        db.openDatabase();
        mokhatabha = db.getAllAzkar(tabelname);
        db.closeDatabase();



        tazesazi();

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // The share text is the Arabic line, a newline, then the translation. Position
                // maps straight into mokhatabha because the adapter was built on that same list.
                selectItem = position;
                mokhatab = mokhatabha.get(selectItem);

                displayText = mokhatab.getName() + "\n" + mokhatab.getComment();
            }
        });
    }


    /**
     * Builds a new adapter on every call so that the current four style fields reach it. Heading
     * values go first to match the adapter's constructor order: font, size, then translation font
     * and size.
     */
    private void tazesazi() {
        MokhatabAdapter_doa adapter2 = new MokhatabAdapter_doa(this, mokhatabha, font_onvan, size_onvan, font_txt, size_txt);
        list.setAdapter(adapter2);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.message_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case R.id.action_settings:
                showDialogAzkar();
                return true;

            // Returns true even when nothing is shared, so the press is consumed either way.
            case R.id.action_share:
                if (displayText != null) {
                    Intent i = new Intent(android.content.Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_TEXT, displayText);
                    try {
                        startActivity(Intent.createChooser(i, "اشتراک..."));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(this, "No App client installed.",
                                Toast.LENGTH_LONG).show();
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void showDialogAzkar() {
        // Re-reading the stored values discards any size a slider changed in an earlier dialog
        // that was closed without Save. The slider listeners write the fields directly, so without
        // this re-read those unsaved sizes would carry over.
        pref = getApplicationContext().getSharedPreferences("setting_doa", MODE_PRIVATE);
        editor = pref.edit();
        size_txt = pref.getInt("siz_at", 20);
        font_txt = pref.getInt("fnt_at", 2);
        size_onvan = pref.getInt("siz_ao", 20);
        font_onvan = pref.getInt("fnt_ao", 8);


        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.setting_font_doa, (ViewGroup) findViewById(R.id.layout_dialog));
        final TextView t1 = layout.findViewById(R.id.textView3);
        final TextView t2 = layout.findViewById(R.id.textView4);
        final TextView t3 = layout.findViewById(R.id.text_user);
        final TextView t4 = layout.findViewById(R.id.textView2);

        t1.setText("تنظیمات اندازه و قلم دعا:");
        t2.setText("تنظیمات اندازه و قلم ترجمه:");
        builder.setView(layout);
        t1.setTypeface(type);
        t2.setTypeface(type);
        t3.setTypeface(type);
        t4.setTypeface(type);
        t3.setText(size_onvan + "");
        t4.setText(size_txt + "");



        SeekBar seekBar = layout.findViewById(R.id.seekBar1);
        // The slider's range ends at 50, so a saved size can be anywhere from 0 to 50.
        seekBar.setProgress(size_onvan);
        seekBar.setMax(50);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Each move updates the label and the field, but the list changes only after Save
            // calls tazesazi.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                t3.setText(progress + "");
                size_onvan = progress;
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        SeekBar seekBar_ayat = layout.findViewById(R.id.seekBar2);
        seekBar_ayat.setProgress(size_txt);
        seekBar_ayat.setMax(50);
        seekBar_ayat.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                t4.setText(progress + "");
                size_txt = progress;
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Spinner positions are used directly as the adapter's font indices, so the spinner
        // entries must follow the order of the adapter's switch cases 0 to 11.
        final Spinner spinner_onvan = layout.findViewById(R.id.spinner1);
        spinner_onvan.setSelection(font_onvan);
        final Spinner spinner_txt = layout.findViewById(R.id.spinner2);
        spinner_txt.setSelection(font_txt);

        Button button = layout.findViewById(R.id.buttonSave);

        final AlertDialog dialog = builder.create();


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are set before tazesazi so the rebuilt adapter gets the new fonts.
                // commit writes synchronously, so all four values are stored before the dialog
                // closes and the list is redrawn.
                font_onvan = spinner_onvan.getSelectedItemPosition();
                font_txt = spinner_txt.getSelectedItemPosition();
                editor.putInt("fnt_at", spinner_txt.getSelectedItemPosition());
                editor.putInt("fnt_ao", spinner_onvan.getSelectedItemPosition());
                editor.commit();
                editor.putInt("siz_ao", size_onvan);
                editor.commit();
                editor.putInt("siz_at", size_txt);
                editor.commit();
                dialog.dismiss();
                tazesazi();
            }
        });

        dialog.show();


    }

}
