/*
 * Drives the doa screens under Robolectric and checks them against the bundled DB_ramezan
 * database, which is read directly with SQLite. The first test takes the intent that
 * ActivityGroup's TabHost holds for the doa tab and launches Doa with it. It taps Doa's two
 * entries and checks that each one starts the expected list screen showing every row of its table,
 * then shares a tapped row. The second test steps every FONTS entry through DoaQurani's settings
 * dialog, checking the saved preferences and the first row's typeface and size each time. It then
 * checks that a fresh DoaNabavi picks up the last saved choice.
 */
package com.brivaza.alarmprayers.doa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.brivaza.alarmprayers.ActivityGroup;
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

/** The doa tab, its two lists, their font and size dialog and the share of a tapped doa. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class DoaTest {

    @Test
    public void doaTabOpensBothListsAndSharesTheTappedDoa() {
        // setup() runs the whole create, start and resume sequence, so the TabHost and its specs
        // exist before the lookup.
        ActivityGroup group = Robolectric.buildActivity(ActivityGroup.class).setup().get();
        TabHost host = group.findViewById(android.R.id.tabhost);
        // The spec tagged with this string carries an intent as its content, so Doa is launched
        // with the tab's real intent rather than a hand-built one.
        Intent tab = shadowOf(shadowOf(host).getSpecByTag("دعا")).getContentAsIntent();
        Doa doa = Robolectric.buildActivity(Doa.class, tab).setup().get();
        ListView entries = doa.findViewById(R.id.list1);

        // start() pops the next started activity, so each click must be followed by its own
        // start() before the next click.
        shadowOf(entries).performItemClick(0);
        DoaQurani qurani = start(doa, DoaQurani.class);
        assertRows(qurani, "doa");
        shadowOf(entries).performItemClick(1);
        DoaNabavi nabavi = start(doa, DoaNabavi.class);
        // The rows are kept so the shared text can later be compared with row 2, the row that gets
        // tapped.
        List<String[]> rows = assertRows(nabavi, "doa_sonnat");

        // Share does nothing until a doa is tapped, then sends the tapped one.
        Menu menu = new RoboMenu(nabavi);
        // The menu must be inflated into the RoboMenu first, otherwise findItem finds no share
        // item.
        nabavi.onCreateOptionsMenu(menu);
        nabavi.onOptionsItemSelected(menu.findItem(R.id.action_share));
        // With no row tapped yet, share starts nothing, so the started-activity queue is still
        // empty.
        assertNull(shadowOf(nabavi).getNextStartedActivity());
        shadowOf((ListView) nabavi.findViewById(R.id.listView1)).performItemClick(2);
        nabavi.onOptionsItemSelected(menu.findItem(R.id.action_share));
        Intent chooser = shadowOf(nabavi).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text is the title column, a newline, then the comment column of the same row.
        assertEquals(rows.get(2)[0] + "\n" + rows.get(2)[1], send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void fontDialogSavesAndAppliesEveryFont() {
        DoaQurani qurani = Robolectric.buildActivity(DoaQurani.class).setup().get();
        ListView list = qurani.findViewById(R.id.listView1);
        // With nothing saved yet, the doa uses FONTS[8] at 20sp and the translation uses FONTS[2]
        // at 20sp.
        assertRow(list, FONTS[8], 20, FONTS[2], 20);
        Menu menu = new RoboMenu(qurani);
        qurani.onCreateOptionsMenu(menu);
        // Mode 0 is private mode; this is the file the dialog's save writes to.
        SharedPreferences pref = qurani.getSharedPreferences("setting_doa", 0);
        // Both spinners list the fonts in the order of MokhatabAdapter_doa's switches; the doa and its translation
        // take their own font and size.
        for (int font = 0; font < FONTS.length; font++) {
            // font and other always add up to 11, so they never match: font 0 pairs with 11, font
            // 5 with 6. Each pass therefore tells the two text views apart.
            int other = FONTS.length - 1 - font;
            qurani.onOptionsItemSelected(menu.findItem(R.id.action_settings));
            // The settings item opens a new dialog on every pass, and the latest dialog is that
            // one.
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((SeekBar) dialog.findViewById(R.id.seekBar1)).setProgress(10 + font);
            ((SeekBar) dialog.findViewById(R.id.seekBar2)).setProgress(40 - font);
            ((Spinner) dialog.findViewById(R.id.spinner1)).setSelection(font);
            ((Spinner) dialog.findViewById(R.id.spinner2)).setSelection(other);
            dialog.findViewById(R.id.buttonSave).performClick();
            // For example, font 3 saves a doa size of 13 and a translation size of 37.
            assertEquals(10 + font, pref.getInt("siz_ao", 0));
            assertEquals(40 - font, pref.getInt("siz_at", 0));
            assertEquals(font, pref.getInt("fnt_ao", 0));
            assertEquals(other, pref.getInt("fnt_at", 0));
            // On the last pass FONTS[11] is null, which assertFont takes to mean no asset
            // typeface.
            assertRow(list, FONTS[font], 10 + font, FONTS[other], 40 - font);
        }
        DoaNabavi nabavi = Robolectric.buildActivity(DoaNabavi.class).setup().get();
        // The loop's last pass saved font 11 (null) at 21sp and font 0 at 29sp. The shared
        // setting_doa preferences carry these values to DoaNabavi.
        assertRow(nabavi.findViewById(R.id.listView1), null, 21, FONTS[0], 29);
    }

    /**
     * An index here is a spinner position. The null entry stands for the default typeface.
     */
    static final String[] FONTS = {"fonts/bnazaninbd.TTF", "fonts/byekan.TTF", "fonts/bdayat.TTF", "fonts/bkodak.TTF",
            "fonts/bbadr.TTF", "fonts/arial.TTF", "fonts/tahoma.TTF", "fonts/mshq.TTF", "fonts/uthmani.ttf",
            "fonts/trado.ttf", "fonts/msuighur.ttf", null};

    /**
     * Checks that the next started activity is the expected class, then builds it from that same
     * intent so any extras reach it.
     */
    private static <T extends Activity> T start(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The list shows every row of the table: the doa, then its translation. */
    private static List<String[]> assertRows(Activity activity, String table) {
        // The rows are ordered by id so they line up with adapter positions.
        List<String[]> rows = new ArrayList<>();
        // The database is opened read-only from the path the activity resolves, so checking it
        // cannot change it.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("DB_ramezan").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT title, comment FROM " + table + " ORDER BY id", null)) {
            while (c.moveToNext()) rows.add(new String[]{c.getString(0), c.getString(1)});
        }
        ListView list = activity.findViewById(R.id.listView1);
        assertEquals(rows.size(), list.getAdapter().getCount());
        for (int i = 0; i < rows.size(); i++) {
            // A null convertView forces a fresh row view for each position.
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(rows.get(i)[0], ((TextView) row.findViewById(R.id.textViewArabic)).getText().toString());
            assertEquals(rows.get(i)[1], ((TextView) row.findViewById(R.id.textViewtarjomeh)).getText().toString());
        }
        return rows;
    }

    private static void assertRow(ListView list, String font, int size, String fontText, int sizeText) {
        // Only position 0 is inspected.
        View row = list.getAdapter().getView(0, null, list);
        assertFont(row.findViewById(R.id.textViewArabic), font, size);
        assertFont(row.findViewById(R.id.textViewtarjomeh), fontText, sizeText);
    }

    private static void assertFont(TextView text, String asset, int sp) {
        // A null typeface means the view uses the default font. Otherwise the legacy shadow gives
        // the family name the typeface was built from.
        ShadowLegacyTypeface face = text.getTypeface() == null ? null : Shadow.extract(text.getTypeface());
        assertEquals(asset, face == null ? null : face.getFontDescription().getFamilyName());
        if (asset != null) {
            try {
                text.getContext().getAssets().open(asset).close(); // a device finds no font under another case
            } catch (java.io.IOException e) {
                throw new AssertionError(asset, e);
            }
        }
        // The expected pixel size converts sp through the display metrics; the 0.01 margin absorbs
        // float rounding.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                text.getResources().getDisplayMetrics()), text.getTextSize(), 0.01f);
    }
}
