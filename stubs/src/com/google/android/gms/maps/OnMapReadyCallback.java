/*
 * Stand-in for Google's map SDK, which draws and calls back only through Google Play services,
 * which no machine here has. Called by MapView.getMapAsync with its map.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
