/*
 * Carries the PlaceCategory list of a response; categories stays null until setCategories is
 * called or a deserializer fills it.
 */
package com.brinoren.app.model;

import java.util.ArrayList;

public class PlaceCategoryResponse {

    private ArrayList<PlaceCategory> categories;

    public ArrayList<PlaceCategory> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<PlaceCategory> categories) {
        this.categories = categories;
    }
}
