/*
 * One terminal city of the terminals reply: the terminal's id and the city's name.
 */
package com.brinoren.app.model;

public class TerminalCity {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
