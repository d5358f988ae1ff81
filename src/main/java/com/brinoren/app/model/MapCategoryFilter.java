/*
 * Holds a PlaceCategory list as a filter, keeping the caller's list itself rather than a copy.
 */
package com.brinoren.app.model;

import java.util.ArrayList;

public class MapCategoryFilter {

    ArrayList<PlaceCategory> categories;

    public MapCategoryFilter(ArrayList<PlaceCategory> categories) {
        this.categories = categories;
    }

    public ArrayList<PlaceCategory> getCategories() {
        return categories;
    }

}
