/*
 * The two display texts of a place-search match, a main line and a secondary line, that can be
 * passed through a Parcel inside its SearchPlaceResult.
 */
package com.brinoren.app.model.searchplace;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchPlaceTexts implements Parcelable {

    public static final Creator<SearchPlaceTexts> CREATOR = new Creator<SearchPlaceTexts>() {
        @Override
        public SearchPlaceTexts createFromParcel(Parcel in) {
            return new SearchPlaceTexts(in);
        }

        @Override
        public SearchPlaceTexts[] newArray(int size) {
            return new SearchPlaceTexts[size];
        }
    };
    private String main;
    private String secondary;

    protected SearchPlaceTexts(Parcel in) {
        main = in.readString();
        secondary = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(main);
        dest.writeString(secondary);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getMain() {
        return main;
    }

    public String getSecondary() {
        return secondary;
    }
}
