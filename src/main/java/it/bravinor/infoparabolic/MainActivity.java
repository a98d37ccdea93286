package it.bravinor.infoparabolic;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.math.BigDecimal;

import static java.lang.Math.PI;
import static java.lang.Math.abs;
import static java.lang.Math.acos;
import static java.lang.Math.atan;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.tan;

/**
 * Screen that takes a satellite orbital position and an observer latitude and longitude, all in
 * degrees, and shows dish azimuth, elevation and polarization rounded to two decimals.
 */
public class MainActivity extends AppCompatActivity{

    /*
    Dichiaro la classe GPS
    */
    GPSTracker gps;

    /*
    Dichiaro gli ImageButton
    */
    ImageButton Compass, Cerca;

    /*
    Dichiaro gli EditText
    */
    EditText GradSatTxt, LatitTxt, LongiTxt;

    /*
    Dichiaro i TextView
    */
    TextView Azimuth, Elevazione, Polarizzazione, Error01, Error02, Error03;

    /*
    Dichiaro gli oggetti per la funzione GPS
    */
    double la, lo;

    /*
    Dichiaro gli oggetti necessari per i calcoli
    */
    double po, azi, ele, el, pola;
    /**
     * These stay null until Invia completes a calculation. Compass sends azi2 as text, so before
     * that it sends the string "null".
     */
    BigDecimal azi2, ele2, pola2;

    /*
    Dichiarazione di qualche variabile di supporto
    */
    double rayon   = 6378000.0;
    /**
     * Earth equatorial radius and geostationary altitude, both in metres. Only their ratio rayon /
     * (rayon + sat_alt), about 0.1513, enters the elevation formula.
     */
    double sat_alt = 35786000.0;

    /*
    Dichiaro i pulsanti Invia e Cancella
    */
    Button Invia, Cancella;

    /*
    Dichiaro uno Switch per attivare la funzione GPS
    */
    Switch SwitchGPS;

    InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        /*
        Setto i TextView
        */
        Error01      = findViewById(R.id.Error01);
        Error02      = findViewById(R.id.Error02);
        Error03      = findViewById(R.id.Error03);
        Azimuth      = findViewById(R.id.Azimuth);
        Polarizzazione= findViewById(R.id.Polarizzazione);
        Elevazione   = findViewById(R.id.Elevazione);

        /*
        Setto gli EditText
        */
        GradSatTxt   = findViewById(R.id.GradSatTxt);
        // Each field shows a Done action on the keyboard.
        GradSatTxt.setImeOptions(EditorInfo.IME_ACTION_DONE);
        LatitTxt     = findViewById(R.id.LatitTxt);
        LatitTxt.setImeOptions(EditorInfo.IME_ACTION_DONE);
        LongiTxt     = findViewById(R.id.LongiTxt);
        LongiTxt.setImeOptions(EditorInfo.IME_ACTION_DONE);

        /*
        Setto i pulsanti, invia e cancella
        */
        Invia        = findViewById(R.id.Invia);
        Cancella     = findViewById(R.id.Cancella);

        /*
        Setto gli ImageButton
        */
        Cerca        = findViewById(R.id.Cerca);
        Compass      = findViewById(R.id.Compass);


