/*
 * Robolectric tests cover the first launch, the main tab screen and DatabaseHelper's queries. On
 * first launch, SplashActivity seeds the settings row and after three seconds opens the slider;
 * the slider's choices are then written to setting_oghat and survive a second launch. The settings
 * helper reads setting_oghat through its own open and close each time, so each read sees what the
 * screens last wrote. next takes the latest started activity, checks its class, builds it and
 * idles the main looper, so each test can follow the app from screen to screen.
 */
package com.brivaza.alarmprayers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.brivaza.alarmprayers.SliderSetting.ViewsSliderActivity;
import com.brivaza.alarmprayers.azkar.Azkar;
import com.brivaza.alarmprayers.database.DatabaseHelper;
import com.brivaza.alarmprayers.database.Mokhatab;
import com.brivaza.alarmprayers.date.shamsi.Utilities;
import com.brivaza.alarmprayers.doa.Doa;
import com.brivaza.alarmprayers.peyam.MessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTabHost;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** First run, the main tabs, and the database as the app's screens read it. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void sounds() {
        // Every sound lasts one second in these tests.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private static List<Mokhatab> settings(Application app) {
        DatabaseHelper db = new DatabaseHelper(app);
        db.openDatabase();
        List<Mokhatab> rows = db.getAllSetting("setting_oghat");
        db.closeDatabase();
        return rows;
    }

    /**
     * Fails if the next started activity is not the expected class; otherwise returns it set up,
     * with pending main-looper work already run.
     */
    private Activity next(Class<? extends Activity> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(expected, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private View page(FragmentActivity slider, int position) {
        // Slider pages are found by the fragment tag "f" followed by their position; a missing
        // page makes getView fail here.
        return slider.getSupportFragmentManager().findFragmentByTag("f" + position).getView();
    }

    @Test
    public void firstRunSeedsSettingsThenSliderSavesChoicesAndSecondLaunchSkipsIt() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Mokhatab seeded = settings(app).get(0);
        for (String mode : new String[]{seeded.getSobh(), seeded.getZohr(), seeded.getAsr(), seeded.getMaghreb(), seeded.getEsha()}) {
            // The seeded row puts all five prayers in mode "2".
            assertEquals("2", mode);
        }
        // Summer time is seeded "1" in Shamsi months 1 to 6 and "0" from month 7 onward.
        assertEquals(Utilities.getMonth(new Date()) < 7 ? "1" : "0", seeded.getTimeTabestan());
        assertNull(shadowOf(app).peekNextStartedActivity());
        // The slider opens only after three seconds of main-looper time, which is why nothing had
        // started just before.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        FragmentActivity slider = (FragmentActivity) next(ViewsSliderActivity.class);

        // FragmentOne: another province, then a city in it (West Azerbaijan: Urmia, Mahabad, ...)
        View one = page(slider, 0);
        assertTrue(((TextView) one.findViewById(R.id.text_city)).getText().toString().contains("سنندج"));
        ((Spinner) one.findViewById(R.id.spinner_ostan)).setSelection(1);
        // Idling lets the spinner's selection callback fill the city list for the new province.
        shadowOf(Looper.getMainLooper()).idle();
        ListView cities = one.findViewById(R.id.list_city);
        assertEquals("مهاباد", cities.getAdapter().getItem(1));
        cities.performItemClick(null, 1, 1);
        // Picking a city writes its id to row 0 straight away, before any button is pressed.
        assertEquals("48", settings(app).get(0).getCity());

        // FragmentTwo: dawn off and on again, night off
        slider.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View two = page(slider, 1);
        two.findViewById(R.id.checkBox1).performClick();
        // Each click on checkBox1 toggles dawn between "0" and "2".
        assertEquals("0", settings(app).get(0).getSobh());
        two.findViewById(R.id.checkBox1).performClick();
        two.findViewById(R.id.checkBox5).performClick();
        Mokhatab chosen = settings(app).get(0);
        assertEquals("2", chosen.getSobh());
        // Maghreb was never clicked, so it keeps its seeded "2".
        assertEquals("2", chosen.getMaghreb());
        assertEquals("0", chosen.getEsha());

        slider.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // btn_GetStart becomes visible only on the last page.
        assertEquals(View.VISIBLE, slider.findViewById(R.id.btn_GetStart).getVisibility());
        slider.findViewById(R.id.btn_GetStart).performClick();
        assertTrue(slider.isFinishing());
        next(ActivityGroup.class);

        // Second launch: straight to the tabs, and the choices above are not seeded over
        Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(again.isFinishing());
        next(ActivityGroup.class);
        // The second splash does not reseed, so the choices made in the slider are still there.
        assertEquals("0", settings(app).get(0).getEsha());
        assertEquals("48", settings(app).get(0).getCity());
    }

    @Test
    public void groupHasFourTabsShowsTimesAndStartsService() {
        Activity group = Robolectric.buildActivity(ActivityGroup.class).setup().get();
        TabHost host = group.findViewById(android.R.id.tabhost);
        // The times tab is current at first; in the tags array below it is index 1.
        assertEquals("اوقات", host.getCurrentTabTag());
        ShadowTabHost tabs = shadowOf(host);
        String[] tags = {"پیام", "اوقات", "اذکار", "دعا"};
        Class<?>[] screens = {MessageActivity.class, ActivityOghat.class, Azkar.class, Doa.class};
        for (int i = 0; i < 4; i++) {
            host.setCurrentTab(i);
            assertEquals(tags[i], host.getCurrentTabTag());
            // Each tab's content is an intent for its screen, checked by class name.
            Intent content = shadowOf(tabs.getCurrentTabSpec()).getContentAsIntent();
            assertEquals(screens[i].getName(), content.getComponent().getClassName());
        }
        Intent service = shadowOf(app).getNextStartedService();
        // Setting up ActivityGroup also starts ServicePrayers.
        assertEquals(ServicePrayers.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void databaseRowsAsTheScreensReadThem() throws Exception {
        DatabaseHelper db = new DatabaseHelper(app);
        List<Cursor> cursors = new ArrayList<>(); // the helper's handle, with every cursor it opens kept
        Field handle = DatabaseHelper.class.getDeclaredField("db");
        handle.setAccessible(true);
        // Reflection replaces the helper's private db field with a handle on DB_ramezan opened
        // through a cursor factory. The factory records every SQLiteCursor it builds, so the end
        // of the test can check that each query's cursor was closed.
        handle.set(db, SQLiteDatabase.openDatabase(app.getDatabasePath("DB_ramezan").getPath(), (d, driver, table, query) -> {
            cursors.add(new SQLiteCursor(driver, table, query));
            return cursors.get(cursors.size() - 1);
        }, SQLiteDatabase.OPEN_READWRITE));
        db.openDatabase();
        List<Mokhatab> setting = db.getAllSetting("setting_oghat");
        // The settings table holds two rows; row 0 is the one the app's defaults live in.
        assertEquals(2, setting.size());
        assertEquals("320", setting.get(0).getCity());
        assertEquals("3", setting.get(0).getMohasebeh());

        Mokhatab city = db.FindCity(320, "city").get(0);
        assertEquals("سنندج", city.getName());
        assertEquals("8", city.getOstan());
        // These coordinates are the ones CalendarTest gives PrayTime for city 320.
        assertEquals(35.31, Double.parseDouble(city.getArz()), 1e-9);
        assertEquals(47.00, Double.parseDouble(city.getTol()), 1e-9);

        Date today = new Date();
        int month = Utilities.getMonth(today), day = Utilities.getDay(today);
        // MessageActivity: months 7..12 read m1..m6, the row is the day of the month
        List<Mokhatab> message = db.findContacts(day, "m" + (month > 6 ? month - 6 : month));
        assertEquals(1, message.size());
        assertFalse(message.get(0).getComment().trim().isEmpty());

        // GetOghat cuts one-digit dawn/sunrise hours and two-digit later hours
        Mokhatab urmia = db.findContacts(day, "urmia" + month).get(0);
        assertTrue(urmia.getSobh(), urmia.getSobh().matches("\\d:\\d\\d"));
        assertTrue(urmia.getZohr(), urmia.getZohr().matches("\\d\\d:\\d\\d"));

        List<Mokhatab> pave = db.FindOghat(month, day, "pave");
        assertEquals(1, pave.size());
        assertEquals(String.valueOf(day), pave.get(0).getDays());
        assertEquals(String.valueOf(month), pave.get(0).getMonth());
        db.getAllOstan("ostan");
        db.getAllCity(8, "city");
        // These queries run only so their cursors are counted and checked for closing.
        db.getAllAzkar("azkar");
        for (Cursor cursor : cursors) assertTrue(cursor.isClosed());
        // Eight cursors, one per query above: getAllSetting, FindCity, two findContacts,
        // FindOghat, getAllOstan, getAllCity and getAllAzkar.
        assertEquals(8, cursors.size());
        db.closeDatabase();
    }
}
