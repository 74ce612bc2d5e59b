/*
 * Checks the qibla bearing that CompassActivity shows. The expected value is a great-circle
 * initial bearing computed here from the city's stored coordinates, first for the default city and
 * again after the stored city is changed. The needle's rotation must follow that bearing. The
 * second test adds an orientation sensor, sends one heading and expects the needle at bearing
 * minus heading. It then expects the listener to be removed on pause.
 */
package com.brivaza.alarmprayers.qibla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import com.brivaza.alarmprayers.R;
import com.brivaza.alarmprayers.database.DatabaseHelper;
import com.brivaza.alarmprayers.database.Mokhatab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** The qibla bearing of the chosen city and the needle turned by the orientation sensor. */
@RunWith(RobolectricTestRunner.class)
public class CompassActivityTest {
    /**
     * The same application context backs the database helper and the sensor manager the activity
     * uses.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** The shown bearing, e.g. "جهت قبله: 218.4 درجه". */
    private static double shown(CompassActivity activity) {
        String text = ((TextView) activity.findViewById(R.id.txt_qibla)).getText().toString();
        // Everything except digits and dots is removed, so the label must hold exactly one number.
        return Double.parseDouble(text.replaceAll("[^0-9.]", ""));
    }

    @Test
    public void bearingOfChosenCity() {
        // default city 320 (Sanandaj): great-circle initial bearing to the Kaaba from its DB coordinates
        DatabaseHelper db = new DatabaseHelper(app);
        db.openDatabase();
        // getArz is used as the latitude and getTol as the longitude, both parsed from strings.
        Mokhatab city = db.FindCity(320, "city").get(0);
        double lat = Math.toRadians(Double.parseDouble(city.getArz()));
        double dLon = Math.toRadians(39.8262 - Double.parseDouble(city.getTol()));
        double kaaba = Math.toRadians(21.4225);
        // atan2(sin Δλ·cos φ2, cos φ1·sin φ2 − sin φ1·cos φ2·cos Δλ) gives the initial bearing in
        // the range −180..180.
        double want = Math.toDegrees(Math.atan2(Math.sin(dLon) * Math.cos(kaaba),
                Math.cos(lat) * Math.sin(kaaba) - Math.sin(lat) * Math.cos(kaaba) * Math.cos(dLon)));
        // This moves the value into 0..360; for example, −141.6 becomes 218.4.
        want = (want + 360) % 360;
        CompassActivity sanandaj = Robolectric.buildActivity(CompassActivity.class).setup().get();
        // The one-degree margin allows for rounding in the label.
        assertEquals(want, shown(sanandaj), 1);

        // city 259 (Tehran 35.69N 51.42E): about 218.4 degrees
        db.updateSeting(1, "259", "setting_oghat");
        db.closeDatabase();
        CompassActivity tehran = Robolectric.buildActivity(CompassActivity.class).setup().get();
        assertEquals(218.4, shown(tehran), 1);
        // Before any sensor event, the needle's rotation is the bearing itself.
        assertEquals(shown(tehran), tehran.findViewById(R.id.img_needle).getRotation(), 0.1);
    }

    @Test
    public void sensorTurnsNeedleUntilPaused() throws Exception {
        SensorManager manager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = shadowOf(manager);
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        // Robolectric starts with no sensors, so the activity can register only once this
        // orientation sensor is added.
        sensors.addSensor(orientation);
        ActivityController<CompassActivity> controller = Robolectric.buildActivity(CompassActivity.class).setup();
        CompassActivity activity = controller.get();
        // The listener field is registered during setup.
        assertTrue(sensors.hasListener(activity.listener));

        // the phone now heads 100 degrees east of north
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[]{100, 0, 0}).build());
        // For example, a bearing of 250 with a heading of 100 puts the needle at 150.
        assertEquals(shown(activity) - 100, activity.findViewById(R.id.img_needle).getRotation(), 0.1);

        controller.pause();
        assertFalse(sensors.hasListener(activity.listener));
    }
}
