/*
 * Runs each settings screen through list clicks and dialog buttons. Results are read back from the
 * setting_oghat table, shared preferences, the times shown by ActivityOghat, and started service
 * and activity intents. The helpers idle the main looper after every launch, click and save, so
 * posted work such as showing a dialog or toast has run before the next assertion. @Before gives
 * MediaPlayer fake media info so the athan sounds can load. Within a test, the screens share state
 * only through the app's database and preferences.
 */
package com.brivaza.alarmprayers.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.brivaza.alarmprayers.ActivityOghat;
import com.brivaza.alarmprayers.R;
import com.brivaza.alarmprayers.ServicePrayers;
import com.brivaza.alarmprayers.database.DatabaseHelper;
import com.brivaza.alarmprayers.database.Mokhatab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** City choice and the settings screens, each driven through its own list and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void sounds() {
        // Every data source reports 1000 ms of media and no preparation delay. Without this, the
        // shadow player has no info for the sources the screens load.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * The database is reopened on each call, so the row returned reflects the latest save.
     */
    private Mokhatab setting(int row) {
        DatabaseHelper db = new DatabaseHelper(app);
        db.openDatabase();
        List<Mokhatab> rows = db.getAllSetting("setting_oghat");
        db.closeDatabase();
        return rows.get(row);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private <T extends Activity> T start(Class<T> type) {
        // An explicit intent with no extras, as if the screen were opened directly.
        return start(type, new Intent(app, type));
    }

    private static ListView list(Activity activity) {
        return activity.findViewById(R.id.list1);
    }

    private static void click(ListView lv, int position) {
        // A null view is passed, and the position doubles as the item id.
        lv.performItemClick(null, position, position);
        idle();
    }

    /**
     * Idling first lets a dialog shown by posted work exist before it is fetched.
     */
    private static AlertDialog dialog() {
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void save(AlertDialog dialog) {
        // The positive button is the dialog's save action.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void assertServiceStarted() {
        // This pops the oldest started service, so the tests clear the queue before the save under
        // test.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ServicePrayers.class.getName(), service.getComponent().getClassName());
    }

    /** Help_Comment opened by this intent shows the raw text help + item_select. */
    private void assertHelp(Intent intent, int item) throws IOException {
        assertEquals(Help_Comment.class.getName(), intent.getComponent().getClassName());
        assertEquals(item, intent.getIntExtra("item_select", -1));
        Help_Comment comment = start(Help_Comment.class, intent);
        assertEquals(raw("help" + item), ((TextView) comment.findViewById(R.id.textViewNum)).getText().toString());
    }

    private String raw(String name) throws IOException {
        // The resource is looked up by name, for example help18. An unknown name gives id 0, and
        // opening it then throws.
        int id = app.getResources().getIdentifier(name, "raw", app.getPackageName());
        try (InputStream in = app.getResources().openRawResource(id)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private String[] oghat() {
        ActivityOghat a = start(ActivityOghat.class);
        // Index 0 is the date line, which names the city; indexes 1 to 6 are the six times.
        int[] ids = {R.id.textDateShamsi, R.id.sobh, R.id.tolo, R.id.zohr, R.id.asr, R.id.maghreb, R.id.isha};
        String[] shown = new String[ids.length];
        for (int i = 0; i < ids.length; i++) shown[i] = ((TextView) a.findViewById(ids[i])).getText().toString();
        return shown;
    }

    @Test
    public void cityIsChosenAddedAndDeleted() {
        String[] sanandaj = oghat();
        assertTrue(sanandaj[0].contains("سنندج"));

        // another province's city: stored, the service restarted, shown by the times screen
        Setting_Time_City pick = start(Setting_Time_City.class);
        // The first click picks a province, and the list then shows that province's cities.
        click(list(pick), 1); // West Azerbaijan: Urmia, Mahabad, Oshnavieh
        assertEquals("مهاباد", list(pick).getAdapter().getItem(1));
        // The queue is cleared so the next check sees only the service started by choosing the
        // city.
        shadowOf(app).clearStartedServices();
        // The second click on position 1 chooses the city, which is stored as id "48".
        click(list(pick), 1);
        assertEquals("48", setting(0).getCity());
        assertServiceStarted();
        assertTrue(pick.isFinishing());
        assertTrue(oghat()[0].contains("مهاباد"));

        // a new city in Kurdistan with Sanandaj's coordinates gets Sanandaj's computed times
        Setting_Time_City add = start(Setting_Time_City.class);
        ListView lv = list(add);
        // Position 7 opens Kurdistan's cities, which is where the new city is added.
        click(lv, 7);
        int count = lv.getAdapter().getCount();
        assertTrue(shadowOf(add).clickMenuItem(Setting_Time_City.MENU_ADD_CITY));
        AlertDialog form = dialog();
        ((EditText) form.findViewById(R.id.edit_name)).setText("شهر نو");
        ((EditText) form.findViewById(R.id.edit_arz)).setText("35.31");
        ((EditText) form.findViewById(R.id.edit_tol)).setText("47.00");
        ((EditText) form.findViewById(R.id.edit_zone)).setText("3.5");
        // Save appends the new city, so it takes position count.
        save(form);
        assertEquals(count + 1, lv.getAdapter().getCount());
        assertEquals("شهر نو", lv.getAdapter().getItem(count));
        click(lv, count);
        assertNotEquals("48", setting(0).getCity());
        String[] shown = oghat();
        assertTrue(shown[0].contains("شهر نو"));
        // Same coordinates and zone give the same times. Index 0 is skipped because it names the
        // city.
        for (int i = 1; i < shown.length; i++) assertEquals(sanandaj[i], shown[i]);

        // the chosen city is refused; another is deleted after the dialog
        Setting_Time_City del = start(Setting_Time_City.class);
        lv = list(del);
        click(lv, 7);
        int before = lv.getAdapter().getCount();
        // The current dialog is kept to show that long-pressing the chosen city opens no new one.
        AlertDialog last = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position count is the city chosen above.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, count, count);
        assertEquals("شهر انتخاب شده را نمی توان حذف کرد.", ShadowToast.getTextOfLatestToast());
        assertSame(last, dialog());
        assertEquals("مریوان", lv.getAdapter().getItem(1));
        // Position 1 is not the chosen city, so a confirmation dialog opens, and save deletes the
        // city.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 1);
        save(dialog());
        assertEquals(before - 1, lv.getAdapter().getCount());
        // Deleting an earlier row moves the new city from position count to count − 1.
        assertEquals("شهر نو", lv.getAdapter().getItem(count - 1));
    }

    @Test
    public void cityWithoutLatitudeIsRefused() {
        String[] before = oghat();
        Setting_Time_City add = start(Setting_Time_City.class);
        click(list(add), 7);
        // The count is read from the screen's own db field for the province in ostan_select.
        int count = add.db.getAllCity(add.ostan_select, "city").size();
        assertTrue(shadowOf(add).clickMenuItem(Setting_Time_City.MENU_ADD_CITY));
        AlertDialog form = dialog();
        ((EditText) form.findViewById(R.id.edit_name)).setText("شهر نو");
        ((EditText) form.findViewById(R.id.edit_tol)).setText("47.00");
        ((EditText) form.findViewById(R.id.edit_zone)).setText("3.5");
        // Without a latitude, save is refused with a toast and nothing is stored.
        save(form);
        assertEquals("نام شهر را بنویسید و عرض، طول و منطقه زمانی را با عدد وارد کنید.", ShadowToast.getTextOfLatestToast());
        assertEquals(count, add.db.getAllCity(add.ostan_select, "city").size());
        // The chosen city did not change, so every shown line is unchanged.
        assertArrayEquals(before, oghat());
    }

    @Test
    public void hubOpensEachScreenWithItsTitle() {
        Setting_Activity hub = start(Setting_Activity.class);
        // Hub row i must open screens[i] with title prgmNameList1[i].
        Class<?>[] screens = {Setting_Azan_SdCard.class, Setting_Mohasebh.class, Setting_TimeAdjustments.class,
                Help_Activity.class, About.class};
        for (int i = 0; i < screens.length; i++) {
            click(list(hub), i);
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals(Setting_Activity.prgmNameList1[i], intent.getStringExtra("title"));
            @SuppressWarnings("unchecked")
            AppCompatActivity screen = start((Class<AppCompatActivity>) screens[i], intent);
            // The title passed in the intent ends up on the support action bar.
            assertEquals(Setting_Activity.prgmNameList1[i], screen.getSupportActionBar().getTitle());
        }
    }

    @Test
    public void athanSettingsSavedAndReadBack() throws IOException {
        Setting_Azan_SdCard azan = start(Setting_Azan_SdCard.class);
        // The screen's first player is kept so its release can be checked.
        MediaPlayer player = azan.mediaPlayerAzan;
        // noon: mode 1 (checkbox 1) and the third sound; the dialog reads both back
        click(list(azan), 1);
        AlertDialog d = dialog();
        // Opening the dialog releases the player the screen created first.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState()); // the screen's first player is freed
        player = azan.mediaPlayerAzan;
        assertTrue(((CheckBox) d.findViewById(R.id.checkBox2)).isChecked());
        // The two checkboxes are exclusive: checking 1 clears 2.
        d.findViewById(R.id.checkBox1).performClick();
        assertFalse(((CheckBox) d.findViewById(R.id.checkBox2)).isChecked());
        ((Spinner) d.findViewById(R.id.spinner_sobh)).setSelection(2);
        // Idling lets the spinner's selection listener run.
        idle();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState()); // and so is each sound the spinner replaces
        save(d);
        // Row 0's zohr column holds the mode and row 1's holds the sound index.
        assertEquals("1", setting(0).getZohr());
        assertEquals("2", setting(1).getZohr());
        click(list(azan), 1);
        d = dialog();
        assertTrue(((CheckBox) d.findViewById(R.id.checkBox1)).isChecked());
        assertEquals(2, ((Spinner) d.findViewById(R.id.spinner_sobh)).getSelectedItemPosition());
        // Negative closes without saving.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // exact alarm (1) or alarm clock (2): saved in preferences, then the service restarts
        click(list(azan), 7);
        d = dialog();
        assertTrue(((CheckBox) d.findViewById(R.id.checkBox1)).isChecked());
        d.findViewById(R.id.checkBox2).performClick();
        assertFalse(((CheckBox) d.findViewById(R.id.checkBox1)).isChecked());
        shadowOf(app).clearStartedServices();
        save(d);
        // The default "1" is returned if the key was never written.
        assertEquals("2", app.getSharedPreferences("setting_Play_azan", 0).getString("one_two", "1"));
        assertServiceStarted();

        // help rows 9..11 open the help texts 18..20
        for (int row = 9; row <= 11; row++) {
            click(list(azan), row);
            assertHelp(shadowOf(app).getNextStartedActivity(), row + 9);
        }
    }

    @Test
    public void calculationMethodAndAsrRuleSaved() {
        Setting_Mohasebh screen = start(Setting_Mohasebh.class);
        click(list(screen), 0);
        AlertDialog d = dialog();
        // The saved method is preselected in the dialog.
        assertEquals(3, d.getListView().getCheckedItemPosition());
        d.getListView().performItemClick(null, 0, 0);
        shadowOf(app).clearStartedServices();
        save(d);
        assertEquals("0", setting(0).getMohasebeh());
        assertServiceStarted();
        click(list(screen), 1);
        d = dialog();
        d.getListView().performItemClick(null, 1, 1);
        save(d);
        assertEquals("1", setting(0).getMohasebehAsr());
        click(list(screen), 0);
        // Reopening the dialog shows the saved choice 0.
        assertEquals(0, dialog().getListView().getCheckedItemPosition());
    }

    @Test
    public void manualOffsetSavedAndReset() {
        Setting_TimeAdjustments screen = start(Setting_TimeAdjustments.class);
        click(list(screen), 3);
        AlertDialog d = dialog();
        SeekBar bar = d.findViewById(R.id.seekBarTime);
        // Progress 30 is a zero offset, and the offset is progress − 30, so 45 gives 15 minutes.
        assertEquals(30, bar.getProgress());
        bar.setProgress(45);
        assertEquals("15 دقیقه", ((TextView) d.findViewById(R.id.time_center)).getText().toString());
        shadowOf(app).clearStartedServices();
        save(d);
        // Row 3 stores its offset as a string under manual_asr.
        assertEquals("15", app.getSharedPreferences("time_manual", 0).getString("manual_asr", "0"));
        assertServiceStarted();
        ListView lv = list(screen);
        click(lv, 3);
        assertEquals(45, ((SeekBar) dialog().findViewById(R.id.seekBarTime)).getProgress());

        // Row 6 resets the offsets. The "-" default proves the key now holds "0" rather than being
        // absent.
        click(lv, 6);
        save(dialog());
        assertEquals("0", app.getSharedPreferences("time_manual", 0).getString("manual_asr", "-"));
        // A freshly built row 3 shows the reset value.
        assertEquals("0 دقیقه", ((TextView) lv.getAdapter().getView(3, null, lv).findViewById(R.id.set_m)).getText().toString());
    }

    @Test
    public void helpAndAboutShowTheirRawTexts() throws IOException {
        Help_Activity help = start(Help_Activity.class);
        for (int i = 0; i < Help_Activity.prgmNameList1.length; i++) {
            click(list(help), i);
            // Help_Activity row i opens help text i.
            assertHelp(shadowOf(app).getNextStartedActivity(), i);
        }
        About about = start(About.class);
        assertEquals(raw("about_txt"), ((TextView) about.findViewById(R.id.text_user)).getText().toString());
    }
}
