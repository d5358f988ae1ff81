/*
 * Request body with the origin and destination place ids, written by Gson under origin_place_id
 * and dest_place_id; a null id is left out of the JSON under Gson's default settings.
 */
package com.brinoren.app.model.routes;

import com.google.gson.annotations.SerializedName;

public class RoutesRequest {

    @SerializedName("origin_place_id")
    private String originPlaceId;

    @SerializedName("dest_place_id")
    private String destPlaceId;

    public RoutesRequest(String originPlaceId, String destPlaceId) {
        this.originPlaceId = originPlaceId;
        this.destPlaceId = destPlaceId;
    }

    public String getOriginPlaceId() {
        return originPlaceId;
    }

    public void setOriginPlaceId(String originPlaceId) {
        this.originPlaceId = originPlaceId;
    }

    public String getDestPlaceId() {
        return destPlaceId;
    }

    public void setDestPlaceId(String destPlaceId) {
        this.destPlaceId = destPlaceId;
    }
}
