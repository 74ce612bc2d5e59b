/*
 * Robolectric tests follow a prayer's alarm through AlarmReceiver into the three athan modes. Mode
 * 1 opens ActivityAzan playing a sound, mode 2 starts AthanNotificationService with notification
 * 44, and mode 3 posts notification 32. They also cover AlarmWorker,
 * AthanNotification_IntentService and the cleanup of ActivityAzan's phone listener. The tests
 * share helpers from ServicePrayersTest for process reset, the clock, stored settings, service
 * start and today's times. setUp runs before each test and gives every sound a one-minute length,
 * and restoreZone puts the default time zone back afterwards. alarmFires chains two steps: first
 * it schedules today's alarms, then it delivers the chosen one.
 */
package com.brivaza.alarmprayers;

import static com.brivaza.alarmprayers.ServicePrayersTest.clockAt;
import static com.brivaza.alarmprayers.ServicePrayersTest.freshProcess;
import static com.brivaza.alarmprayers.ServicePrayersTest.prayTimes;
import static com.brivaza.alarmprayers.ServicePrayersTest.settings;
import static com.brivaza.alarmprayers.ServicePrayersTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

/** The athan in its three modes, reached from the scheduled alarm; ActivityOghat_Azan; AlarmWorker and AthanNotification_IntentService. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the notification draws its title with the app's font
public class AthanTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Captured when the test instance is built, so restoreZone can undo any default-zone change
     * made during a test before the next test runs.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        freshProcess();
        // the device's media player: every sound lasts a minute
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        clockAt(2, 0); // every prayer of the day is still ahead
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Schedules today's athans through the service, then delivers prayer id's alarm to AlarmReceiver as AlarmManager would. */
    private void alarmFires(int id) {
        // start() is followed by draining the started-service queue, so a later
        // getNextStartedService sees only what the delivered alarm itself starts; modeTwo depends
        // on this.
        start();
        while (shadowOf(app).getNextStartedService() != null) ;
        // Every alarm the service registered with AlarmManager is scanned. Each one's
        // PendingIntent yields the intent it would broadcast, and only those whose notificationId
        // equals id are handed to AlarmReceiver. If several match, each is delivered; if none
        // matches, nothing fires.
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // A missing notificationId reads as 0, so an alarm without that extra never matches
            // the ids 1 to 3 these tests pass.
            if (intent.getIntExtra("notificationId", 0) == id) new AlarmReceiver().onReceive(app, intent);
        }
    }

    @Test
    public void modeOneOpensTheAthanScreenPlayingTheChosenSoundUntilStopped() {
        // Dawn is set to mode 1, which alarmFires(1) then follows into ActivityAzan; the second
        // call's setting is what the screen turns into R.raw.afasi_sobh.
        settings(app, 1, "sobh", "1");
        settings(app, 2, "sobh", "1"); // afasi
        alarmFires(1);

        // The intent AlarmReceiver started carries the prayer id in oghat_name, and ActivityAzan
        // is built from that same intent.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityAzan.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("oghat_name", 0));
        // the athan comes while the phone is locked (the shadow of requestDismissKeyguard needs a callback otherwise)
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        ActivityAzan azan = Robolectric.buildActivity(ActivityAzan.class, opened).setup().get();
        assertEquals("اذان صبح به افق سنندج", ((TextView) azan.findViewById(R.id.textoghat_name)).getText().toString());
        assertEquals(R.raw.afasi_sobh, shadowOf(azan.mediaPlayer).getSourceResId());
        assertTrue(azan.mediaPlayer.isPlaying());

        // The stop image triggers three effects, each checked below: playback ends, the screen
        // finishes, and ActivityGroup is started with EXIT set.
        azan.findViewById(R.id.imageVie).performClick();
        assertFalse(azan.mediaPlayer.isPlaying());
        assertTrue(azan.isFinishing());
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityGroup.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("EXIT", false));
    }

    @Test
    public void modeTwoStartsTheNotificationServiceThatItsStopButtonAndActivityOghatAzanStop() {
        alarmFires(2); // zohr is "2" from the start
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AthanNotificationService.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("oghat_name", 0));
        // create() then startCommand with flags 0 and start id 1 runs the service far enough to
        // post notification 44.
        Robolectric.buildService(AthanNotificationService.class, started).create().startCommand(0, 1);
        Notification athan = shadowOf(nm).getNotification(44);

        // contentView is a RemoteViews, so it is inflated into a real view tree to get a clickable
        // stop button.
        athan.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.azan_stop).performClick();
        // Idling runs the main-looper work the click queued, so the stopped-service record exists
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AthanNotificationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // A tap on the notification opens ActivityOghat_Azan, which stops the service too and shows today's times
        Intent tap = shadowOf(athan.contentIntent).getSavedIntent();
        assertEquals(ActivityOghat_Azan.class.getName(), tap.getComponent().getClassName());
        ActivityOghat_Azan times = Robolectric.buildActivity(ActivityOghat_Azan.class, tap).setup().get();
        // Each getNextStoppedService consumes one record, so this second record comes from
        // building ActivityOghat_Azan, not from the stop button.
        assertEquals(AthanNotificationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        List<String> t = prayTimes(app);
        int[] ids = {R.id.sobh, R.id.tolo, R.id.zohr, R.id.asr, R.id.maghreb, R.id.isha};
        // Index 4 of prayTimes has no view on this screen, so the six views map to list indices 0,
        // 1, 2, 3, 5 and 6.
        int[] at = {0, 1, 2, 3, 5, 6};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(t.get(at[i]), ((TextView) times.findViewById(ids[i])).getText().toString());
        }
    }

    @Test
    public void modeThreePostsTheMessageAndAnAlarmWithoutExtrasDoesNothing() {
        // A bare BROADCAST_ALARM has no notificationId, and the three checks below show it starts
        // no activity or service and posts nothing.
        new AlarmReceiver().onReceive(app, new Intent("BROADCAST_ALARM"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(0, shadowOf(nm).size());

        settings(app, 1, "asr", "3");
        alarmFires(3);
        Notification posted = shadowOf(nm).getNotification(32);
        assertEquals("اذان عصر", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Mode 3 only notifies and opens no screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void alarmWorkerAndIntentServiceDoTheirWorkWhenReached() throws Exception {
        settings(app, 1, "maghreb", "3");
        Data input = new Data.Builder().putInt("oghat_id", 4).putString("oghat_message", "اذان مغرب").build();
        // The parameters are built directly: no tags, attempt count 0, and an executor that runs
        // work on the calling thread. That lets startWork().get() return once the worker has
        // finished.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), input, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
        assertEquals(ListenableWorker.Result.success(), new AlarmWorker(app, params).startWork().get());
        // The worker posts on id 32, as mode three does, and uses the oghat_message input as the
        // title.
        assertEquals("اذان مغرب", shadowOf(nm).getNotification(32).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        IntentServiceController<AthanNotification_IntentService> controller =
                Robolectric.buildIntentService(AthanNotification_IntentService.class).create();
        // create() alone has already posted notification 44, before any intent is handled.
        assertEquals("پخش اذان", shadowOf(nm).getNotification(44).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        AthanNotification_IntentService service = controller.get();
        // onHandleIntent is called directly on the test thread instead of through the service's
        // queue.
        service.onHandleIntent(new Intent(app, AthanNotification_IntentService.class));
        assertEquals(R.raw.allah, shadowOf(service.mp).getSourceResId());
        assertTrue(service.mp.isPlaying());
        // destroy must both stop the player and cancel every notification; the size check below
        // expects zero.
        controller.destroy();
        assertFalse(service.mp.isPlaying());
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void theAthanScreenKeepsOneCallListenerAndLetsGoOfAllItHoldsWhenClosed() {
        settings(app, 1, "sobh", "1");
        alarmFires(1);
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        ActivityController<ActivityAzan> controller = Robolectric.buildActivity(ActivityAzan.class, shadowOf(app).getNextStartedActivity()).setup();
        ActivityAzan azan = controller.get();
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        // Five seconds of main-looper time is enough for ActivityAzan to register its phone
        // listener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        PhoneStateListener listener = phone.getListener();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // two more polls while the athan plays
        // The same listener object after further polls shows repeated polls reuse one listener
        // instead of registering new ones.
        assertSame(listener, phone.getListener());

        azan.onBackPressed();
        controller.pause().stop().destroy();
        // END means the media player was released, not just stopped.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(azan.mediaPlayer).getState());
        assertSame(listener, phone.getListener());
        // Only the event flags are cleared to LISTEN_NONE; the listener object stays registered
        // with the shadow.
        assertEquals(PhoneStateListener.LISTEN_NONE, phone.getEventFlags());
        while (shadowOf(app).getNextStartedActivity() != null) ;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(app).getNextStartedActivity()); // no poll is left to open the app again
    }

    @Test
    public void theNotificationServiceRestartedWithoutAnIntentStopsCleanly() {
        ServiceController<AthanNotificationService> controller = Robolectric.buildService(AthanNotificationService.class).create();
        // A null intent with START_FLAG_RETRY is what the system delivers when it restarts a
        // sticky service.
        controller.get().onStartCommand(null, Service.START_FLAG_RETRY, 1); // a sticky restart
        controller.destroy();
        assertNull(shadowOf(nm).getNotification(44));
    }

    @Test
    public void theIntentServiceHandsBackOnlyOnceTheAthanHasPlayedToItsEnd() {
        AthanNotification_IntentService service = Robolectric.buildIntentService(AthanNotification_IntentService.class).create().get();
        long started = SystemClock.uptimeMillis();
        service.onHandleIntent(new Intent(app, AthanNotification_IntentService.class)); // the service stops itself on return
        // The 60_000 bound is the one-minute length setUp gives every sound, so the call returns
        // only after that much uptime has passed.
        assertTrue(SystemClock.uptimeMillis() - started >= 60_000);
    }
}
