/*
 * A tab screen that follows the device's location: checkLocationPermission asks for the location
 * permission when it is missing (and starts the updates once it is granted), startLocationUpdates
 * and stopLocationUpdates listen to the LocationManager, and each update reaches onLocationChanged.
 */
package com.brinoren.app.ui.menus;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import com.brinoren.app.listeners.LocationChanged;
import com.brinoren.app.utils.fragmentutils.AbstractFragment;

public abstract class LocationChangeTrackerFragment extends AbstractFragment implements LocationChanged, LocationListener {

    private static final int LOCATION_PERMISSION_REQUEST = 3332;
    private LocationManager locationManager;

    public boolean checkLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == LOCATION_PERMISSION_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            startLocationUpdates();
    }

    /**
     * Called only after the permission check or grant.
     */
    @SuppressLint("MissingPermission")
    public void startLocationUpdates() {
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
    }

    public void stopLocationUpdates() {
        if (locationManager != null)
            locationManager.removeUpdates(this);
    }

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
