/*
 * The device's screen size in pixels, read from the activity's display metrics.
 */
package com.brinoren.app.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class SizeUtils {

    /**
     * Each call fills a fresh DisplayMetrics, so the size follows the current orientation.
     */
    public static int getWidthOfDevice(Activity activity) {
        return getDisplayMetrics(activity).widthPixels;
    }

    public static int getHeightOfDevice(Activity activity) {
        return getDisplayMetrics(activity).heightPixels;
    }

    private static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getMetrics fills the object passed to it instead of returning one, hence the new
        // instance in each call.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }
}
