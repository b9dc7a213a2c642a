/*
 * A single round text view used as the floating ball. FloatingViewManager attaches it to a game
 * screen's content view and removes it; a click opens LFWealActivity.
 */
package com.dornenex.sdk.floatview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

import com.dornenex.sdk.pager.weal.LFWealActivity;
import com.dornenex.sdk.utils.StyleUtil;

/**
 * 悬浮球，点击打开账号中心
 */
public class FloatView extends TextView {
    private static FloatView instance;

    private FloatView(Context context) {
        super(context);
        GradientDrawable ball = new GradientDrawable();
        ball.setShape(GradientDrawable.OVAL);
        ball.setColor(StyleUtil.getBtnBgColor());
        setBackground(ball);
        setText("账号");
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }

    /** 打开账号中心，再交给 FloatingViewManager 设置的点击监听 */
    @Override
    public boolean performClick() {
        Intent intent = new Intent(getContext(), LFWealActivity.class);
        // Needed because the view's context is the application context, which can start an
        // activity only into a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
        // Runs after the account center is started and returns true only if a listener was set and
        // called.
        return super.performClick();
    }

    /**
     * Creates the one instance lazily with the application context, so it is not tied to any
     * activity. Once it exists, the context passed in is ignored.
     */
    public static FloatView getInstance(Context context) {
        if (instance == null) {
            instance = new FloatView(context.getApplicationContext());
        }
        return instance;
    }
}
