/*
 * One route between the two picked places: its id, the display texts of its distance and duration,
 * the Google-encoded polyline of its path, and its two ends. It travels through a Parcel, for
 * example in a Bundle to the route picker; the nested parts are not Parcelable, so their fields
 * are written here.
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
    private Text distance;
    private Text duration;
    private Polyline polyline;
    @SerializedName("start_location")
    private Location startLocation;
    @SerializedName("end_location")
    private Location endLocation;

    protected Route(Parcel in) {
        // Same order as writeToParcel: the id, the three nested parts, then the two ends.
        routeId = in.readInt();
        distance = new Text(in.readString());
        duration = new Text(in.readString());
        polyline = new Polyline(in.readString());
        startLocation = in.readParcelable(Location.class.getClassLoader());
        endLocation = in.readParcelable(Location.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(routeId);
        dest.writeString(distance.text);
        dest.writeString(duration.text);
        dest.writeString(polyline.points);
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

    public Text getDistance() {
        return distance;
    }

    public Text getDuration() {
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
     * The display text of the route's length or travel time.
     */
    public static class Text {

        private String text;

        Text(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * The route's path as a Google-encoded polyline string.
     */
    public static class Polyline {

        private String points;

        Polyline(String points) {
            this.points = points;
        }

        public String getPoints() {
            return points;
        }
    }
}
