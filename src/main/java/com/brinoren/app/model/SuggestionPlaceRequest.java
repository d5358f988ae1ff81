/*
 * Request body of a place suggestion: everything the user entered sits inside data. Gson writes
 * the phone number and the photo names under phone_number and photo_urls.
 */
package com.brinoren.app.model;

import com.brinoren.app.model.routes.Location;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SuggestionPlaceRequest {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The suggested place: coordinate is where the device stood, point the user's own score, and
     * categories the ids of the ticked categories.
     */
    public static class Data {

        private String name;
        private String description;
        private String comment;
        @SerializedName("phone_number")
        private String phoneNumber;
        private Location coordinate;
        @SerializedName("photo_urls")
        private ArrayList<String> photoUrls;
        private int point;
        private ArrayList<Integer> categories;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public Location getCoordinate() {
            return coordinate;
        }

        public void setCoordinate(Location coordinate) {
            this.coordinate = coordinate;
        }

        public ArrayList<String> getPhotoUrls() {
            return photoUrls;
        }

        public void setPhotoUrls(ArrayList<String> photoUrls) {
            this.photoUrls = photoUrls;
        }

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public ArrayList<Integer> getCategories() {
            return categories;
        }

        public void setCategories(ArrayList<Integer> categories) {
            this.categories = categories;
        }
    }
}
