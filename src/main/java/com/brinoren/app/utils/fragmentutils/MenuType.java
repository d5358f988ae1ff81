/*
 * Lists the bottom menu tabs, each bound to the container view id where FragmentHelper adds that
 * tab's fragments and whose visibility it toggles.
 */
package com.brinoren.app.utils.fragmentutils;

import com.brinoren.app.R;

public  enum MenuType {

    MAP(R.id.container_home_map),
    FAVORITES(R.id.container_home_favorites),
    TERMINAL(R.id.container_home_terminal),
    SETTINGS(R.id.container_home_settings);

    private final int resourceId;
    MenuType(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }

}
