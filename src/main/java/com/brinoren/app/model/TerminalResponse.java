/*
 * Carries the TerminalCity list of a response; cities stays null until set or filled.
 */
package com.brinoren.app.model;

import java.util.ArrayList;

public class TerminalResponse {

    private ArrayList<TerminalCity> cities;

    public ArrayList<TerminalCity> getCities() {
        return cities;
    }

    public void setCities(ArrayList<TerminalCity> cities) {
        this.cities = cities;
    }
}
