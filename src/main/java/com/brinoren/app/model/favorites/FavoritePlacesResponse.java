/*
 * Holds the user's favourites reply: messageId carries the result code, and places the favourite
 * places, which stay null until a deserializer fills them.
 */
package com.brinoren.app.model.favorites;

import com.brinoren.app.model.MessageResponse;
import com.brinoren.app.model.nearestplaces.Place;

import java.util.ArrayList;

public class FavoritePlacesResponse extends MessageResponse {

    private ArrayList<Place> places;

    public ArrayList<Place> getPlaces() {
        return places;
    }
}
