/*
 * Reads the SDK's button background color by resource name and reuses it as a text color; the
 * two-argument getColor needs API level 23 or later.
 */
package com.dornenex.sdk.utils;

import android.widget.TextView;

import com.dornenex.sdk.init.LFSdk;

public class StyleUtil {

    public static int getBtnBgColor() {
        return LFSdk.Kyzhcontext.getResources().getColor(CPResourceUtil.getColorId("kyzh_btn_bg"), null);
    }

    public static void setTextStyle(TextView textView) {
        textView.setTextColor(getBtnBgColor());
    }
}
