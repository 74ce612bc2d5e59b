/*
 * Walks the app as a user would. It resolves the launcher activity from the manifest and lets
 * three seconds of main-looper time pass on it. It then pages through the slider and opens the
 * tabbed activity that follows with each of its four tabs, then repeats the launch for a second
 * run. Steps are chained by taking the next started intent from the shadow application, so each
 * screen must have started exactly the activity the following step builds.
 */
package com.brivaza.alarmprayers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as Android would, from the manifest's launcher activity, and walks through what a user meets on a
 * first run and on a second launch. Each screen prints its visible texts and writes a PNG under target/screens.
 * Run it with: mvn test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counter for PNG names, so the files sort in the order the screens were shown.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        // The device's media player: every sound lasts a second
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Activity splash = launch();
        show(splash);
        // Delayed work on the first screen runs within these three seconds and starts the slider.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        Activity slider = next();
        ViewPager2 pager = slider.findViewById(R.id.view_pager);
        // Three pages: next is clicked on the first two, and the last page is shown before
        // btn_GetStart.
        for (int page = 0; page < 3; page++) {
            show(slider);
            if (page < 2) slider.findViewById(R.id.btn_next).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("slider page " + pager.getCurrentItem());
        slider.findViewById(R.id.btn_GetStart).performClick();
        tabs(next());

        System.out.println("== second launch ==");
        // A second launch in the same test, so whatever the first run stored is still there.
        Activity again = launch();
        show(again);
        tabs(next());
    }

    /** The activity the manifest names for MAIN/LAUNCHER, created, started and resumed. */
    private Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The query is limited to this package, and the first match is taken.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(app, info.activityInfo.name);
        return start(main);
    }

    private Activity next() throws Exception {
        // Takes the next intent the app asked to start, which the step before must have produced.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        // The component's class is loaded and built with the intent itself, so its extras reach
        // the activity.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
        // setup runs the activity through create, start and resume before the looper is idled.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** ActivityGroup's tabs are not started by Robolectric's TabHost: each tab's activity is started from its intent. */
    private void tabs(Activity group) throws Exception {
        show(group);
        TabHost host = group.findViewById(android.R.id.tabhost);
        ShadowTabHost shadow = shadowOf(host);
        System.out.println("current tab: " + host.getCurrentTabTag());
        // Tags as the tab host holds them; each spec's content intent is built into its own
        // activity and shown.
        for (String tag : new String[]{"اوقات", "پیام", "اذکار", "دعا"}) {
            show(start(shadowOf(shadow.getSpecByTag(tag)).getContentAsIntent()));
        }
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        if (activity.getTitle() != null) System.out.println("title: " + activity.getTitle());
        texts(root);
        // An exact 480 by 800 measure and layout size the view tree before it is drawn into a
        // bitmap of the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Example: the third screen shown is written as 03_ plus the activity's simple class name.
        File file = new File(dir, String.format("%02d_%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }

    private void texts(View view) {
        view.clearAnimation(); // the screen as it stands once the fade-ins have ended
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are not printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i));
        }
    }
}
