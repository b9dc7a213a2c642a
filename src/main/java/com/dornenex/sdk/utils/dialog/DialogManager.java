/*
 * Holds dialogs in a first-in, first-out queue. add only enqueues. show displays the head of the
 * queue when nothing is showing. Each shown dialog's dismiss listener clears current and calls
 * show again, which chains on to the next dialog until the queue is empty.
 */
package com.dornenex.sdk.utils.dialog;

import android.app.Dialog;
import android.content.DialogInterface;

import java.util.LinkedList;

/**
 * 弹窗队列：一个关闭后再显示下一个
 */
public class DialogManager {
    private static DialogManager instance;
    private final LinkedList<Dialog> queue = new LinkedList<>();
    private Dialog current;

    public static DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    public void add(Dialog dialog) {
        queue.add(dialog);
    }

    public void show() {
        if (current != null && current.isShowing()) {
            return;
        }
        current = queue.poll();
        if (current == null) {
            return;
        }
        // This replaces any dismiss listener the dialog already had, so a caller's own dismiss
        // listener on a queued dialog does not run.
        current.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                current = null;
                show();
            }
        });
        current.show();
    }
}
