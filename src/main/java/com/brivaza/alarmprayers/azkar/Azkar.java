/*
 * Lists the rows of the "azkar" table read through DatabaseHelper and draws each title with a font
 * index and text size kept in the "setting_azkar" preferences. Tapping a row opens
 * ShowCommentAzkarNoSound with the row's position and its shown text. The menu's settings item
 * opens a dialog with a seek bar for size and a spinner for font. Save writes both values under
 * "siz_ao" and "fnt_ao" and then calls tazesazi, which builds a new adapter so the list redraws
 * with them.
 */
package com.brivaza.alarmprayers.azkar;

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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.brivaza.alarmprayers.R;
import com.brivaza.alarmprayers.database.DatabaseHelper;
import com.brivaza.alarmprayers.database.Mokhatab;

import java.util.List;

public class Azkar extends AppCompatActivity {

    List<Mokhatab> mokhatabha;
    String tabelname;
    ListView list;
    DatabaseHelper db;
    Typeface type;
    SharedPreferences pref;
    //Editor
    SharedPreferences.Editor editor;
    /**
     * Title text size and font index passed to the adapter; onCreate replaces both from
     * preferences, where the font default is 2, not 0.
     */
    int size_onvan=20;
    int font_onvan=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.azkar);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        pref = getApplicationContext().getSharedPreferences("setting_azkar", MODE_PRIVATE);
        editor = pref.edit();
        size_onvan=pref.getInt("siz_ao",20);
        font_onvan=pref.getInt("fnt_ao",2);
        // This typeface is used only for the settings dialog's own labels.
        type= Typeface.createFromAsset(getBaseContext().getAssets(),"fonts/bnazaninbd.TTF");
        list=findViewById(R.id.listView1);

        tabelname="azkar";
        db=new DatabaseHelper(getBaseContext());
        // The helper is asked for a readable database and then opened, before getAllAzkar reads
        // the table named by tabelname.
        db.getReadableDatabase();
        db.openDatabase();


        mokhatabha=db.getAllAzkar(tabelname);
        tazesazi();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                TextView text=view.findViewById(R.id.textazkar);

                Intent intent = new Intent(Azkar.this,ShowCommentAzkarNoSound.class);
                // The receiver gets the zero-based list position and the row's title as displayed,
                // not an id from the table.
                intent.putExtra("item_select", position);
                intent.putExtra("item_title",text.getText());
                startActivity(intent);

            }
        });
        }

    /**
     * Builds a fresh adapter from the current font_onvan and size_onvan. It runs at start and
     * after each Save, because the adapter copies the two values when it is created.
     */
    private void tazesazi() {
        MokhatabAdapter_azkar adapter=new MokhatabAdapter_azkar(this, mokhatabha,font_onvan,size_onvan);
        list.setAdapter(adapter);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.azkar_menu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Any other menu item is ignored but is still reported as handled by returning true.
        if(id==R.id.action_settings){
         showDialogAzkar();
        }
        return true;
    }

    public void showDialogAzkar() {
        // Values are reread from preferences each time the dialog opens, so a size dragged in an
        // earlier dialog but never saved is dropped here.
        pref = getApplicationContext().getSharedPreferences("setting_azkar", MODE_PRIVATE);
        editor = pref.edit();
        size_onvan=pref.getInt("siz_ao",20);
        font_onvan=pref.getInt("fnt_ao",2);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Azkar.this);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.setting_font_azkar,
                (ViewGroup) findViewById(R.id.layout_dialog));
        final TextView t_onvan=layout.findViewById(R.id.textView3);
        final TextView t_usert=layout.findViewById(R.id.text_user);
        dialogBuilder.setView(layout);
        t_onvan.setTypeface(type);
        t_usert.setTypeface(type);
        t_onvan.setText("تنظیمات اندازه و قلم عناوین");
        t_usert.setText(""+size_onvan);

        SeekBar seek=layout.findViewById(R.id.seekBar1);
        seek.setProgress(size_onvan);
        // The seek bar spans 0 to 50, and that number becomes each row's text size in scaled
        // pixels.
        seek.setMax(50);
        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                t_usert.setText(progress+"");
                // The chosen size is only shown and kept in the field; it reaches preferences and
                // the list only when Save is pressed.
                size_onvan=progress;
            }
        });

        final Spinner spinner_onvan=layout.findViewById(R.id.spinner1);
        // The spinner's item positions double as the font index that the adapter switches on.
        spinner_onvan.setSelection(font_onvan);
        Button b=layout.findViewById(R.id.buttonSave);
        final AlertDialog dialog=dialogBuilder.create();
        b.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // For example, with the spinner on position 1 and the seek bar at 32, Save stores
                // fnt_ao=1 and siz_ao=32, and the rebuilt list shows titles at 32sp in byekan.
                font_onvan=spinner_onvan.getSelectedItemPosition();
                editor.putInt("fnt_ao", spinner_onvan.getSelectedItemPosition());
                editor.commit();
                editor.putInt("siz_ao", size_onvan);
                editor.commit();
                dialog.dismiss();
                tazesazi();
            }
        });
        dialog.show();
    }

}
