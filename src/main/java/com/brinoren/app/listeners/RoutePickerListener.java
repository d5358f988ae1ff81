/*
 * Callback an implementer receives when a Route is chosen, carrying that Route.
 */
package com.brinoren.app.listeners;

import com.brinoren.app.model.routes.Route;

public interface RoutePickerListener {
    void onRoutePicked(Route r);
}
