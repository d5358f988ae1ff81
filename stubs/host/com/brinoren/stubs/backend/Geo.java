/*
 * Part of the stand-in for the app's backend server (which can't be had here): the geometry behind
 * its routes. A route is a list of {lat, lng} points; this class measures it (haversine), encodes
 * it in Google's encoded polyline format (what PolyUtil.decode reads back), and tells how far a
 * point lies from it.
 */
package com.brinoren.stubs.backend;

import java.util.List;
import java.util.Locale;

final class Geo {

    static final double EARTH_RADIUS_M = 6371000;

    /**
     * Fixed driving speed of every route, in metres per second (80 km/h).
     */
    static final double SPEED_MPS = 80000.0 / 3600.0;

    private Geo() {
    }

    static double haversine(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0]))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    static double length(List<double[]> points) {
        double metres = 0;
        for (int i = 1; i < points.size(); i++) {
            metres += haversine(points.get(i - 1), points.get(i));
        }
        return metres;
    }

    /**
     * Shortest distance in metres from p to the line through the points, on a flat projection
     * centred on p (good enough at these scales).
     */
    static double distanceToLine(double[] p, List<double[]> points) {
        double best = Double.MAX_VALUE;
        for (int i = 1; i < points.size(); i++) {
            best = Math.min(best, distanceToSegment(p, points.get(i - 1), points.get(i)));
        }
        return points.size() == 1 ? haversine(p, points.get(0)) : best;
    }

    private static double distanceToSegment(double[] p, double[] a, double[] b) {
        double metresPerDegLat = Math.toRadians(1) * EARTH_RADIUS_M;
        double metresPerDegLng = metresPerDegLat * Math.cos(Math.toRadians(p[0]));
        double ax = (a[1] - p[1]) * metresPerDegLng, ay = (a[0] - p[0]) * metresPerDegLat;
        double bx = (b[1] - p[1]) * metresPerDegLng, by = (b[0] - p[0]) * metresPerDegLat;
        double dx = bx - ax, dy = by - ay;
        double lengthSquared = dx * dx + dy * dy;
        // Position of the foot of the perpendicular from p (the origin here) along a->b, kept on the segment.
        double t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, -(ax * dx + ay * dy) / lengthSquared));
        return Math.hypot(ax + t * dx, ay + t * dy);
    }

    /**
     * Google's encoded polyline: each coordinate as a delta from the previous one, in 1e-5 degrees,
     * zig-zag signed and written in 5-bit chunks offset by 63.
     */
    static String encodePolyline(List<double[]> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] point : points) {
            long lat = Math.round(point[0] * 1e5);
            long lng = Math.round(point[1] * 1e5);
            encodeValue(lat - lastLat, out);
            encodeValue(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(long value, StringBuilder out) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }

    /**
     * "850 m" under a kilometre, else "12.3 km".
     */
    static String distanceText(int metres) {
        return metres < 1000 ? metres + " m" : String.format(Locale.ROOT, "%.1f km", metres / 1000.0);
    }

    /**
     * "15 dk", or "2 sa 28 dk" from an hour on.
     */
    static String durationText(int seconds) {
        int minutes = Math.max(1, (int) Math.round(seconds / 60.0));
        return minutes < 60 ? minutes + " dk" : (minutes / 60) + " sa " + (minutes % 60) + " dk";
    }
}
