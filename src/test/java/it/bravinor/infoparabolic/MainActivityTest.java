/*
 * Checks MainActivity's form under Robolectric. The launcher intent must resolve to it; Invia
 * computes azimuth, elevation and polarization from satellite position, latitude and longitude;
 * invalid input turns the matching error label red, clears the field and focuses it; Cancella
 * resets everything. The invia helper fills the three fields and clicks, and assertResults reads
 * the three outputs, so each test reads as input and expected output. The ad stubs log banner
 * requests under the tag Ads and report an interstitial as loaded at once.
 */
package it.bravinor.infoparabolic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;

    @Before
    public void launch() {
        Context app = RuntimeEnvironment.getApplication();
        // This also proves the manifest declares MainActivity as the launch activity.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    private void invia(String po, String la, String lo) {
        main.GradSatTxt.setText(po);
        main.LatitTxt.setText(la);
        main.LongiTxt.setText(lo);
        main.findViewById(R.id.Invia).performClick();
    }

    private void assertResults(String azimuth, String elevation, String polarization) {
        assertEquals(azimuth, main.Azimuth.getText().toString());
        assertEquals(elevation, main.Elevazione.getText().toString());
        assertEquals(polarization, main.Polarizzazione.getText().toString());
    }

    private static void assertColor(int color, TextView label) {
        assertEquals(color, label.getCurrentTextColor());
    }

    @Test
    public void startShowsTheMainScreenAndRequestsAds() {
        for (int id : new int[]{R.id.Error01, R.id.Error02, R.id.Error03, R.id.GradSatTxt,
                R.id.LatitTxt, R.id.LongiTxt, R.id.Azimuth, R.id.Elevazione, R.id.Polarizzazione,
                R.id.Invia, R.id.Cancella, R.id.Cerca, R.id.Compass, R.id.SwitchGPS, R.id.adView}) {
            assertNotNull(main.findViewById(id));
        }
        // One log line under Ads means the banner was requested exactly once.
        assertTrue(main.mInterstitialAd.isLoaded());
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
    }

    @Test
    public void inviaShowsTheRoundedResults() {
        invia("13", "45", "13");
        // No longitude difference: the satellite is due south and the polarization is 0.
        assertResults("180.00", "38.17", "0.00");

        invia("19.2", "45.46", "9.19");
        // Satellite 10.01° east: 180 − atan(tan 10.01° / sin 45.46°) = 166.09, and polarization
        // atan(sin 10.01° / tan 45.46°) = 9.71.
        assertResults("166.09", "36.72", "9.71");

        invia("156", "-33.87", "151.21");
        // South of the equator the satellite lies north, so the azimuth is 8.55, just east of
        // north, and the negative tangent of the latitude gives polarization -7.09.
        assertResults("8.55", "50.29", "-7.09");
    }

    @Test
    public void inviaMarksTheFirstEmptyField() {
        // Only the first empty field, latitude, is marked and focused; the longitude label stays
        // black and no result is written.
        invia("13", "", "");
        assertColor(Color.BLACK, main.Error01);
        assertColor(Color.RED, main.Error02);
        assertColor(Color.BLACK, main.Error03);
        assertTrue(main.LatitTxt.hasFocus());
        assertEquals("", main.Azimuth.getText().toString());
    }

    @Test
    public void inviaClearsAValueOutOfRange() {
        // 181 is beyond ±180, so longitude is cleared and focused; -90.5 below -90 does the same
        // for latitude, and "-", which is not a number, for the satellite field.
        invia("13", "45", "181");
        assertColor(Color.BLACK, main.Error02);
        assertColor(Color.RED, main.Error03);
        assertEquals("", main.LongiTxt.getText().toString());
        assertTrue(main.LongiTxt.hasFocus());

        invia("13", "-90.5", "13");
        assertColor(Color.RED, main.Error02);
        assertColor(Color.BLACK, main.Error03);
        assertEquals("", main.LatitTxt.getText().toString());

        invia("-", "45", "13");
        assertColor(Color.RED, main.Error01);
        assertEquals("", main.GradSatTxt.getText().toString());
        assertTrue(main.GradSatTxt.hasFocus());
    }

    @Test
    public void inviaShowsErrorAtTheEquatorUnderTheSatellite() {
        invia("13", "0", "13");
        // At 0N under the satellite's longitude both tan(Δlon) and sin(lat) are 0, so the azimuth
        // is undefined and every output shows ERROR.
        assertResults("ERROR", "ERROR", "ERROR");
    }

    @Test
    public void cancellaEmptiesAndUnlocksEverything() {
        // An empty submission first turns a label red, so the reset must also set it back to
        // black.
        invia("", "", "");
        invia("13", "45", "13");
        // Locks a field and sets the switch as the GPS path would, to check that Cancella undoes
        // both.
        main.LatitTxt.setEnabled(false);
        main.SwitchGPS.setChecked(true);
        main.findViewById(R.id.Cancella).performClick();

        assertEquals("", main.GradSatTxt.getText().toString());
        assertEquals("", main.LatitTxt.getText().toString());
        assertEquals("", main.Azimuth.getText().toString());
        assertEquals("", main.Polarizzazione.getText().toString());
        assertTrue(main.LatitTxt.isEnabled());
        assertFalse(main.SwitchGPS.isChecked());
        assertColor(Color.BLACK, main.Error01);
    }

    @Test
    public void theNextInterstitialIsRequestedAfterOneCloses() {
        // The stub's show clears loaded, so isLoaded being true again means a new ad was requested
        // after the close.
        main.findViewById(R.id.Cerca).performClick();
        assertEquals(ListActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.mInterstitialAd.isLoaded());
    }
}
