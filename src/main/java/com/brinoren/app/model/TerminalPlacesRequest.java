/*
 * Request body naming the terminal whose places are wanted; Gson writes the id under terminal_id.
 */
package com.brinoren.app.model;

import com.google.gson.annotations.SerializedName;

public class TerminalPlacesRequest {

    @SerializedName("terminal_id")
    private String terminalId;

    public TerminalPlacesRequest(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getTerminalId() {
        return terminalId;
    }
}
