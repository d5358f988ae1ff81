/*
 * One place as the server describes it: names and texts, the integer average of its ratings'
 * points with their count, photo URLs, categories and location. Gson fills the snake_case keys
 * through @SerializedName. It travels through a Parcel, for example in an Intent to PlaceActivity,
 * with every field; the Parcel constructor and writeToParcel keep the same order.
 */
package com.brinoren.app.model.nearestplaces;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinoren.app.model.PlaceCategory;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Place implements Parcelable {

    public static final Creator<Place> CREATOR = new Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel in) {
            return new Place(in);
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };
    private String id;
    private String name;
    private String description;
    @SerializedName("phone_number")
    private String phoneNumber;
    @SerializedName("average_point")
    private int averagePoint;
    @SerializedName("rating_count")
    private int ratingCount;
    @SerializedName("photo_urls")
    private String[] photoUrls;
    private ArrayList<PlaceCategory> categories;
    private PlaceLocation location;

    protected Place(Parcel in) {
        id = in.readString();
        name = in.readString();
        description = in.readString();
        phoneNumber = in.readString();
        averagePoint = in.readInt();
        ratingCount = in.readInt();
        photoUrls = in.createStringArray();
        // Rebuilds each category through PlaceCategory.CREATOR; a null list comes back as null.
        categories = in.createTypedArrayList(PlaceCategory.CREATOR);
        location = in.readParcelable(PlaceLocation.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(phoneNumber);
        dest.writeInt(averagePoint);
        dest.writeInt(ratingCount);
        dest.writeStringArray(photoUrls);
        dest.writeTypedList(categories);
        dest.writeParcelable(location, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getAveragePoint() {
        return averagePoint;
    }

    public int getRatingCount() {
        return ratingCount;
    }

    public String[] getPhotoUrls() {
        return photoUrls;
    }

    public ArrayList<PlaceCategory> getCategories() {
        return categories;
    }

    public PlaceLocation getLocation() {
        return location;
    }
}
