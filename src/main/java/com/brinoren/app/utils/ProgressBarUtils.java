/*
 * Static show and hide entry points taking a Context; both bodies are empty, so calls do nothing.
 */
package com.brinoren.app.utils;

import android.content.Context;

public class ProgressBarUtils {

    public static void show(Context context) {
    }

    public static void hide(Context context) {
    }
}