        /*
        Inizio procedura Switch
        */
        addListenerOnSwitchGPS();

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.inters_ad_unit_id));

        requestNewInterstitial();

        // The interstitial is loaded once above and again after every close, so a later Cerca or
        // Compass tap can find an ad ready.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        // cerca l'AdView di Google Ads
        AdView mAdView = findViewById(R.id.adView);

        // Create an ad request. Check logcat output for the hashed device ID to
        // get test ads on a physical device. e.g.
        // "Use AdRequest.Builder.addTestDevice("ABCDEF012345") to get test ads on this device."
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);
    }

    /**
     * Toggling happens before the click listener runs, so the listener swapped in for the new
     * state also handles the tap that flipped it. Turning on reads the position, and turning off
     * clears the coordinates.
     */
    public void addListenerOnSwitchGPS() {

        SwitchGPS = findViewById(R.id.SwitchGPS);
        SwitchGPS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SwitchGPS.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SuppressLint("SetTextI18n")
                        public void onClick(View v) {
                            /*
                            Dichiaro la classe GPS
                            */
                            gps = new GPSTracker(MainActivity.this);

                            // A new tracker is made on every tap and stopped at the end of that
                            // same tap, so each tap takes one reading.
                            if (gps.canGetLocation()) {
                                double latitude  = gps.getLatitude();
                                double longitude = gps.getLongitude();

                                GradSatTxt.requestFocus();

                                // Both fields are locked after filling so they keep the values
                                // read. Switching off or Cancella unlocks them.
                                LatitTxt.setText(latitude  + "");
                                LatitTxt.setEnabled(false);

                                LongiTxt.setText(longitude + "");
                                LongiTxt.setEnabled(false);

                                // Clears red marks left on the latitude and longitude labels now
                                // that both fields hold values.
                                Error02.setTextColor(Color.parseColor("#000000"));
                                Error03.setTextColor(Color.parseColor("#000000"));

                            } else {
                                /*
                                Non possiamo prendere la posizione GPS
                                */
                                /*
                                Quindi chiediamo di attivare il GPS
                                */
                                gps.showSettingAlert();
                            }
                            gps.stopUsingGPS();
                        }
                    });
                }else{
                    SwitchGPS.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v){
                            // Switching off discards the coordinates as well as unlocking them, so
                            // they must be typed again.
                            LatitTxt.setText("");
                            LatitTxt.setEnabled(true);
                            LatitTxt.requestFocus();

                            LongiTxt.setText("");
                            LongiTxt.setEnabled(true);
                        }
                    });
                }
            }
        });
    }

    public void Cerca(View v){
        /*
        Apertura della pagina per ricercare il satellite
        */
        Intent openPage = new Intent(getApplicationContext(), ListActivity.class);
        startActivity(openPage);
        // The ad is shown only if it is already loaded. Otherwise the page opens with no ad.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    public void Compass(View v){
        /*
        Apertura della pagina con la Bussola
        */
        Intent openPage = new Intent(getApplicationContext(), CompassActivity.class);
        // The receiving screen must read the same key: the package name followed by "Test".
        openPage.putExtra (getPackageName()+"Test", azi2 + "");
        startActivity(openPage);
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    public void Cancella(View v){
        /*
        Pulizia di tutti i campi
        */
        GradSatTxt .setText("");
        LatitTxt   .setText("");
        LatitTxt   .setEnabled(true);
        LongiTxt   .setText("");
        LongiTxt   .setEnabled(true);
        Azimuth    .setText("");
        Elevazione .setText("");
        Polarizzazione .setText("");
        // This fires the checked-change listener, which installs the clearing click listener. No
        // click happens, so the fields above are cleared here directly.
        SwitchGPS  .setChecked(false);

        /*
        Riporto colore eventuali messaggi di errore a nero
        */
        Error01.setTextColor(Color.parseColor("#000000"));
        Error02.setTextColor(Color.parseColor("#000000"));
        Error03.setTextColor(Color.parseColor("#000000"));
    }

    /**
     * Checks the three fields in order and marks only the first bad one red and focuses it.
     * Results are computed only when all are present and in range.
     */
    @SuppressLint("SetTextI18n")
    public void Invia(View v){
        /*
        Riporto colore eventuali messaggi di errore a nero
        */
        Error01.setTextColor(Color.parseColor("#000000"));
        Error02.setTextColor(  Color.parseColor("#000000"));
        Error03.setTextColor( Color.parseColor("#000000"));

        /*
        Verifico se la casella degli Gradi Satellite è vuota
        */
        if(GradSatTxt.getText().length() == 0) {
            Error01.setTextColor(Color.parseColor("#FF0000"));
            GradSatTxt.requestFocus();
        }else {
            /*
            Verifico se la casella della Latitudine è vuota
            */
            if (LatitTxt.getText().length() == 0) {
                Error02.setTextColor(Color.parseColor("#FF0000"));
                LatitTxt.requestFocus();
            } else {
                /*
                Verifico se la casella della Longitudine è vuota
                */
                if (LongiTxt.getText().length() == 0) {
                    Error03.setTextColor(Color.parseColor("#FF0000"));
                    LongiTxt.requestFocus();
                } else {
                    /*
                    Conversioni necessarie da Stringhe EditText a double
                    */
                    po = toDouble(GradSatTxt);
                    la = toDouble(LatitTxt);
                    lo = toDouble(LongiTxt);

                    /*
                    Verifico se la casella Gradi Satellite è compresa tra - 180° e 180°
                    */
                    if ((po > 180.00) || (po < -180.00) || Double.isNaN(po)) {
                        Error01.setTextColor(Color.parseColor("#FF0000"));
                        GradSatTxt.setText("");
                        GradSatTxt.requestFocus();
                    } else {
                        /*
                        Verifico se la casella Latitudine è compresa tra - 90° e 90°
                        */
                        if ((la > 90.00) || (la < -90.00) || Double.isNaN(la)) {
                            Error02.setTextColor(Color.parseColor("#FF0000"));
                            LatitTxt.setText("");
                            LatitTxt.requestFocus();
                        } else {
                            /*
                            Verifico se la casella Longitudine è compresa tra - 180° e 180°
                            */
                            if ((lo > 180.00) || (lo < -180.00) || Double.isNaN(lo)) {
                                Error03.setTextColor(Color.parseColor("#FF0000"));
                                LongiTxt.setText("");
                                LongiTxt.requestFocus();
                            } else {
                                /*
                                Calcolo AZIMUTH, ELEVAZIONE e POLARIZZAZIONE
                                */
                                try {
                                    // Azimuth in degrees from the difference po minus lo. When po
                                    // equals lo the tangent is 0 and the result is exactly 180, or 0
                                    // for a southern latitude, where the satellite lies to the north.
                                    // At latitude 0 with equal longitudes it is 0 / 0, giving NaN.
                                    azi = (-(180 * atan(tan((po - lo) * PI / 180) / sin(la * PI / 180))) / PI + (la < 0 ? 360 : 180)) % 360;
                                    azi2 = new BigDecimal(azi);
                                    // new BigDecimal(double) keeps the exact binary value, so
                                    // half-up rounding to two places acts on that value, not on
                                    // its printed decimal.
                                    azi2 = azi2.setScale(2, BigDecimal.ROUND_HALF_UP);

                                    // Central angle between the observer and the point under the
                                    // satellite. For latitude 45 and equal longitudes it is 45
                                    // degrees.
                                    el = acos(cos((PI / 180) * (lo - po)) * cos((PI / 180) * abs(la)));
                                    // Example: with el at 45 degrees, (0.7071 - 0.1513) / 0.7071
                                    // is about 0.786, giving an elevation of about 38.2 degrees.
                                    // When el is 0 the division gives infinity and the result is
                                    // 90.
                                    ele = 180 * atan((cos(el) - (rayon / (rayon + sat_alt))) / (sin(el))) / PI;
                                    ele2 = new BigDecimal(ele);
                                    ele2 = ele2.setScale(2, BigDecimal.ROUND_HALF_UP);

                                    // Polarization skew in degrees. It is 0 when po equals lo.
                                    pola= -atan(Math.sin((lo-po) * PI / 180)/Math.tan(la * PI / 180)) * 180 / PI;
                                    pola2 = new BigDecimal(pola);
                                    pola2 = pola2.setScale(2, BigDecimal.ROUND_HALF_UP);

                                    Azimuth.setText("" + azi2);
                                    Elevazione.setText("" + ele2);
                                    Polarizzazione.setText("" + pola2 );
                                } catch (Exception e) {
                                    // The BigDecimal constructor throws NumberFormatException on
                                    // NaN or infinity, for example at latitude 0 with po equal to
                                    // lo. The texts are set only after all three values are built,
                                    // so all three then show ERROR.
                                    Azimuth.setText("ERROR");
                                    Elevazione.setText("ERROR");
                                    Polarizzazione.setText("ERROR");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts loading the next interstitial. isLoaded stays false until loading finishes.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_DEVICE_HASH")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * The field's number, or NaN when its text is not one, such as a lone minus sign or point.
     */
    private static double toDouble(EditText field) {
        try {
            return Double.parseDouble(field.getText().toString());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }
}
