/*
 * One rating of a place: the point given and the comment written with it.
 */
package com.brinoren.app.model.rating;

public class Rating {

    private int point;
    private String comment;

    public int getPoint() {
        return point;
    }

    public String getComment() {
        return comment;
    }
}
