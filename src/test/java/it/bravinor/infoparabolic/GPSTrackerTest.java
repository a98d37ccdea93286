/*
 * Exercises GPSTracker through MainActivity's GPS switch, with Robolectric's shadow
 * LocationManager supplying provider states and fixes and the shadow application granting or
 * withholding the location permission. The cases cover a fix filling and locking the latitude and
 * longitude fields, switching off clearing and unlocking them, the settings alert when both
 * providers are off, and the permission request when it is missing.
 */
package it.bravinor.infoparabolic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class GPSTrackerTest {

    private MainActivity main;
    private ShadowLocationManager locations;

    @Before
    public void launch() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The shadow wraps the LocationManager that the tracker gets from the same context, so
        // provider states set here are the ones it checks.
        locations = shadowOf(main.getSystemService(LocationManager.class));
    }

    private void allowLocation() {
        // Granting on the application makes checkSelfPermission report granted for the activity;
        // tests that skip this run without the permission.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void switchingOnFillsThePositionAndSwitchingOffEmptiesIt() {
        allowLocation();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(45.5);
        here.setLongitude(9.25);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The constructor reads this last known fix at once, so no update has to be delivered.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        main.SwitchGPS.performClick();
        assertEquals("45.5", main.LatitTxt.getText().toString());
        assertEquals("9.25", main.LongiTxt.getText().toString());
        assertFalse(main.LatitTxt.isEnabled());
        assertFalse(main.LongiTxt.isEnabled());

        main.GradSatTxt.setText("13");
        main.findViewById(R.id.Invia).performClick();
        // Satellite 13 is 3.75° east of the site at 45.5N 9.25E: 180 − atan(tan 3.75° / sin 45.5°)
        // = 180 − 5.25 = 174.75.
        assertEquals("174.75", main.Azimuth.getText().toString());

        // The second click switches off, which empties and re-enables both fields.
        main.SwitchGPS.performClick();
        assertEquals("", main.LatitTxt.getText().toString());
        assertEquals("", main.LongiTxt.getText().toString());
        assertTrue(main.LatitTxt.isEnabled());
        assertTrue(main.LongiTxt.isEnabled());
    }

    @Test
    public void withLocationOffTheAlertOffersTheSettings() {
        allowLocation();
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        main.SwitchGPS.performClick();
        // With both providers off the tracker holds no position, so the alert shows and the fields
        // stay empty.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("", main.LatitTxt.getText().toString());

        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button's click is handled through a message on the main looper, so the looper is
        // idled before the started activity is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutThePermissionItIsAskedForAndNothingIsRead() {
        // No permission is granted in this test, so the tracker asks for it and returns before
        // reading this fix.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        main.SwitchGPS.performClick();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("", main.LatitTxt.getText().toString());
        assertTrue(main.LatitTxt.isEnabled());
    }
}
