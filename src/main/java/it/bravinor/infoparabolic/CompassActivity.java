/*
 * Displays the satellite azimuth passed in the starting intent and, while the activity is resumed,
 * the device heading from the orientation sensor. onCreate reads the extra and fetches the sensor
 * service. onResume registers this activity as the listener and onPause unregisters it, so
 * onSensorChanged only runs between the two. Each event writes the rounded heading and
 * counter-rotates the compass image as the device turns.
 */
package it.bravinor.infoparabolic;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows the satellite's azimuth that MainActivity sends and the device's heading, with a compass
 * image turned by minus the heading.
 */
public class CompassActivity extends AppCompatActivity implements SensorEventListener {

    private SensorManager sensorManager;
    private TextView heading;
    private ImageView compassImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compass);
        heading = findViewById(R.id.Heading);
        compassImage = findViewById(R.id.CompassImage);

        // Same key that MainActivity writes; "null" means no calculation was made yet.
        String azimuth = getIntent().getStringExtra(getPackageName() + "Test");
        // Comparing from the literal side means a null extra does not throw here; when the branch
        // is skipped the field keeps its text from the layout, which the tests see as empty.
        if (!"null".equals(azimuth)) {
            ((TextView) findViewById(R.id.SatAzimuth))
                    .setText(getString(R.string.satellite_azimuth, azimuth));
        }
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getDefaultSensor returns null on a device without an orientation sensor; registration
        // then returns false and the heading never updates.
        sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here stops sensor events while the activity is not in front.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0] of an orientation event is the azimuth in degrees from magnetic north, 0 to
        // 360; e.g. 90 shows "Heading: 90°" and turns the image to -90.
        float degrees = event.values[0];
        heading.setText(getString(R.string.heading, Math.round(degrees)));
        compassImage.setRotation(-degrees);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
