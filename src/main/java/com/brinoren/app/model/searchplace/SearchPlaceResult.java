/*
 * One place-search match, with display texts, a place id and a description, that can be passed
 * through a Parcel. Gson fills placeId from the place_id key.
 */
package com.brinoren.app.model.searchplace;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SearchPlaceResult implements Parcelable {

    public static final Creator<SearchPlaceResult> CREATOR = new Creator<SearchPlaceResult>() {
        @Override
        public SearchPlaceResult createFromParcel(Parcel in) {
            return new SearchPlaceResult(in);
        }

        @Override
        public SearchPlaceResult[] newArray(int size) {
            return new SearchPlaceResult[size];
        }
    };
    private SearchPlaceTexts texts;
    @SerializedName("place_id")
    private String placeId;
    private String description;

    protected SearchPlaceResult(Parcel in) {
        // The read order texts, placeId, description must match the write order in writeToParcel;
        // the SearchPlaceTexts class loader lets the nested Parcelable be found.
        texts = in.readParcelable(SearchPlaceTexts.class.getClassLoader());
        placeId = in.readString();
        description = in.readString();
    }

    public SearchPlaceTexts getTexts() {
        return texts;
    }

    public void setTexts(SearchPlaceTexts texts) {
        this.texts = texts;
    }

    public String getPlaceId() {
        return placeId;
    }

    /**
     * Setter for placeId despite its snake_case name.
     */
    public void setPlace_id(String place_id) {
        this.placeId = place_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Passing the flags on lets texts apply the same write rules.
        parcel.writeParcelable(texts, i);
        parcel.writeString(placeId);
        parcel.writeString(description);
    }
}
