/*
 * One route between the two picked places: its id, distance and duration (display text plus
 * metres or seconds), the Google-encoded polyline of its path, and its two ends. It travels
 * through a Parcel, for example in a Bundle to the route picker; the nested parts are not
 * Parcelable, so their fields are written here, each part after a byte telling whether it is there.
 */
package com.brinoren.app.model.routes;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Route implements Parcelable {

    public static final Creator<Route> CREATOR = new Creator<Route>() {
        @Override
        public Route createFromParcel(Parcel in) {
            return new Route(in);
        }

        @Override
        public Route[] newArray(int size) {
            return new Route[size];
        }
    };
    @SerializedName("route_id")
    private int routeId;
    private Distance distance;
    private Duration duration;
    private Polyline polyline;
    @SerializedName("start_location")
    private Location startLocation;
    @SerializedName("end_location")
    private Location endLocation;

    protected Route(Parcel in) {
        // Same order as writeToParcel: the id, the three nested parts, then the two ends.
        routeId = in.readInt();
        if (in.readByte() != 0) {
            distance = new Distance();
            distance.text = in.readString();
            distance.value = in.readInt();
        }
        if (in.readByte() != 0) {
            duration = new Duration();
            duration.text = in.readString();
            duration.value = in.readInt();
        }
        if (in.readByte() != 0) {
            polyline = new Polyline();
            polyline.points = in.readString();
        }
        startLocation = in.readParcelable(Location.class.getClassLoader());
        endLocation = in.readParcelable(Location.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(routeId);
        dest.writeByte((byte) (distance != null ? 1 : 0));
        if (distance != null) {
            dest.writeString(distance.text);
            dest.writeInt(distance.value);
        }
        dest.writeByte((byte) (duration != null ? 1 : 0));
        if (duration != null) {
            dest.writeString(duration.text);
            dest.writeInt(duration.value);
        }
        dest.writeByte((byte) (polyline != null ? 1 : 0));
        if (polyline != null) {
            dest.writeString(polyline.points);
        }
        dest.writeParcelable(startLocation, flags);
        dest.writeParcelable(endLocation, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getRouteId() {
        return routeId;
    }

    public Distance getDistance() {
        return distance;
    }

    public Duration getDuration() {
        return duration;
    }

    public Polyline getPolyline() {
        return polyline;
    }

    public Location getStartLocation() {
        return startLocation;
    }

    public Location getEndLocation() {
        return endLocation;
    }

    /**
     * The route's length: text for display, value in metres.
     */
    public static class Distance {

        private String text;
        private int value;

        public String getText() {
            return text;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The route's travel time: text for display, value in seconds.
     */
    public static class Duration {

        private String text;
        private int value;

        public String getText() {
            return text;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The route's path as a Google-encoded polyline string.
     */
    public static class Polyline {

        private String points;

        public String getPoints() {
            return points;
        }
    }
}
