/*
 * Maps a boolean to VISIBLE or GONE, so a hidden view also gives up its layout space.
 */
package com.dornenex.sdk.utils;

import android.view.View;

public class ViewUtils {

    public static void setVisibility(boolean show, View view) {
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
