package com.brivaza.alarmprayers.qibla;

import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brivaza.alarmprayers.R;
import com.brivaza.alarmprayers.database.DatabaseHelper;
import com.brivaza.alarmprayers.database.Mokhatab;

import java.util.List;
import java.util.Locale;

/**
 * Shows the qibla bearing of the chosen city and turns a needle with the orientation sensor so
 * that it points at the Kaaba.
 */
public class CompassActivity extends AppCompatActivity {

    // the Kaaba
    static final double KAABA_LAT = 21.4225;
    static final double KAABA_LON = 39.8262;

    TextView txt_qibla;
    ImageView img_needle;
    Typeface type1;
    DatabaseHelper db;
    List<Mokhatab> mokhatabha;
    Mokhatab mokhatab;
    SensorManager sensorManager;
    Sensor sensor;
    /**
     * Degrees clockwise from north.
     */
    double bearing;

    SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // values[0] is the heading of the phone in degrees clockwise from north
            img_needle.setRotation((float) (bearing - event.values[0]));
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compass);

        getSupportActionBar().setTitle("قبله نما");

        type1 = Typeface.createFromAsset(getBaseContext().getAssets(), "fonts/btitr.TTF");
        txt_qibla = findViewById(R.id.txt_qibla);
        txt_qibla.setTypeface(type1);
        img_needle = findViewById(R.id.img_needle);

        db = new DatabaseHelper(getBaseContext());
        db.getReadableDatabase();
        db.openDatabase();
        // the first row of setting_oghat holds the chosen city
        mokhatabha = db.getAllSetting("setting_oghat");
        mokhatab = mokhatabha.get(0);
        mokhatabha = db.FindCity(Integer.parseInt(mokhatab.getCity()), "city");
        mokhatab = mokhatabha.get(0);
        db.closeDatabase();

        double lat = Math.toRadians(Double.parseDouble(mokhatab.getArz()));
        double lon = Double.parseDouble(mokhatab.getTol());
        double kaabaLat = Math.toRadians(KAABA_LAT);
        double dLon = Math.toRadians(KAABA_LON - lon);

        // initial great-circle bearing from the city to the Kaaba
        double y = Math.sin(dLon) * Math.cos(kaabaLat);
        double x = Math.cos(lat) * Math.sin(kaabaLat) - Math.sin(lat) * Math.cos(kaabaLat) * Math.cos(dLon);
        bearing = (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;

        txt_qibla.setText("جهت قبله: " + String.format(Locale.ENGLISH, "%.1f", bearing) + " درجه");
        // until the sensor reports, the top of the dial is north
        img_needle.setRotation((float) bearing);

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(listener);
    }
}
