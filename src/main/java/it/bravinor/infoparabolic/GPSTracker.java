/*
 * Gives a caller one device position. The constructor checks the fine-location permission, picks
 * the GPS provider or else the network one, subscribes for updates and seeds the position with
 * that provider's last known fix. canGetLocation tells whether a position is held, and getLatitude
 * and getLongitude read it, so they must only be called after canGetLocation returned true.
 * onLocationChanged replaces the held position while updates run, and stopUsingGPS ends them.
 * showSettingAlert lets the caller send the user to the system location settings when no position
 * is available.
 */
package it.bravinor.infoparabolic;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Reads the device's position from the GPS provider, else the network one. The position is the
 * provider's last known one, updated while the tracker listens, until stopUsingGPS.
 */
public class GPSTracker implements LocationListener {

    private final Context mContext;
    private LocationManager locationManager;
    private Location location;

    public GPSTracker(Context context) {
        mContext = context;
        // Without the permission granted the activity asks for it, and this tap reads nothing.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // The cast requires the context to be an Activity. No result callback exists in this
            // class, so after this return locationManager and location both stay null:
            // stopUsingGPS does nothing and canGetLocation is false.
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
            return;
        }
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider;
        // GPS is preferred; with both providers off the constructor returns with no subscription
        // and no position.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else {
            return;
        }
        // Updates come at most about once every 60000 ms and only after a move of at least 10
        // metres.
        locationManager.requestLocationUpdates(provider, 60000, 10, this);
        // The last known fix can be null even with the provider on, leaving canGetLocation false
        // until the first update arrives.
        location = locationManager.getLastKnownLocation(provider);
    }

    public boolean canGetLocation() {
        return location != null;
    }

    public double getLatitude() {
        // Throws NullPointerException when no position is held, as does getLongitude.
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public void stopUsingGPS() {
        if (locationManager != null) {
            // Only the subscription is removed; the held position stays, so canGetLocation keeps
            // its last answer.
            locationManager.removeUpdates(this);
        }
    }

    /**
     * Tells that the position cannot be read and offers the location settings.
     */
    public void showSettingAlert() {
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.gps_settings_title)
                .setMessage(R.string.gps_settings_message)
                .setPositiveButton(R.string.gps_settings_open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system location settings screen from the tracker's context;
                        // the dialog closes on the click.
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(R.string.gps_settings_cancel, null)
                .show();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each new fix overwrites the held one; nothing is kept from earlier fixes.
        this.location = location;
    }

    // Before API 29 these three have no default body.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
