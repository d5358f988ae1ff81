/*
 * Request body naming the place whose ratings are wanted; Gson writes the id under place_id.
 */
package com.brinoren.app.model.rating;

import com.google.gson.annotations.SerializedName;

public class RatingRequest {

    @SerializedName("place_id")
    private String placeId;

    public RatingRequest(String placeId) {
        this.placeId = placeId;
    }

    public String getPlaceId() {
        return placeId;
    }
}
