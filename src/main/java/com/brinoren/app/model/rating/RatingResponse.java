/*
 * Holds a ratings reply: messageId carries the result code, and ratings the place's ratings,
 * which stay null until a deserializer fills them.
 */
package com.brinoren.app.model.rating;

import com.brinoren.app.model.MessageResponse;

import java.util.ArrayList;

public class RatingResponse extends MessageResponse {

    private ArrayList<Rating> ratings;

    public ArrayList<Rating> getRatings() {
        return ratings;
    }
}
