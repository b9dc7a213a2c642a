/*
 * Builds a non-cancelable agreement dialog from a PactBean and queues it in DialogManager. When
 * the pact is null or switched off, it calls the listener straight away instead. The listener runs
 * only from the positive button, after the dialog is dismissed, so a queued pact holds up the
 * caller's next step until the user agrees.
 */
package com.dornenex.sdk.utils.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dornenex.sdk.beans.PactBean;
import com.dornenex.sdk.listener.EmptyListener;

/**
 * 协议类弹窗（隐私、公告、提示），排进 DialogManager 的队列
 */
public class PrivacyHintDialog {

    public static void showPactDialog(Activity activity, PactBean pact, final EmptyListener listener) {
        // Only an is_open value of exactly "2" shows a dialog; any other value, including null,
        // skips straight to the listener.
        if (pact == null || !"2".equals(pact.getIs_open())) {
            listener.notice();
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(pact.getTitle())
                .setMessage(pact.getContent())
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.notice();
                    }
                })
                .create();
        // Queuing does not display the dialog; it appears only when DialogManager.show reaches it.
        DialogManager.getInstance().add(dialog);
    }
}
