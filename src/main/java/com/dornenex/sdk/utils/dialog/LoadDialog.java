/*
 * Keeps at most one loading spinner: starting a new one first dismisses the old one, and the field
 * is cleared on dismiss so a second dismiss call does nothing.
 */
package com.dornenex.sdk.utils.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

public class LoadDialog {
    private static ProgressDialog dialog;

    public static void loadingStart(Activity activity, String message) {
        dismissLoadingDialog();
        dialog = ProgressDialog.show(activity, null, message);
    }

    public static void dismissLoadingDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
