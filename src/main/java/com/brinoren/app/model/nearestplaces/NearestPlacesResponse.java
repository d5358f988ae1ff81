/*
 * Holds a nearest-places reply, a message id and a list of Place, and can travel through a Parcel,
 * for example inside a Bundle. The Parcel constructor and writeToParcel must handle the same
 * fields in the same order: the int first, then the typed list.
 */
package com.brinoren.app.model.nearestplaces;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class NearestPlacesResponse implements Parcelable {

    public static final Creator<NearestPlacesResponse> CREATOR = new Creator<NearestPlacesResponse>() {
        @Override
        public NearestPlacesResponse createFromParcel(Parcel in) {
            return new NearestPlacesResponse(in);
        }

        @Override
        public NearestPlacesResponse[] newArray(int size) {
            return new NearestPlacesResponse[size];
        }
    };
    private int messageId;
    private ArrayList<Place> places;

    protected NearestPlacesResponse(Parcel in) {
        messageId = in.readInt();
        // Rebuilds each Place through Place.CREATOR; a list written as null comes back as null.
        places = in.createTypedArrayList(Place.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(messageId);
        dest.writeTypedList(places);
    }

    @Override
    public int describeContents() {
        // Zero flags: no file descriptors are written.
        return 0;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public ArrayList<Place> getPlaces() {
        return places;
    }

    public void setPlaces(ArrayList<Place> places) {
        this.places = places;
    }


}
