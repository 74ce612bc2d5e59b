/*
 * Shows a fixed list of setting rows and, depending on the tapped position, opens a dialog that
 * edits stored settings or launches a help screen or web page. Rows 0 to 4 open azan_oghat, which
 * reads two rows of the setting_oghat table through DatabaseHelper, lets the user preview and pick
 * a sound and one of three checkbox options for one of five slots (sobh, zohr, asr, maghreb,
 * esha), then writes both back. Rows 5 and 6 open sound_screen, which toggles one flag in the
 * first row of the same table, and row 7 opens ChangePlayAzan, which stores a "1" or "2" choice in
 * SharedPreferences and then starts ServicePrayers. One MediaPlayer field is shared by the dialogs
 * and the lifecycle methods and is released and recreated whenever the chosen sound changes, while
 * the DatabaseHelper field is closed and replaced each time a dialog opens. Dialogs keep their
 * widgets in fields, so listeners always act on the widgets of the dialog opened last.
 */
package com.brivaza.alarmprayers.setting;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.brivaza.alarmprayers.R;
import com.brivaza.alarmprayers.ServicePrayers;
import com.brivaza.alarmprayers.database.DatabaseHelper;
import com.brivaza.alarmprayers.database.Mokhatab;

import java.io.File;
import java.util.List;

public class Setting_Azan_SdCard extends AppCompatActivity {


    /**
     * Row labels for the list, indexed by list position; the same index also picks the dialog
     * title, so its 13 entries must stay in the order the click switch in onCreate expects
     * (positions 0 to 12).
     */
    public static String[] prgmNameList1 = {"\u0627\u0630\u0627\u0646 \u0635\u0628\u062d",
            "\u0627\u0630\u0627\u0646 \u0638\u0647\u0631", "\u0627\u0630\u0627\u0646 \u0639\u0635\u0631",
            "\u0627\u0630\u0627\u0646 \u0645\u063a\u0631\u0628", "\u0627\u0630\u0627\u0646 \u0639\u0634\u0627\u0621",
            "\u0631\u0648\u0634\u0646\u0627\u06cc\u06cc \u0635\u0641\u062d\u0647 \u062f\u0631 \u067e\u062e\u0634 \u0627\u0630\u0627\u0646",
            "\u067e\u062e\u0634 \u0627\u0630\u0627\u0646 \u062f\u0631 \u062d\u0627\u0644\u062a \u0628\u06cc \u0635\u062f\u0627",
            "\u062a\u063a\u06cc\u06cc\u0631 \u0645\u062a\u062f \u067e\u062e\u0634 \u0627\u0630\u0627\u0646",
            "\u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u0646\u0633\u062e\u0647 \u0647\u0627\u06cc \u0627\u0646\u062f\u0631\u0648\u06cc\u062f \u0628\u0631\u0627\u06cc \u067e\u062e\u0634 \u0627\u0630\u0627\u0646",
            "\u0633\u0627\u0645\u0633\u0648\u0646\u06af", "\u0634\u06cc\u0627\u0626\u0648\u0645\u06cc",
            "\u0647\u0648\u0627\u0648\u06cc",
            "\u0631\u0627\u0647\u0646\u0645\u0627\u06cc\u06cc \u0628\u06cc\u0634\u062a\u0631 dontkillmyapp.com"};
    ListView lv;
    DatabaseHelper db;
    /**
     * Checkboxes of the currently open dialog; each dialog method reassigns them, so a listener
     * always sees the last dialog's boxes.
     */
    CheckBox ch1, ch2, ch3;
    Spinner list_sobh;
    ImageButton play_azan1, stop_azan1;
    ArrayAdapter<String> adapter1, adapter2;
    RadioButton defult_azan, SD_azan, takbir_azan;
    public final int REQ_CODE_PICK_SOUNDFILE = 1;
    RadioGroup radioGroupAzan;
    List<Mokhatab> mokhatabha;
    Mokhatab mokhatab;
    Button play_azan, stop_azan;
    /**
     * s holds the table column written by the save button of azan_oghat; key holds the column for
     * sound_screen; Ch holds the "one_two" value read from SharedPreferences.
     */
    String s = "sobh", key, Ch;
    /**
     * Font loaded once in onCreate and applied to the text views and checkboxes of the azan_oghat
     * and sound_screen dialogs.
     */
    Typeface type;
    /**
     * Single player shared by the preview buttons, the spinner listener and the lifecycle methods;
     * each new sound first releases the old instance.
     */
    MediaPlayer mediaPlayerAzan;
    Uri uriMp3, audioFileUri;
    File file;
    Intent intent;
    SharedPreferences store1;
    int check_AzanSD = 1;
    /**
     * Spinner choices for the sobh slot; three entries, so stored indexes 0 to 2 are meaningful
     * for it.
     */
    String[] items_sobh = {"\u0627\u0630\u0627\u06461", "\u0627\u0630\u0627\u06462",
            "\u0686\u0647\u0627\u0631 \u062a\u06a9\u0628\u06cc\u0631"};
    /**
     * Spinner choices for the other four slots; four entries, indexes 0 to 3, with the last one
     * mapped to R.raw.allah in azan_oghat.
     */
    String[] items_other = {"\u0627\u0630\u0627\u06461", "\u0627\u0630\u0627\u06462",
            "\u0627\u0630\u0627\u06463", "\u0686\u0647\u0627\u0631 \u062a\u06a9\u0628\u06cc\u0631"};




