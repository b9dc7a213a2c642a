/*
 * Builds a two-button confirm dialog through a fluent Builder. The title and content become the
 * dialog's title and message. Each button passes the built AlertDialog itself to its own callback.
 */
package com.dornenex.sdk.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class QuickDialog {

    /**
     * Callback for either button; it receives the dialog that the button belongs to.
     */
    public interface buttonClick {
        void click(AlertDialog dialog);
    }

    public static class Builder {
        private String title;
        private String content;
        private buttonClick sureListener;
        private buttonClick cancleListener;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setSureListener(buttonClick listener) {
            this.sureListener = listener;
            return this;
        }

        public Builder setCancleListener(buttonClick listener) {
            this.cancleListener = listener;
            return this;
        }

        /**
         * The title and content are read when build runs, but the listener fields are read only at
         * click time. So a listener set after build still takes effect, while a button whose
         * listener was never set throws when it is clicked.
         */
        public AlertDialog build(Context context) {
            // The dialog is final so the click handlers can hand this AlertDialog to the callbacks
            // instead of the DialogInterface argument.
            final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(content).create();
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    sureListener.click(dialog);
                }
            });
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    cancleListener.click(dialog);
                }
            });
            return dialog;
        }
    }
}
