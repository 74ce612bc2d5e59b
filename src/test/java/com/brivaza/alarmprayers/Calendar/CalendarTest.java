/*
 * Tests check DateActivity's Shamsi month grid, its month navigation and today's mark, and the
 * times dialog a tapped day opens. Expected values come from Utilities (Gregorian to Shamsi), from
 * ActivityOghat's screen, from PrayTime and from the DB_ramezan table. They also check
 * DateConverter's Shamsi-to-Gregorian conversion against Utilities, and JalaliCal's leap-year
 * month lengths. gregorianOf finds the Gregorian date for a Shamsi date, assertMonth derives the
 * expected grid from it, and tap reads the times out of the dialog.
 */
package com.brivaza.alarmprayers.Calendar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.brivaza.alarmprayers.ActivityOghat;
import com.brivaza.alarmprayers.OghatTest;
import com.brivaza.alarmprayers.R;
import com.brivaza.alarmprayers.database.DatabaseHelper;
import com.brivaza.alarmprayers.date.shamsi.Utilities;
import com.brivaza.alarmprayers.mohasebe.PrayTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/** The Shamsi month grid, its navigation and a day's times; DateConverter against Utilities. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** Gregorian date of Shamsi year/month/day found by walking Utilities (Gregorian to Shamsi) day by day. */
    private static Calendar gregorianOf(int year, int month, int day) {
        // March 1 of year + 621 falls in the last Shamsi month of the year before, so the walk
        // always moves forward. The cap of 400 steps covers those days plus a whole year. Example:
        // 1403/12/30 starts at 2024-03-01 and reaches 2025-03-20 after 384 steps.
        Calendar c = new GregorianCalendar(year + 621, Calendar.MARCH, 1);
        for (int i = 0; i < 400 && (Utilities.getYear(c.getTime()) != year || Utilities.getMonth(c.getTime()) != month
                || Utilities.getDay(c.getTime()) != day); i++) c.add(Calendar.DATE, 1);
        return c;
    }

    /** The grid shows year/month: title, blank cells up to the 1st's weekday (Saturday first), then every day. */
    private static void assertMonth(Activity activity, int year, int month) {
        Calendar c = gregorianOf(year, month, 1);
        assertEquals(title(year, month), ((TextView) activity.findViewById(R.id.currentMonth)).getText().toString());
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so % 7 gives Saturday 0 through Friday 6.
        // That is the number of blank cells in a week that starts on Saturday; a Wednesday 1st
        // gives 4.
        int blank = c.get(Calendar.DAY_OF_WEEK) % 7, length = 0;
        // Counting days until Utilities reports another month gives the month's length, 29, 30 or
        // 31.
        while (Utilities.getMonth(c.getTime()) == month) {
            length++;
            c.add(Calendar.DATE, 1);
        }
        ListAdapter grid = ((GridView) activity.findViewById(R.id.calendar)).getAdapter();
        assertEquals(blank + length, grid.getCount());
        // Blank cells hold 0 and the 1st sits right after them, so both sides of the boundary are
        // checked.
        if (blank > 0) assertEquals(0, grid.getItem(blank - 1));
        assertEquals(1, grid.getItem(blank));
    }

    private static String title(int year, int month) {
        return Utilities.getMonthStr(gregorianOf(year, month, 1).getTime()) + " " + year;
    }

    /** Taps day of the shown month and returns the dialog's six times. */
    private static String[] tap(Activity activity, int day) {
        GridView grid = activity.findViewById(R.id.calendar);
        int position = 0;
        while ((Integer) grid.getAdapter().getItem(position) != day) position++;
        View cell = grid.getAdapter().getView(position, null, grid);
        // A cell view is built so the click reaches the grid's item listener just as a user tap
        // would.
        grid.performItemClick(cell, position, position);
        Dialog dialog = ShadowDialog.getLatestDialog();
        int[] ids = {R.id.textSobh, R.id.textTolo, R.id.textZohr, R.id.textAsr, R.id.textMaghreb, R.id.textEsha};
        String[] times = new String[6];
        for (int i = 0; i < 6; i++) {
            String text = ((TextView) dialog.findViewById(ids[i])).getText().toString();
            // Each label is a name, a colon, then the time. The text after the first colon is
            // kept, so a label ending in ": 05:12" yields "05:12".
            times[i] = text.substring(text.indexOf(':') + 1).trim();
        }
        return times;
    }

    @Test
    public void monthGridAndYearEnd() {
        Activity activity = Robolectric.buildActivity(DateActivity.class).setup().get();
        Date now = new Date();
        int year = Utilities.getYear(now), month = Utilities.getMonth(now);
        assertMonth(activity, year, month);

        // The loop clicks 13 − month times to reach Farvardin of the next year; month 10 takes 3
        // clicks.
        for (int m = month; m <= 12; m++) activity.findViewById(R.id.nextMonth).performClick();
        assertMonth(activity, year + 1, 1);
        activity.findViewById(R.id.prevMonth).performClick();
        assertMonth(activity, year, 12);
    }

    @Test
    public void todayStaysMarkedAfterATapAndAMonthAway() {
        Activity activity = Robolectric.buildActivity(DateActivity.class).setup().get();
        int today = Utilities.getDay(new Date());
        // A day other than today is tapped, 2 when today is the 1st, so the mark must survive both
        // a tap elsewhere and a trip to another month.
        tap(activity, today == 1 ? 2 : 1);
        activity.findViewById(R.id.nextMonth).performClick();
        activity.findViewById(R.id.prevMonth).performClick();
        GridView grid = activity.findViewById(R.id.calendar);
        for (int p = 0; p < grid.getAdapter().getCount(); p++) {
            Drawable cell = grid.getAdapter().getView(p, null, grid).getBackground();
            // A cell counts as marked only with a ColorDrawable of that exact color; every other
            // cell must be unmarked, including blanks, whose 0 never equals today.
            boolean marked = cell instanceof ColorDrawable && ((ColorDrawable) cell).getColor() == Color.parseColor("#FFCC80");
            assertEquals("day " + grid.getAdapter().getItem(p), grid.getAdapter().getItem(p).equals(today), marked);
        }
    }

    @Test
    public void tappedDayShowsItsTimes() {
        // today's cell gives what the times screen shows for today (computed city 320, summer hour, offset)
        OghatTest.settings(app, "time_tabestan", "1");
        // This manual offset is the 4 minutes the PrayTime tune below applies at index 6.
        app.getSharedPreferences("time_manual", 0).edit().putString("manual_esha", "4").commit();
        Activity oghat = Robolectric.buildActivity(ActivityOghat.class).setup().get();
        Activity activity = Robolectric.buildActivity(DateActivity.class).setup().get();
        // Today's dialog must match ActivityOghat's six shown times exactly.
        assertEquals(List.of(OghatTest.shown(oghat)), List.of(tap(activity, Utilities.getDay(new Date()))));

        // 2 Ordibehesht of next year, in summer time: PrayTime at zone 3.5 + 1 with the stored method (Tehran)
        int year = Utilities.getYear(new Date());
        TextView title = activity.findViewById(R.id.currentMonth);
        // The 24-click cap ends the search even if the title never matches.
        for (int i = 0; i < 24 && !title.getText().toString().equals(title(year + 1, 2)); i++)
            activity.findViewById(R.id.nextMonth).performClick();
        PrayTime p = new PrayTime();
        p.setAdjustHighLats(p.AngleBased);
        // The seven tune values follow PrayTime's time order, and only index 6 gets the manual
        // offset.
        p.tune(new int[]{0, 0, 0, 0, 0, 0, 4});
        List<String> t = p.getPrayerTimes(gregorianOf(year + 1, 2, 2), 35.31, 47.00, 4.5);
        // Index 4 is skipped here, as on the other times screens.
        assertEquals(List.of(t.get(0), t.get(1), t.get(2), t.get(3), t.get(5), t.get(6)), List.of(tap(activity, 2)));

        // table city 295 (Paveh), summer time off: its table's row less an hour
        OghatTest.settings(app, "city", "295", "time_tabestan", "0");
        String[] shown = tap(activity, 2);
        DatabaseHelper db = new DatabaseHelper(app);
        db.openDatabase();
        int[] want = OghatTest.tableRow(db.FindOghat(2, 2, "pave").get(0), gregorianOf(year + 1, 2, 2).getTime());
        db.closeDatabase();
        // Comparison is in minutes, so a difference in formatting between the dialog and the table
        // row does not matter.
        for (int i = 0; i < 6; i++) assertEquals(want[i], OghatTest.minutes(shown[i]));
    }

    @Test
    public void shamsiGregorianAroundYearEndAndLeapYear() {
        // Each case holds a Shamsi year, month and day followed by the Gregorian year, month and
        // day, and both directions are checked. The cases straddle the new year and Esfand 30 of
        // the leap year 1403.
        int[][] cases = {{1403, 12, 30, 2025, 3, 20}, {1404, 1, 1, 2025, 3, 21}, {1403, 10, 11, 2024, 12, 31},
                {1404, 12, 29, 2026, 3, 20}};
        for (int[] c : cases) {
            DateConverter converter = new DateConverter();
            converter.persianToGregorian(c[0], c[1], c[2]);
            assertEquals(c[3] + "-" + c[4] + "-" + c[5], converter.getYear() + "-" + converter.getMonth() + "-" + converter.getDay());
            Date date = new GregorianCalendar(c[3], c[4] - 1, c[5]).getTime();
            assertEquals(c[0] + "/" + c[1] + "/" + c[2], Utilities.getYear(date) + "/" + Utilities.getMonth(date) + "/" + Utilities.getDay(date));
        }

        // Esfand: 30 days in the leap year 1403 (1st a Wednesday, 4 blanks), 29 in 1404 (1st a Friday, 6 blanks)
        JalaliCal leap = new JalaliCal(app, 1403, 12, 1), plain = new JalaliCal(app, 1404, 12, 1);
        assertEquals(4 + 30, leap.getCount());
        // Position 3 is the last blank and position 4 the 1st.
        assertEquals(List.of(0, 1), List.of(leap.getItem(3), leap.getItem(4)));
        assertEquals(6 + 29, plain.getCount());
        assertEquals(1, plain.getItem(6));
    }
}