    /**
     * Loads the dialog font, prepares a first player, sets the title from the "title" extra and
     * wires the list, whose click handler is the only entry point to the dialogs below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        type = Typeface.createFromAsset(getBaseContext().getAssets(), "fonts/bnazaninbd.TTF");
        // onStop and azan_oghat call methods on this field before any dialog has created a player,
        // so it starts non-null here.
        mediaPlayerAzan = MediaPlayer.create(getBaseContext(), R.raw.azan_sobh);
        String Stitle = getIntent().getStringExtra("title");
        getSupportActionBar().setTitle(Stitle);

        lv = findViewById(R.id.list1);
        // This local adapter1 is a customAdapter for the list and is a different object from the
        // spinner adapter field of the same name that populateSpinner fills.
        customAdapter adapter1 = new customAdapter(Setting_Azan_SdCard.this, prgmNameList1);
        lv.setAdapter(adapter1);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // Positions 0 to 4 go to azan_oghat, 5 and 6 to sound_screen and 7 to
                // ChangePlayAzan; position 8 has no case, so a tap there does nothing.
                switch (position) {
                    case 0:
                        azan_oghat(position);
                        break;
                    case 1:
                        azan_oghat(position);
                        break;
                    case 2:
                        azan_oghat(position);
                        break;
                    case 3:
                        azan_oghat(position);
                        break;
                    case 4:
                        azan_oghat(position);
                        break;

                    case 5:
                        sound_screen(position);
                        break;
                    case 6:
                        sound_screen(position);
                        break;
                    case 7:
                        ChangePlayAzan(position);
                        break;
                    // Positions 9, 10 and 11 open Help_Comment with item_select 18, 19 and 20, one
                    // help entry per row.
                    case 9:
                        intent = new Intent(Setting_Azan_SdCard.this, Help_Comment.class);
                        intent.putExtra("item_select", 18);
                        startActivity(intent);

                        break;

                    case 10:
                        intent = new Intent(Setting_Azan_SdCard.this, Help_Comment.class);
                        intent.putExtra("item_select", 19);
                        startActivity(intent);
                        break;

                    case 11:
                        intent = new Intent(Setting_Azan_SdCard.this, Help_Comment.class);
                        intent.putExtra("item_select", 20);
                        startActivity(intent);

                        break;

                    // Opens the web page parsed here in a browser, started in a new task.
                    case 12:
                        Uri uri = Uri.parse("https://dontkillmyapp.com/");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Limits the first attempt to one browser package; the catch below clears
                        // it when that package has no matching activity.
                        intent.setPackage("com.android.chrome");
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            // Chrome is not installed: let the system pick a browser
                            intent.setPackage(null);
                            startActivity(intent);
                        }
                        break;

                }
            }
        });
    }

    /**
     * Builds a two-checkbox dialog that behaves like a radio pair, saves the choice under
     * "one_two" and starts ServicePrayers so the new setting is used.
     */
    private void ChangePlayAzan(int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(Setting_Azan_SdCard.this);

        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.menu_azan_play, null);
        builder.setView(dialogView);

        ch1 = dialogView.findViewById(R.id.checkBox1);
        ch2 = dialogView.findViewById(R.id.checkBox2);

