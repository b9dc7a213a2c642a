/*
 * Example game screen with one button per SDK call and a text view where every listener answer is
 * appended as one line. onCreate builds the layout, registers the account-center listener and
 * starts LFLib.init. Each click then dispatches on the button's index to one LFLib call, with a
 * fresh Answer labelled for that call.
 */
package com.dornenex.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornenex.sdk.beans.NoticeBean;
import com.dornenex.sdk.init.LFLib;
import com.dornenex.sdk.listener.AccountListener;
import com.dornenex.sdk.listener.GuestLoginListener;
import com.dornenex.sdk.listener.InitListener;
import com.dornenex.sdk.listener.LogoutListener;
import com.dornenex.sdk.listener.NoticeListener;
import com.dornenex.sdk.listener.PayListener;

/**
 * The game's side of the example: it calls the SDK as a game would and shows what the listeners
 * answer.
 */
public class GameActivity extends Activity implements View.OnClickListener {
    /**
     * ExampleLauncher registers these same constants with SdkServer, so the game and the server
     * stay in step.
     */
    public static final String APP_ID = "10001";
    public static final String LOGIN_KEY = "example-login-key";
    public static final String PAY_KEY = "example-pay-key";
    /**
     * Labels in click order: a label's position here is its button's tag and its case in onClick,
     * so reordering the array reorders the calls.
     */
    private static final String[] BUTTONS = {"登录", "支付 6 元", "上报角色", "公告", "退出登录", "悬浮球 开", "悬浮球 关"};

    private TextView answers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < BUTTONS.length; i++) {
            Button button = new Button(this);
            button.setText(BUTTONS[i]);
            // The index is boxed into the tag; onClick casts it back to Integer.
            button.setTag(i);
            button.setOnClickListener(this);
            screen.addView(button);
        }
        answers = new TextView(this);
        screen.addView(answers);
        setContentView(screen);
        // Registered before init, so this listener is already in place when init runs.
        LFLib.setChangeAmountListener(new Answer("账号中心 切换账号"));
        LFLib.init(this, APP_ID, LOGIN_KEY, PAY_KEY, true, true, new Answer("初始化"));
    }

    @Override
    public void onClick(View v) {
        // Indexes 0 to 5 each have a case; the default handles index 6, the last button.
        switch ((Integer) v.getTag()) {
            case 0:
                LFLib.startLogin(new Answer("登录"));
                break;
            case 1:
                // The order id is "G" followed by the current milliseconds, so taps in different
                // milliseconds send different ids.
                LFLib.startPay(this, "G" + System.currentTimeMillis(), "1", "6", "role1", "gift", new Answer("支付"));
                break;
            case 2:
                LFLib.pushRoleInfo("勇者", "role1", "10", "0", "1", "一区", new Answer("上报角色"));
                break;
            case 3:
                LFLib.noticeID(this, new Answer("公告"));
                break;
            case 4:
                LFLib.logOut(new Answer("退出登录"));
                break;
            case 5:
                LFLib.openFloatingView(this);
                break;
            default:
                LFLib.closeFloatingView(this);
                break;
        }
    }

    /** One listener for each SDK call: it writes what it hears on the screen. */
    private class Answer implements InitListener, AccountListener, PayListener, GuestLoginListener, LogoutListener, NoticeListener {
        /**
         * Label written in front of every line this listener appends.
         */
        private final String call;

        Answer(String call) {
            this.call = call;
        }

        /**
         * Serves InitListener, GuestLoginListener, LogoutListener and PayListener, which all
         * declare the same success().
         */
        @Override
        public void success() {
            answers.append(call + ": 成功\n");
        }

        @Override
        public void success(String token, String uid) {
            answers.append(call + ": uid " + uid + "\n");
        }

        /**
         * NoticeListener's success path; data has to be non-null, since its title is read.
         */
        @Override
        public void onSuccess(NoticeBean.Data data) {
            answers.append(call + ": " + data.getTitle() + "\n");
        }

        /**
         * One error method covers AccountListener, GuestLoginListener, PayListener and the
         * RequestListener side of NoticeListener.
         */
        @Override
        public void error(String error) {
            answers.append(call + ": " + error + "\n");
        }
    }
}
