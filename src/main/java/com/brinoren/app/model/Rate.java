/*
 * The point picked in the rating dialog, posted as an event to the suggestion form; it never
 * goes to the server.
 */
package com.brinoren.app.model;

public class Rate {

    private int rate;

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }
}