        // Default "1" means a missing preference shows the first box checked; any stored value
        // other than "1" or "2" leaves both boxes unchecked.
        store1 = getSharedPreferences("setting_Play_azan", MODE_PRIVATE);
        Ch = store1.getString("one_two", "1");
        if (Ch.equalsIgnoreCase("1")) {
            ch1.setChecked(true);
        } else if (Ch.equalsIgnoreCase("2")) {
            ch2.setChecked(true);
        }

        // Listeners are attached after the stored value is applied, so that initial setChecked
        // does not trigger them. Checking ch1 clears ch2 and unchecking ch1 checks ch2, so once
        // the user touches either box exactly one stays checked; the nested callbacks stop because
        // setChecked raises no event when the state is already equal.
        ch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ch2.setChecked(false);
                }
                if (!isChecked) {
                    ch2.setChecked(true);
                }
            }
        });

        ch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ch1.setChecked(false);
                }
                if (!isChecked) {
                    ch1.setChecked(true);
                }
            }
        });

        builder.setTitle(prgmNameList1[position]);
        builder.setPositiveButton("\u0630\u062e\u06cc\u0631\u0647", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // commit writes synchronously, so the new value is already stored when the service
                // is started below.
                if (ch1.isChecked()) {
                    SharedPreferences.Editor editor = store1.edit();
                    editor.putString("one_two", "1");
                    editor.commit();
                } else if (ch2.isChecked()) {
                    SharedPreferences.Editor editor = store1.edit();
                    editor.putString("one_two", "2");
                    editor.commit();
                }

                Intent intent = new Intent(Setting_Azan_SdCard.this, ServicePrayers.class);
                // From Android O on, a background start of a service must be a foreground-service
                // start, so the API level picks the call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }

                Toast.makeText(Setting_Azan_SdCard.this,
                        "\u062a\u063a\u06cc\u06cc\u0631 \u0645\u062a\u062f \u067e\u062e\u0634 \u0627\u0630\u0627\u0646 \u0627\u0646\u062c\u0627\u0645 \u0634\u062f",
                        Toast.LENGTH_LONG).show();
                dialog.cancel();
            }
        });

        builder.setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });

        // getButton returns null until the dialog is shown, so the buttons are styled only after
        // show().
        AlertDialog dialog = builder.create();

        dialog.show();

        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        positiveButton.setTextColor(getResources().getColor(R.color.positiveButtonTextColor));
        positiveButton.setBackgroundColor(getResources().getColor(R.color.positiveButtonBackgroundColor));
        negativeButton.setTextColor(getResources().getColor(R.color.negativeButtonTextColor));
        negativeButton.setBackgroundColor(getResources().getColor(R.color.positiveButtonBackgroundColor));

    }


    /**
     * Edits one slot: position 0 to 4 selects sobh, zohr, asr, maghreb or esha. Row 0 of
     * setting_oghat holds the checkbox choice per slot ("1", "2", "3", or "0" for none) and row 1
     * holds the spinner index as a string. Any exception in building the dialog, such as fewer
     * than two rows coming back, is caught and shown as a short toast.
     */
    public void azan_oghat(final int position) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(Setting_Azan_SdCard.this);

            LayoutInflater inflater = getLayoutInflater();
            final View dialogView = inflater.inflate(R.layout.menu_azan_oghat, null);
            builder.setView(dialogView);
            // Not cancelable, so outside taps and the back key do not dismiss it on their own; the
            // key listener below handles back so that playback can be paused first.
            builder.setCancelable(false);

            ch1 = dialogView.findViewById(R.id.checkBox1);
            ch2 = dialogView.findViewById(R.id.checkBox2);
            ch3 = dialogView.findViewById(R.id.checkBox3);

            TextView cmnt = dialogView.findViewById(R.id.text_cmnt);
            TextView sobh = dialogView.findViewById(R.id.text_sobh);

            sobh.setTypeface(type);
            cmnt.setTypeface(type);
            play_azan1 = dialogView.findViewById(R.id.btn_play_sobh);
            stop_azan1 = dialogView.findViewById(R.id.btn_stop_sobh);

            list_sobh = dialogView.findViewById(R.id.spinner_sobh);
            // Creates fresh adapters on each call; sobh gets the three-item list and every other
            // slot the four-item list, which matters for the index mapping further down.
            populateSpinner();
            if (position == 0) {
                list_sobh.setAdapter(adapter1);
            } else {
                list_sobh.setAdapter(adapter2);
            }

            // Boxes are cleared before the listeners exist, then set from the database below;
            // unlike ChangePlayAzan, unchecking a box here checks nothing else, so zero or one box
            // can end up checked.
            ch1.setChecked(false);
            ch2.setChecked(false);
            ch3.setChecked(false);

            ch1.setTypeface(type);
            ch2.setTypeface(type);
            ch3.setTypeface(type);

            ch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        ch2.setChecked(false);
                        ch3.setChecked(false);
                    }
                }
            });

            ch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        ch1.setChecked(false);
                        ch3.setChecked(false);
                    }
                }
            });

            ch3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        ch2.setChecked(false);
                        ch1.setChecked(false);
                    }
                }
            });


            builder.setTitle(prgmNameList1[position]);
            // The previous helper is closed before a new one replaces the field, so only one is
            // held at a time.
            if (db != null) db.closeDatabase();
            db = new DatabaseHelper(getBaseContext());
            db.getReadableDatabase();
            db.openDatabase();
            mokhatabha = db.getAllSetting("setting_oghat");
            // The code pairs list index 0 with row id 1 and index 1 with row id 2, matching the
            // two updateSetingOghat calls in the save button.
            mokhatab = mokhatabha.get(0);

            // Stays "0" if position is outside 0 to 4, and any value other than "1", "2" or "3"
            // leaves all three boxes unchecked.
            String the_ch = "0";
            switch (position) {
                case 0:
                    the_ch = mokhatab.getSobh();
                    break;
                case 1:
                    the_ch = mokhatab.getZohr();
                    break;
                case 2:
                    the_ch = mokhatab.getAsr();
                    break;
                case 3:
                    the_ch = mokhatab.getMaghreb();
                    break;
                case 4:
                    the_ch = mokhatab.getEsha();
                    break;
            }
            if (the_ch.equalsIgnoreCase("1"))
                ch1.setChecked(true);
            else if (the_ch.equalsIgnoreCase("2"))
                ch2.setChecked(true);
            else if (the_ch.equalsIgnoreCase("3"))
                ch3.setChecked(true);
