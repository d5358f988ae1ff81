/*
 * Holds a terminal-places reply: messageId carries the result code, and places the terminal's
 * places, which stay null until a deserializer fills them.
 */
package com.brinoren.app.model;

import com.brinoren.app.model.nearestplaces.Place;

import java.util.ArrayList;

public class TerminalPlacesResponse extends MessageResponse {

    private ArrayList<Place> places;

    public ArrayList<Place> getPlaces() {
        return places;
    }
}
