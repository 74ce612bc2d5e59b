/*
 * Checks MessageActivity against the DB_ramezan database. The shown text must equal the comment of
 * today's row, and the default font is bnazaninbd at 20sp. The settings dialog must store size and
 * font in the setting_message preferences and apply them both at once and on the next launch.
 * Share must send the shown text through a chooser. comment() reads the expected text with SQLite,
 * and assertFont compares the typeface family and the pixel size.
 */
package com.brivaza.alarmprayers.peyam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.TypedValue;
import android.view.Menu;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.brivaza.alarmprayers.R;
import com.brivaza.alarmprayers.date.shamsi.Utilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyTypeface;

import java.util.Date;

/** The message of the day, its font and size dialog, and its share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class MessageActivityTest {

    @Test
    public void showsTodaysMessageSavesFontAndShares() {
        Date today = new Date();
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // Months 7..12 reuse m1..m6; the row id is the Shamsi day of the month.
        int month = Utilities.getMonth(today);
        // For example, Shamsi month 9 maps to table m3, and day 14 selects the row with id 14.
        String expected = comment(activity, "m" + (month > 6 ? month - 6 : month), Utilities.getDay(today));
        TextView text = activity.findViewById(R.id.textViewHadith);
        assertEquals(expected, text.getText().toString());
        // This is the look before anything has been saved.
        assertFont(text, "fonts/bnazaninbd.TTF", 20);

        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(R.id.action_settings));
        // Selecting the settings item shows the font dialog, which is then the latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.seekBar1)).setProgress(34);
        ((Spinner) dialog.findViewById(R.id.spinner1)).setSelection(3);
        // Save writes the preferences and closes the dialog, as the next line checks.
        dialog.findViewById(R.id.buttonSave).performClick();
        assertFalse(dialog.isShowing());
        SharedPreferences pref = activity.getSharedPreferences("setting_message", 0);
        assertEquals(34, pref.getInt("siz", 0));
        assertEquals(3, pref.getInt("fnt", 0));
        // Spinner position 3 is bkodak, and the text already on screen changes without a restart.
        assertFont(text, "fonts/bkodak.TTF", 34);
        // The next start applies the saved choice.
        MessageActivity again = Robolectric.buildActivity(MessageActivity.class).setup().get();
        assertFont(again.findViewById(R.id.textViewHadith), "fonts/bkodak.TTF", 34);

        // Share needs no selection here; it sends the text shown on the screen.
        activity.onOptionsItemSelected(menu.findItem(R.id.action_share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(expected, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static void assertFont(TextView text, String asset, int sp) {
        // Unlike DoaTest's helper, this one has no null branch: every case checked here expects an
        // asset typeface.
        ShadowLegacyTypeface face = Shadow.extract(text.getTypeface());
        assertEquals(asset, face.getFontDescription().getFamilyName());
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                text.getResources().getDisplayMetrics()), text.getTextSize(), 0.01f);
    }

    private static String comment(MessageActivity activity, String table, int day) {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("DB_ramezan").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT comment FROM " + table + " WHERE id = " + day, null)) {
            // The table must hold a row with that id, or reading column 0 fails.
            c.moveToFirst();
            return c.getString(0);
        }
    }
}
