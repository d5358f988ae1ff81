/*
 * Request body naming the place to add to the user's favourites; Gson writes the id under
 * place_id.
 */
package com.brinoren.app.model.favorites;

import com.google.gson.annotations.SerializedName;

public class AddFavoritesRequest {

    @SerializedName("place_id")
    private String placeId;

    public AddFavoritesRequest(String placeId) {
        this.placeId = placeId;
    }

    public String getPlaceId() {
        return placeId;
    }
}
