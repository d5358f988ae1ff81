/*
 * Where a place is: its street address and its coordinates as a two-element array, latitude
 * first and longitude second. It can be passed through a Parcel inside its Place.
 */
package com.brinoren.app.model.nearestplaces;

import android.os.Parcel;
import android.os.Parcelable;

public class PlaceLocation implements Parcelable {

    public static final Creator<PlaceLocation> CREATOR = new Creator<PlaceLocation>() {
        @Override
        public PlaceLocation createFromParcel(Parcel in) {
            return new PlaceLocation(in);
        }

        @Override
        public PlaceLocation[] newArray(int size) {
            return new PlaceLocation[size];
        }
    };
    private String address;
    private double[] coordinates;

    protected PlaceLocation(Parcel in) {
        address = in.readString();
        // A null array was written with length -1 and comes back as null.
        coordinates = in.createDoubleArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeDoubleArray(coordinates);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Index 0 is the latitude and index 1 the longitude.
     */
    public double[] getCoordinates() {
        return coordinates;
    }
}
