/*
 * Holds a place-search reply: messageId carries the result code, and results holds the matches,
 * which stay null until set or filled.
 */
package com.brinoren.app.model.searchplace;

import java.util.ArrayList;

public class SearchPlaceResponse {

    private int messageId;
    private ArrayList<SearchPlaceResult> results;

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public ArrayList<SearchPlaceResult> getResults() {
        return results;
    }

    public void setResults(ArrayList<SearchPlaceResult> results) {
        this.results = results;
    }

}
