/*
 * Request body naming the place to take out of the user's favourites; Gson writes the id under
 * place_id.
 */
package com.brinoren.app.model.favorites;

import com.google.gson.annotations.SerializedName;

public class DelFavoritesRequest {

    @SerializedName("place_id")
    private String placeId;

    public DelFavoritesRequest(String placeId) {
        this.placeId = placeId;
    }

    public String getPlaceId() {
        return placeId;
    }
}
