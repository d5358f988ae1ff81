/*
 * Request body naming an origin place, a destination place and a route; Gson writes the fields
 * under the snake_case keys given by @SerializedName.
 */
package com.brinoren.app.model.nearestplaces;

import com.google.gson.annotations.SerializedName;

public class NearestPlacesRequest {

    @SerializedName("origin_place_id")
    private String originPlaceId;

    @SerializedName("dest_place_id")
    private String destPlaceId;

    /**
     * Being an int, it is always serialized, never left out the way Gson by default leaves out a
     * null String field.
     */
    @SerializedName("route_id")
    private int routeId;

    public NearestPlacesRequest(String originPlaceId, String destPlaceId, int routeId) {
        this.originPlaceId = originPlaceId;
        this.destPlaceId = destPlaceId;
        this.routeId = routeId;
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

    public int getRouteId() {
        return routeId;
    }

    public void setRouteId(int routeId) {
        this.routeId = routeId;
    }


}
