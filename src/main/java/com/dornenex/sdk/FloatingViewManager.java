/*
 * Attaches the single FloatView to an activity's content view, detaches it again, and forwards a
 * click listener to it. show calls hide first, so the ball sits only on the screen it was last
 * shown on.
 */
package com.dornenex.sdk;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dornenex.sdk.floatview.FloatView;
import com.dornenex.sdk.init.LFSdk;
import com.dornenex.sdk.utils.log.LogU;

/**
 * 把悬浮球放到游戏界面上或拿下来
 */
public class FloatingViewManager {

    public static void show(Activity activity) {
        FloatView ball = FloatView.getInstance(activity);
        // A view can have only one parent, and adding a ball still attached to another screen
        // would throw.
        hide(1);
        // 48 dp in pixels, truncated: density 2.75 gives 132, density 1.5 gives 72.
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content view is a FrameLayout, so the gravity places the ball at the start edge,
        // vertically centred.
        content.addView(ball, new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    /**
     * @param type 0 = 关闭，1 = 离开了界面
     */
    public static void hide(int type) {
        // type is only logged; both values detach the ball the same way.
        LogU.getInstance("KyzhFloat").d("hide " + type);
        // If no ball exists yet this creates one, and the check below then finds no parent.
        FloatView ball = FloatView.getInstance(LFSdk.Kyzhcontext);
        if (ball.getParent() != null) {
            ((ViewGroup) ball.getParent()).removeView(ball);
        }
    }

    public static void setOnClickListener(View.OnClickListener listener) {
        // FloatView.performClick opens the account center first and then runs this listener.
        FloatView.getInstance(LFSdk.Kyzhcontext).setOnClickListener(listener);
    }
}
