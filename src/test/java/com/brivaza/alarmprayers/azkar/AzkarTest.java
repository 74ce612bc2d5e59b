/*
 * Tests the Azkar activity against the azkar table it reads: titles in list order, the text
 * ShowCommentAzkarNoSound shows for a tapped row, and the font and size the options dialog saves
 * to setting_azkar. Expected rows come straight from DB_ramezan by SQL, so the tests follow
 * whatever the database holds. assertFont reads the family name from Robolectric's legacy typeface
 * shadow, which needs the legacy graphics mode set on the class.
 */
package com.brivaza.alarmprayers.azkar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.TypedValue;
import android.view.Menu;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.brivaza.alarmprayers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyTypeface;

import java.util.ArrayList;
import java.util.List;

/** The azkar list, the zekr a tap opens, and the titles' font and size dialog. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class AzkarTest {

    @Test
    public void listsAzkarAndOpensTheTappedZekr() {
        Azkar azkar = Robolectric.buildActivity(Azkar.class).setup().get();
        ListView list = azkar.findViewById(R.id.listView1);
        List<String[]> rows = rows(azkar);
        // The adapter holds one entry per table row.
        assertEquals(rows.size(), list.getAdapter().getCount());
        for (int i = 0; i < rows.size(); i++) assertEquals(rows.get(i)[0], title(list, i).getText().toString());

        // Only the first and last rows are tapped.
        for (int position : new int[]{0, rows.size() - 1}) {
            shadowOf(list).performItemClick(position);
            Intent intent = shadowOf(azkar).getNextStartedActivity();
            // The intent the tap started is passed into the zekr activity, so its extras come from
            // the list.
            ShowCommentAzkarNoSound zekr = Robolectric.buildActivity(ShowCommentAzkarNoSound.class, intent).setup().get();
            TextView text = zekr.findViewById(R.id.textViewNum);
            // Title, a blank line, then the comment.
            assertEquals(rows.get(position)[0] + "\n\n" + rows.get(position)[1], text.getText().toString());
        }
    }

    @Test
    public void fontDialogSavesAndApplies() {
        Azkar azkar = Robolectric.buildActivity(Azkar.class).setup().get();
        ListView list = azkar.findViewById(R.id.listView1);
        // Before any save, titles use bdayat at 20 sp.
        assertFont(title(list, 0), "fonts/bdayat.TTF", 20);
        Menu menu = new RoboMenu(azkar);
        // A RoboMenu filled by onCreateOptionsMenu supplies the settings item that opens the
        // dialog.
        azkar.onCreateOptionsMenu(menu);
        SharedPreferences pref = azkar.getSharedPreferences("setting_azkar", 0);
        // Each spinner entry, in order, is the font of the switch in MokhatabAdapter_azkar.
        for (int font = 0; font < FONTS.length; font++) {
            azkar.onOptionsItemSelected(menu.findItem(R.id.action_settings));
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((SeekBar) dialog.findViewById(R.id.seekBar1)).setProgress(10 + font);
            ((Spinner) dialog.findViewById(R.id.spinner1)).setSelection(font);
            // Saving stores the bar's progress under siz_ao and the spinner index under fnt_ao,
            // and restyles the list without recreating it.
            dialog.findViewById(R.id.buttonSave).performClick();
            assertEquals(10 + font, pref.getInt("siz_ao", 0));
            assertEquals(font, pref.getInt("fnt_ao", 0));
            assertFont(title(list, 0), FONTS[font], 10 + font);
        }
        Azkar again = Robolectric.buildActivity(Azkar.class).setup().get();
        // A new activity reads the last saved values: the null last entry and 10 + (12 - 1) = 21
        // sp, written here as 9 + FONTS.length.
        assertFont(title(again.findViewById(R.id.listView1), 0), FONTS[FONTS.length - 1], 9 + FONTS.length);
    }

    /**
     * Index i is the asset expected for spinner entry i; the null last entry means no asset
     * typeface is expected.
     */
    static final String[] FONTS = {"fonts/bnazaninbd.TTF", "fonts/byekan.TTF", "fonts/bdayat.TTF", "fonts/bkodak.TTF",
            "fonts/bbadr.TTF", "fonts/arial.TTF", "fonts/tahoma.TTF", "fonts/mshq.TTF", "fonts/uthmani.ttf",
            "fonts/trado.ttf", "fonts/msuighur.ttf", null};

    private static TextView title(ListView list, int position) {
        // Builds a fresh row view from the adapter instead of reading one the ListView laid out.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.textazkar);
    }

    static void assertFont(TextView text, String asset, int sp) {
        // A null typeface gives a null family, so it compares equal to the null entry of FONTS.
        ShadowLegacyTypeface face = text.getTypeface() == null ? null : Shadow.extract(text.getTypeface());
        assertEquals(asset, face == null ? null : face.getFontDescription().getFamilyName());
        // The size is compared in pixels after converting sp with the display metrics, within
        // 0.01.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                text.getResources().getDisplayMetrics()), text.getTextSize(), 0.01f);
    }

    private static List<String[]> rows(Azkar azkar) {
        List<String[]> rows = new ArrayList<>();
        // Read-only open of the database at the app's path; ORDER BY id gives the order the list
        // is expected to use.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(azkar.getDatabasePath("DB_ramezan").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT title, comment FROM azkar ORDER BY id", null)) {
            while (c.moveToNext()) rows.add(new String[]{c.getString(0), c.getString(1)});
        }
        return rows;
    }
}
