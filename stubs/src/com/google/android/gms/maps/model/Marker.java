/*
 * Stand-in for Google's map SDK, which draws and calls back only through Google Play services,
 * which no machine here has. A marker on a GoogleMap; remove() takes it off the
 * map's marker list (which GoogleMap hands in when it adds the marker).
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final LatLng position;
    private final BitmapDescriptor icon;
    private final List<Marker> mapMarkers;
    private Object tag;

    public Marker(LatLng position, BitmapDescriptor icon, List<Marker> mapMarkers) {
        this.position = position;
        this.icon = icon;
        this.mapMarkers = mapMarkers;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void remove() {
        mapMarkers.remove(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
