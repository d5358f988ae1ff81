/*
 * Callback through which an implementer receives each new Location reported to it.
 */
package com.brinoren.app.listeners;

import android.location.Location;

public interface LocationChanged {
    void onLocationChanged(Location location);
}