/* ------------------ Extract item Spinner sobh ------------------ */
            mokhatab = mokhatabha.get(1);
            // The player from onCreate or from the last dialog is freed before it is replaced.
            mediaPlayerAzan.release();

            // Maps the stored index to a sound and spinner selection. For sobh, "0", "1", "2" give
            // azan_sobh, afasi_sobh, allah; for the others "0" to "3" give azan, azan1, azan2,
            // allah. Example: zohr stored as "2" loads R.raw.azan2 and selects the third spinner
            // item.
            switch (position) {
                case 0:
                    if (mokhatab.getSobh().equalsIgnoreCase("0")) {
                        mediaPlayerAzan = MediaPlayer.create(Setting_Azan_SdCard.this, R.raw.azan_sobh);
                        list_sobh.setSelection(0);
                    } else if (mokhatab.getSobh().equalsIgnoreCase("1")) {
                        mediaPlayerAzan = MediaPlayer.create(Setting_Azan_SdCard.this, R.raw.afasi_sobh);
                        list_sobh.setSelection(1);
                    } else if (mokhatab.getSobh().equalsIgnoreCase("2")) {
                        mediaPlayerAzan = MediaPlayer.create(Setting_Azan_SdCard.this, R.raw.allah);
                        list_sobh.setSelection(2);
                    }
                    break;

                case 1:
                    if (mokhatab.getZohr().equalsIgnoreCase("0")) {
                        mediaPlayerAzan = MediaPlayer.create(Setting_Azan_SdCard.this, R.raw.azan);
                        list_sobh.setSelection(0);
                    } else if (mokhatab.getZohr().equalsIgnoreCase("1")) {
                        mediaPlayerAzan = MediaPlayer.create(Setting_Azan_SdCard.this, R.raw.azan1);
                        list_sobh.setSelection(1);
                    } else if (mokhatab.getZohr().equalsIgnoreCase("2")) {
                        mediaPlayerAzan = MediaPlayer.create(Setting_Azan_SdCard.this, R.raw.azan2);
                        list_sobh.setSelection(2);
                    } else if (mokhatab.getZohr().equalsIgnoreCase("3")) {
                        mediaPlayerAzan = MediaPlayer.create(Setting_Azan_SdCard.this, R.raw.allah);
                        list_sobh.setSelection(3);
                    }
                    break;

                case 2:
                    if (mokhatab.getAsr().equalsIgnoreCase("0")) {
                        mediaPlayerAzan = MediaPlayer.create(Setting_Azan_SdCard.this, R.raw.azan);
                        list_sobh.setSelection(0);
                    } else if (mokhatab.getAsr().equalsIgnoreCase("1")) {
                        mediaPlayerAzan = MediaPlayer.create(Setting_Azan_SdCard.this, R.raw.azan1);
                        list_sobh.setSelection(1);
                    } else if (mokhatab.getAsr().equalsIgnoreCase("2")) {
                        mediaPlayerAzan = MediaPlayer.create(Setting_Azan_SdCard.this, R.raw.azan2);
                        list_sobh.setSelection(2);
                    } else if (mokhatab.getAsr().equalsIgnoreCase("3")) {
                        mediaPlayerAzan = MediaPlayer.create(Setting_Azan_SdCard.this, R.raw.allah);
                        list_sobh.setSelection(3);
                    }
                    break;

                case 3:
                    if (mokhatab.getMaghreb().equalsIgnoreCase("0")) {
                        mediaPlayerAzan = MediaPlayer.create(Setting_Azan_SdCard.this, R.raw.azan);
                        list_sobh.setSelection(0);
                    } else if (mokhatab.getMaghreb().equalsIgnoreCase("1")) {
                        mediaPlayerAzan = MediaPlayer.create(Setting_Azan_SdCard.this, R.raw.azan1);
                        list_sobh.setSelection(1);
                    } else if (mokhatab.getMaghreb().equalsIgnoreCase("2")) {
                        mediaPlayerAzan = MediaPlayer.create(Setting_Azan_SdCard.this, R.raw.azan2);
                        list_sobh.setSelection(2);
                    } else if (mokhatab.getMaghreb().equalsIgnoreCase("3")) {
                        mediaPlayerAzan = MediaPlayer.create(Setting_Azan_SdCard.this, R.raw.allah);
                        list_sobh.setSelection(3);
                    }
                    break;

                case 4:
                    if (mokhatab.getEsha().equalsIgnoreCase("0")) {
                        mediaPlayerAzan = MediaPlayer.create(Setting_Azan_SdCard.this, R.raw.azan);
                        list_sobh.setSelection(0);
                    } else if (mokhatab.getEsha().equalsIgnoreCase("1")) {
                        mediaPlayerAzan = MediaPlayer.create(Setting_Azan_SdCard.this, R.raw.azan1);
                        list_sobh.setSelection(1);
                    } else if (mokhatab.getEsha().equalsIgnoreCase("2")) {
                        mediaPlayerAzan = MediaPlayer.create(Setting_Azan_SdCard.this, R.raw.azan2);
                        list_sobh.setSelection(2);
                    } else if (mokhatab.getEsha().equalsIgnoreCase("3")) {
                        mediaPlayerAzan = MediaPlayer.create(Setting_Azan_SdCard.this, R.raw.allah);
                        list_sobh.setSelection(3);
                    }
                    break;
            }


            // start() resumes from where the stop button paused, because that button pauses rather
            // than stops; the two buttons swap visibility so only one shows at a time.
            play_azan1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mediaPlayerAzan.start();
                    play_azan1.setVisibility(View.INVISIBLE);
                    stop_azan1.setVisibility(View.VISIBLE);

                }
            });

            stop_azan1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Pausing only when playing keeps a press on an idle player harmless; the
                    // buttons swap back either way.
                    if (mediaPlayerAzan.isPlaying()) {
                        mediaPlayerAzan.pause();
                    }
                    stop_azan1.setVisibility(View.INVISIBLE);
                    play_azan1.setVisibility(View.VISIBLE);
                }
            });

            // This may also fire for the initial selection, not only for user picks. Each call
            // pauses and frees the previous player, resets the play/stop buttons and loads the
            // sound for the new index, ready for the play button.
            list_sobh.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                // Colors the text of the shown spinner item, then swaps in the sound for pos using
                // the same table as the loader above; the position captured from azan_oghat
                // decides whether the three-item or four-item mapping applies.
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                    ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.select_sppiner));
                    if (mediaPlayerAzan.isPlaying()) {
                        mediaPlayerAzan.pause();
                    }
                    mediaPlayerAzan.release();
                    stop_azan1.setVisibility(View.INVISIBLE);
                    play_azan1.setVisibility(View.VISIBLE);

                    // Index 0 of the list is the only slot with its own sound set; every other
                    // slot shares the second mapping.
                    if (position == 0) {

                        if (pos == 0) {
                            mediaPlayerAzan = MediaPlayer.create(getBaseContext(), R.raw.azan_sobh);
                        } else if (pos == 1) {
                            mediaPlayerAzan = MediaPlayer.create(getBaseContext(), R.raw.afasi_sobh);
                        } else if (pos == 2) {
                            mediaPlayerAzan = MediaPlayer.create(getBaseContext(), R.raw.allah);
                        }
                    } else {
                        if (pos == 0) {
                            mediaPlayerAzan = MediaPlayer.create(getBaseContext(), R.raw.azan);
                        } else if (pos == 1) {
                            mediaPlayerAzan = MediaPlayer.create(getBaseContext(), R.raw.azan1);
                        } else if (pos == 2) {
                            mediaPlayerAzan = MediaPlayer.create(getBaseContext(), R.raw.azan2);
                        } else if (pos == 3) {
                            mediaPlayerAzan = MediaPlayer.create(getBaseContext(), R.raw.allah);
                        }
                    }

                }


                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // Saves both rows for this slot and pauses any preview before closing.
            builder.setPositiveButton("\u0630\u062e\u06cc\u0631\u0647", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Turns the list position into the column name used by updateSetingOghat; the
                    // same order as the getter switch above.
                    switch (position) {
                        case 0:
                            s = "sobh";

                            break;
                        case 1:
                            s = "zohr";

                            break;
                        case 2:
                            s = "asr";

                            break;
                        case 3:
                            s = "maghreb";

                            break;
                        case 4:
                            s = "esha";

                            break;
                    }

                    // The first checked box wins, giving "1", "2" or "3"; with none checked n
                    // stays "0", which on reopen leaves every box unchecked.
                    String n = "0";
                    if (ch1.isChecked()) {
                        n = "1";
                    } else if (ch2.isChecked()) {
                        n = "2";
                    } else if (ch3.isChecked()) {
                        n = "3";
                    } else if (!ch1.isChecked() && !ch2.isChecked()) {
                        ch3.isChecked();
                    }
                    db.updateSetingOghat(1L, s, n, "setting_oghat");
                    // Stores the spinner index as text, e.g. the fourth item of an esha spinner
                    // stores "3", which reloads R.raw.allah next time.
                    db.updateSetingOghat(2L, s, String.valueOf(list_sobh.getSelectedItemPosition()), "setting_oghat");
                    if (mediaPlayerAzan.isPlaying()) {
                        mediaPlayerAzan.pause();
                    }
                    dialog.cancel();
                }
            });

            builder.setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mediaPlayerAzan.isPlaying()) {
                        mediaPlayerAzan.pause();
                    }
                    dialog.cancel();
                }
            });
            // Acts on key release only, so one back press cancels once instead of on both the down
            // and up events.
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        if (mediaPlayerAzan.isPlaying()) {
                            mediaPlayerAzan.pause();
                            stop_azan1.setVisibility(View.INVISIBLE);
                            play_azan1.setVisibility(View.VISIBLE);
                        }
                        dialog.cancel();

                    }
                    // Returning false lets the dialog continue its normal key handling after this
                    // listener.
                    return false;
                }
            });

            AlertDialog dialog = builder.create();

            dialog.show();

            // Styled after show() for the same reason as in ChangePlayAzan: the buttons exist only
            // once the dialog is shown.
            Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            positiveButton.setTextColor(getResources().getColor(R.color.positiveButtonTextColor));
            positiveButton.setBackgroundColor(getResources().getColor(R.color.positiveButtonBackgroundColor));
            negativeButton.setTextColor(getResources().getColor(R.color.negativeButtonTextColor));
            negativeButton.setBackgroundColor(getResources().getColor(R.color.positiveButtonBackgroundColor));

        } catch (Exception e) {
            displayExceptionMessage(e.getMessage());
        }
    }


    /**
     * Both adapters render items with the bkodak font at size 20 in scaled pixels, in the closed
     * spinner (getView) and in its drop-down list (getDropDownView).
     */
    private void populateSpinner() {
        adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items_sobh) {
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                // The font asset is loaded again on every view request; nothing here caches it
                // between calls.
                Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/bkodak.TTF");
                ((TextView) v).setTypeface(font);
                ((TextView) v).setTextSize(20);
                return v;
            }

            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/bkodak.TTF");
                ((TextView) v).setTypeface(font);
                ((TextView) v).setTextSize(20);
                return v;
            }

        };
        adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items_other) {
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/bkodak.TTF");
                ((TextView) v).setTypeface(font);
                ((TextView) v).setTextSize(20);
                return v;
            }

            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/bkodak.TTF");
                ((TextView) v).setTypeface(font);
                ((TextView) v).setTextSize(20);
                return v;
            }

        };
    }

    /**
     * Edits one on/off flag in row 0 of setting_oghat: position 5 uses column play_screen and 6
     * uses play_silent, the only two positions the list sends here.
     */
    public void sound_screen(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Setting_Azan_SdCard.this);


        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.menu_screen_azan, null);
        builder.setView(dialogView);
        builder.setTitle(prgmNameList1[position]);

        // Starts unchecked so a stored value other than exactly "1" shows as off.
        final CheckBox chBox = dialogView.findViewById(R.id.checkBox1);
        chBox.setChecked(false);
        chBox.setTypeface(type);

        // Same close-then-replace pattern as in azan_oghat, so one helper is held at a time.
        if (db != null) db.closeDatabase();
        db = new DatabaseHelper(getBaseContext());
        db.getReadableDatabase();
        db.openDatabase();

        mokhatabha = db.getAllSetting("setting_oghat");
        mokhatab = mokhatabha.get(0);

		// Sets key before the dialog shows; the save button reads this field later, so another
		// dialog changing key while this one is open would change the column written.
		if (position == 6) {
			key = "play_silent";

			chBox.setText("\u0622\u06cc\u0627 \u0627\u0630\u0627\u0646 \u062f\u0631 \u062d\u0627\u0644\u062a \u0628\u06cc \u0635\u062f\u0627 \u067e\u062e\u0634 \u0634\u0648\u062f\u061f");
			if (mokhatab.getPlaySilent().equals("1")) {
				chBox.setChecked(true);
			} else {
				chBox.setChecked(false);
			}
		}
		else if (position == 5) {
			key = "play_screen";

			chBox.setText("\u0622\u06cc\u0627 \u0635\u0641\u062d\u0647 \u0646\u0645\u0627\u06cc\u0634 \u062f\u0631 \u0647\u0646\u06af\u0627\u0645 \u067e\u062e\u0634 \u0627\u0630\u0627\u0646 \u0631\u0648\u0634\u0646 \u0628\u0645\u0627\u0646\u062f\u061f");
			if (mokhatab.getPlayScreen().equals("1")) {
				chBox.setChecked(true);
			} else {
				chBox.setChecked(false);
			}
		}


        builder.setPositiveButton("\u0630\u062e\u06cc\u0631\u0647", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                    // Writes "1" for checked and "0" otherwise into row id 1 under the column held
                    // in key.
                    db.updateSetingOghat(1L, key, chBox.isChecked() ? "1" : "0", "setting_oghat");

                dialog.cancel();
            }
        });

        builder.setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog dialog = builder.create();

        dialog.show();

        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        positiveButton.setTextColor(getResources().getColor(R.color.positiveButtonTextColor));
        positiveButton.setBackgroundColor(getResources().getColor(R.color.positiveButtonBackgroundColor));
        negativeButton.setTextColor(getResources().getColor(R.color.negativeButtonTextColor));
        negativeButton.setBackgroundColor(getResources().getColor(R.color.positiveButtonBackgroundColor));

    }


    /**
     * Shows the message of an exception caught in azan_oghat as a short toast.
     */
    public void displayExceptionMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Frees the shared player and nulls it, then closes the last helper a dialog opened, before
     * the activity goes away.
     */
    @Override
    protected void onDestroy() {
        if (mediaPlayerAzan != null) {
            mediaPlayerAzan.release();
            mediaPlayerAzan = null;
        }
        if (db != null) db.closeDatabase();
        super.onDestroy();
    }

    /**
     * Pauses any preview when the activity is no longer visible, so audio does not keep playing
     * behind other screens.
     */
    @Override
    public void onStop() {
        if (mediaPlayerAzan.isPlaying()) {
            mediaPlayerAzan.pause();
        }
        super.onStop();
    }



}
