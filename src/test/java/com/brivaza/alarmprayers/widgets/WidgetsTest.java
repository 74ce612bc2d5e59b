/*
 * Robolectric tests that create both home-screen widgets through the shadow AppWidgetManager and
 * fire the two status-bar receivers. Each test then checks the shown date, city title and six
 * prayer times against values from the ServicePrayersTest helpers. Text widgets are compared as
 * strings. Image widgets and the strip are compared pixel for pixel, by redrawing the expected
 * text with the app's own drawing methods, which is why native graphics mode is on. The tests
 * share only the application and widget manager fields.
 */
package com.brivaza.alarmprayers.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.brivaza.alarmprayers.ServicePrayersTest.open;
import static com.brivaza.alarmprayers.ServicePrayersTest.prayTimes;
import static com.brivaza.alarmprayers.ServicePrayersTest.settings;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivaza.alarmprayers.ActivityGroup;
import com.brivaza.alarmprayers.R;
import com.brivaza.alarmprayers.database.DatabaseHelper;
import com.brivaza.alarmprayers.database.Mokhatab;
import com.brivaza.alarmprayers.date.shamsi.Utilities;
import com.brivaza.alarmprayers.titlebar.DateTodayBroadCast;
import com.brivaza.alarmprayers.titlebar.OghatBroadCast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;

/** The two home-screen widgets and the status-bar strips. Times drawn as images are compared with the
 * same drawing of the expected text. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {
    /** sobh, tolo, zohr, asr, maghreb, esha in PrayTime's list */
    private static final int[] SIX = {0, 1, 2, 3, 5, 6};
    /**
     * Pairs with SIX index for index, so TEXTS[4] (maghreb) shows list entry 5 and entry 4 is
     * never checked.
     */
    private static final int[] TEXTS = {R.id.sobh, R.id.tolo, R.id.zohr, R.id.asr, R.id.maghreb, R.id.isha};
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppWidgetManager widgets = AppWidgetManager.getInstance(app);

    @Test
    public void widgetsShowDateCityAndSixTimesAndATapOpensTheApp() {
        List<String> t = prayTimes(app);
        Date now = new Date();
        // Weekday, day, month name and year joined by two spaces each; the widget text must match
        // this exactly.
        String date = Utilities.name_days() + "  " + Utilities.getDay(now) + "  " + Utilities.getMonthStr(now) + "  " + Utilities.getYear(now);

        // createWidget returns a widget id, and getViewFor returns that widget's inflated view as
        // its provider filled it.
        View two = shadowOf(widgets).getViewFor(shadowOf(widgets).createWidget(AppWidget_two.class, R.layout.widget_two));
        assertEquals(date, text(two, R.id.textdate));
        assertEquals("اوقات شرعی سنندج", text(two, R.id.textogh));
        for (int i = 0; i < 6; i++) assertEquals(t.get(SIX[i]), text(two, TEXTS[i]));

        View one = shadowOf(widgets).getViewFor(shadowOf(widgets).createWidget(AppWidget_one.class, R.layout.widget_one));
        // A fresh provider instance is used only for its drawing methods; sameAs passes only when
        // size, config and every pixel match.
        AppWidget_one drawing = new AppWidget_one();
        assertTrue(image(one, R.id.imageView1).sameAs(drawing.date_titr(date, app)));
        assertTrue(image(one, R.id.imageView2).sameAs(drawing.date_titr("اوقات شرعی سنندج", app)));
        // Listed in falling number order: imageView88 must hold the first time (sobh) and
        // imageView33 the last (esha).
        int[] images = {R.id.imageView88, R.id.imageView77, R.id.imageView66, R.id.imageView55, R.id.imageView44, R.id.imageView33};
        for (int i = 0; i < 6; i++) assertTrue(image(one, images[i]).sameAs(drawing.time(t.get(SIX[i]), app)));

        for (View widget : new View[]{one, two}) {
            // The click fires the intent bound to linear1; getNextStartedActivity removes one
            // started intent, so each widget's tap is checked on its own.
            widget.findViewById(R.id.linear1).performClick();
            assertEquals(ActivityGroup.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aTableCitysWidgetShowsTheTablesTimes() {
        settings(app, 1, "city", "430", "time_tabestan", "1"); // Ravansar's own table, its times as they stand
        Date now = new Date();
        DatabaseHelper db = open(app);
        // Takes the first row the database returns for today's month and day, and closes the
        // database before the widget is built.
        Mokhatab row = db.FindOghat(Utilities.getMonth(now), Utilities.getDay(now), "ravansar").get(0);
        db.closeDatabase();
        View two = shadowOf(widgets).getViewFor(shadowOf(widgets).createWidget(AppWidget_two.class, R.layout.widget_two));
        assertEquals("اوقات شرعی روانسر", text(two, R.id.textogh));
        String[] expected = {row.getSobh(), row.getTolo(), row.getZohr(), row.getAsr(), row.getMaghreb(), row.getEsha()};
        for (int i = 0; i < 6; i++) assertEquals(expected[i], text(two, TEXTS[i]));
    }

    @Test
    public void statusBarStripsShowSixTimesAndTheShamsiDate() throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> t = prayTimes(app);
        OghatBroadCast strip = new OghatBroadCast();
        strip.onReceive(app, new Intent(app, OghatBroadCast.class));
        // Notification id 65 is the times strip; its RemoteViews are applied into a throwaway
        // parent to get real views to inspect.
        View shown = shadowOf(nm).getNotification(65).contentView.apply(app, new FrameLayout(app));
        // convertToImg is private, so it is reached by reflection with access switched on.
        Method drawing = OghatBroadCast.class.getDeclaredMethod("convertToImg", String.class, Context.class);
        drawing.setAccessible(true);
        // The strip numbers its image views differently from the widget: imageView66 holds the
        // first time and imageView11 the last.
        int[] images = {R.id.imageView66, R.id.imageView55, R.id.imageView44, R.id.imageView33, R.id.imageView22, R.id.imageView11};
        for (int i = 0; i < 6; i++) assertTrue(image(shown, images[i]).sameAs((Bitmap) drawing.invoke(strip, t.get(SIX[i]), app)));

        new DateTodayBroadCast().onReceive(app, new Intent(app, DateTodayBroadCast.class));
        Notification date = shadowOf(nm).getNotification(66);
        // Expected title is the weekday name, one space, then today's Shamsi date; the subtext
        // must be the city name.
        assertEquals(Utilities.name_days() + " " + Utilities.getCurrentShamsi(new Date()),
                date.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("سنندج", date.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
    }

    @Test
    public void theDateStripIsPostedOnAChannelThatExists() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        new DateTodayBroadCast().onReceive(app, new Intent(app, DateTodayBroadCast.class));
        // getNotificationChannel gives null for an id with no created channel, so this fails if
        // the strip names a channel that was never made.
        assertNotNull(nm.getNotificationChannel(shadowOf(nm).getNotification(66).getChannelId()));
    }

    /**
     * Fails with a cast error if the id is not a TextView, and with a null error if the id is
     * absent from the view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Expects the image view's drawable to be a BitmapDrawable; any other drawable fails the test
     * with a cast error.
     */
    private static Bitmap image(View root, int id) {
        return ((BitmapDrawable) ((ImageView) root.findViewById(id)).getDrawable()).getBitmap();
    }
}
