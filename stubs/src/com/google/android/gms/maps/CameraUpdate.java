/*
 * Stand-in for Google's map SDK, which draws and calls back only through Google Play services,
 * which no machine here has. Where GoogleMap.moveCamera should look, made by
 * CameraUpdateFactory.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
