/*
 * Lets the user pick two settings held in the first entry that the database returns for
 * setting_oghat, each saved as an index into a string array (menu_mohasebe or menu_asr). onCreate
 * reads both indexes and shows the matching array entries as summaries under the two titles. Taps
 * on row 0 go to oghat() and taps on row 1 go to asr(). Each opens a single-choice dialog; saving
 * writes the new index through the database helper, then show_name() rebuilds the list from the
 * database and startService() starts ServicePrayers. The db field is closed and replaced by a
 * fresh helper before each dialog and rebuild, and onDestroy closes whichever instance is current.
 */
package com.brivaza.alarmprayers.setting;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.brivaza.alarmprayers.R;
import com.brivaza.alarmprayers.ServicePrayers;
import com.brivaza.alarmprayers.database.DatabaseHelper;
import com.brivaza.alarmprayers.database.Mokhatab;
import com.brivaza.alarmprayers.widgets.AppWidget_one;
import com.brivaza.alarmprayers.widgets.AppWidget_two;

import java.util.List;

public class Setting_Mohasebh extends AppCompatActivity {

    ListView lv;
    /**
     * Titles of the two list rows. Their order must match the summary array built from the stored
     * indexes and the positions handled in the click switch.
     */
    public static String[] prgmNameList1 = {"روش محاسبه اوقات", "روش محاسبه وقت عصر"};
    /**
     * Index chosen in the oghat() dialog and read by its save button; asr() uses pos_select_asr
     * the same way.
     */
    int pos_select = 0;
    int pos_select_asr = 0;
    DatabaseHelper db;
    List<Mokhatab> mokhatabha;
    Mokhatab mokhatab;
    Typeface type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);

        type = Typeface.createFromAsset(getBaseContext().getAssets(), "fonts/bnazaninbd.TTF");

        Intent intent = getIntent();
        String sourceString = intent.getStringExtra("title");
        getSupportActionBar().setTitle(sourceString);

        // The helper must be opened before getAllSetting. This instance stays in db until a dialog
        // or show_name replaces it.
        db = new DatabaseHelper(getBaseContext());
        db.getReadableDatabase();

        db.openDatabase();
        mokhatabha = db.getAllSetting("setting_oghat");
        // Only the first entry is used, so at least one entry must exist or get(0) throws.
        mokhatab = mokhatabha.get(0);
        String[] mohasebeh = getResources().getStringArray(R.array.menu_mohasebe);
        String[] asr = getResources().getStringArray(R.array.menu_asr);
        // The stored values are numeric text used directly as array indexes: a stored "2" shows
        // the third entry of menu_mohasebe. A value that is not a number, or lies outside the
        // array, throws and stops onCreate.
        String mohasebeh_aadad = mohasebeh[Integer.parseInt(mokhatab.getMohasebeh())];
        String asr_aadad = asr[Integer.parseInt((mokhatab.getMohasebehAsr()))];

        // Slot 0 holds the summary for title 0 and slot 1 the summary for title 1, matching
        // prgmNameList1.
        String[] sumarry = new String[2];
        sumarry[0] = mohasebeh_aadad;
        sumarry[1] = asr_aadad;

        lv = findViewById(R.id.list1);
        customAdapter_mohasebe adapter2 = new customAdapter_mohasebe(Setting_Mohasebh.this, prgmNameList1, sumarry);

        lv.setAdapter(adapter2);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // Positions follow prgmNameList1; any other position does nothing.
                switch (position) {
                    case 0:

                        oghat();

                        break;
                    case 1:

                        asr();
                        break;

                }

            }
        });
    }



    public void oghat() {
        // The old helper is closed and db is replaced, so the save handler, show_name and
        // onDestroy all work on this new instance.
        db.closeDatabase();
        db = new DatabaseHelper(getBaseContext());
        db.getReadableDatabase();
        db.openDatabase();

        String[] mohasebeh = getResources().getStringArray(R.array.menu_mohasebe);
        AlertDialog.Builder builder = new AlertDialog.Builder(Setting_Mohasebh.this);
        builder.setTitle("نوع محاسبه اوقات");

        mokhatabha = db.getAllSetting("setting_oghat");
        mokhatab = mokhatabha.get(0);
        // This index is both the initially checked item and the starting value of pos_select.
        int pos = Integer.parseInt(mokhatab.getMohasebeh());
        // start from the stored choice so saving without a new selection keeps it
        pos_select = pos;
        // Each tap only records the index; nothing is written until the save button is pressed.
        builder.setSingleChoiceItems(mohasebeh, pos, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                pos_select = which;
            }
        });

        builder.setPositiveButton("ذخیره", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The index is stored as text, the same form that onCreate and show_name parse
                // back with Integer.parseInt.
                db.updateSetingOghat(1, "mohasebe", String.valueOf(pos_select), "setting_oghat");
                Toast.makeText(Setting_Mohasebh.this, "نوع محاسبه اوقات تغییر یافت.", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                // The list is rebuilt from the database after the write, so it shows what was
                // actually stored. The service is started only after the new value is saved.
                show_name();
                startService();
            }
        });
        builder.setNegativeButton("انصراف", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

        // getButton returns the buttons only once the dialog has been shown, so the colouring must
        // follow show(). Both buttons get the positive background colour.
        Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        positive.setTextColor(getResources().getColor(R.color.positiveButtonTextColor));
        positive.setBackgroundColor(getResources().getColor(R.color.positiveButtonBackgroundColor));
        negative.setTextColor(getResources().getColor(R.color.negativeButtonTextColor));
        negative.setBackgroundColor(getResources().getColor(R.color.positiveButtonBackgroundColor));

    }

    /**
     * Same flow as oghat(), but for the menu_asr array, the vaghte_asr value and pos_select_asr;
     * the stored index comes from getMohasebehAsr.
     */
    public void asr() {
        db.closeDatabase();
        db = new DatabaseHelper(getBaseContext());
        db.getReadableDatabase();
        db.openDatabase();

        String[] asr = getResources().getStringArray(R.array.menu_asr);
        AlertDialog.Builder builder = new AlertDialog.Builder(Setting_Mohasebh.this);
        builder.setTitle("نوع محاسبه وقت عصر");

        mokhatabha = db.getAllSetting("setting_oghat");
        mokhatab = mokhatabha.get(0);
        int pos = Integer.parseInt((mokhatab.getMohasebehAsr()));
        // start from the stored choice so saving without a new selection keeps it
        pos_select_asr = pos;
        builder.setSingleChoiceItems(asr, pos, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                pos_select_asr = which;

            }
        });

        builder.setPositiveButton("ذخیره", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Written as text so that show_name can parse it back as an index into menu_asr.
                db.updateSetingOghat(1, "vaghte_asr", String.valueOf(pos_select_asr), "setting_oghat");
                Toast.makeText(Setting_Mohasebh.this, "نوع محاسبه وقت عصر تغییر یافت", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                show_name();
                startService();
            }
        });
        builder.setNegativeButton("انصراف", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        positive.setTextColor(getResources().getColor(R.color.positiveButtonTextColor));
        positive.setBackgroundColor(getResources().getColor(R.color.positiveButtonBackgroundColor));
        negative.setTextColor(getResources().getColor(R.color.negativeButtonTextColor));
        negative.setBackgroundColor(getResources().getColor(R.color.positiveButtonBackgroundColor));

    }

    /**
     * From Android 8.0 (API 26) the service is started with startForegroundService, which requires
     * the service to call startForeground soon after starting. Older versions use plain
     * startService.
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
     * Sends the standard widget update action directly to AppWidget_one, carrying the ids of every
     * instance that AppWidgetManager currently holds for it. refresh_widget_two does the same for
     * AppWidget_two.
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
     * Re-reads both indexes after a save and installs a new adapter instead of changing the old
     * one's data. Like onCreate, it needs lv to be set and the stored values to be valid indexes.
     */
    void show_name() {
        db.closeDatabase();
        db = new DatabaseHelper(getBaseContext());
        db.getReadableDatabase();
        db.openDatabase();

        mokhatabha = db.getAllSetting("setting_oghat");
        mokhatab = mokhatabha.get(0);
        String[] mohasebeh = getResources().getStringArray(R.array.menu_mohasebe);
        String[] asr = getResources().getStringArray(R.array.menu_asr);
        String mohasebeh_aadad = mohasebeh[Integer.parseInt(mokhatab.getMohasebeh())];
        String asr_aadad = asr[Integer.parseInt((mokhatab.getMohasebehAsr()))];

        String[] sumarry = new String[2];
        sumarry[0] = mohasebeh_aadad;
        sumarry[1] = asr_aadad;

        customAdapter_mohasebe adapter2 = new customAdapter_mohasebe(Setting_Mohasebh.this, prgmNameList1, sumarry);

        lv.setAdapter(adapter2);

    }

    @Override
    protected void onDestroy() {
        // Closes the helper currently in db, which may be one created by a dialog or by show_name
        // rather than the one from onCreate.
        db.closeDatabase();
        super.onDestroy();
    }
}
