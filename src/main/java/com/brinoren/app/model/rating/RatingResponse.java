/*
 * Holds a ratings reply: messageId carries the result code, and ratings the place's ratings,
 * which stay null until a deserializer fills them.
 */
package com.brinoren.app.model.rating;

import java.util.ArrayList;

public class RatingResponse {

    private int messageId;
    private ArrayList<Rating> ratings;

    public int getMessageId() {
        return messageId;
    }

    public ArrayList<Rating> getRatings() {
        return ratings;
    }
}
