/*
 * Drives CompassActivity from MainActivity under Robolectric. A calculation in MainActivity puts
 * the azimuth into the intent that the Compass button starts, and CompassActivity is then built
 * from that intent. A shadow orientation sensor is added before resume so that onResume can
 * register with it, and fake sensor events check the heading text and image rotation. A second
 * case opens the compass before any calculation.
 */
package it.bravinor.infoparabolic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class CompassActivityTest {

    /**
     * JUnit makes a new instance of this class per test, so every test starts from a freshly set
     * up MainActivity.
     */
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    private static String text(CompassActivity compass, int id) {
        return ((TextView) compass.findViewById(id)).getText().toString();
    }

    @Test
    public void compassShowsTheAzimuthAndFollowsTheSensor() {
        main.GradSatTxt.setText("13");
        main.LatitTxt.setText("45");
        main.LongiTxt.setText("13");
        main.findViewById(R.id.Invia).performClick();

        main.findViewById(R.id.Compass).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        // A satellite at 13° seen from 45N 13E lies due south, hence 180.00 with two decimals.
        assertEquals("180.00", started.getStringExtra(main.getPackageName() + "Test"));
        ActivityController<CompassActivity> controller =
                Robolectric.buildActivity(CompassActivity.class, started).create();
        CompassActivity compass = controller.get();
        ShadowSensorManager sensors = shadowOf(compass.getSystemService(SensorManager.class));
        // The sensor must exist before resume, otherwise getDefaultSensor finds none and no
        // listener is registered.
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        sensors.addSensor(orientation);
        controller.start().resume().visible();
        assertEquals("Satellite azimuth: 180.00°", text(compass, R.id.SatAzimuth));

        // 90 in values[0] is read as the heading, so the text shows 90 and the image turns to -90.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(orientation)
                .setTimestamp(1).setValues(new float[]{90f, 0f, 0f}).build());
        assertEquals("Heading: 90°", text(compass, R.id.Heading));
        assertEquals(-90f, compass.findViewById(R.id.CompassImage).getRotation(), 0f);

        controller.pause();
        // Pausing must leave no listener registered.
        assertEquals(0, sensors.getListeners().size());
    }

    @Test
    public void beforeAnyCalculationNoAzimuthIsShown() {
        main.findViewById(R.id.Compass).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CompassActivity.class.getName(), started.getComponent().getClassName());
        CompassActivity compass =
                Robolectric.buildActivity(CompassActivity.class, started).setup().get();
        // Without a calculation CompassActivity leaves the azimuth field as laid out.
        assertEquals("", text(compass, R.id.SatAzimuth));
    }
}
