/*
 * Holds a routes reply: messageId carries the result code, and data wraps the list of routes,
 * both filled by a deserializer.
 */
package com.brinoren.app.model.routes;

import com.brinoren.app.model.MessageResponse;

import java.util.ArrayList;

public class RoutesResponse extends MessageResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The wrapper under the data key, holding the routes.
     */
    public static class Data {

        private ArrayList<Route> routes;

        public ArrayList<Route> getRoutes() {
            return routes;
        }
    }
}
