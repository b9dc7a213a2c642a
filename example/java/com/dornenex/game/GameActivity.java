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
public class GameActivity extends Activity {
    public static final String APP_ID = "10001";
    public static final String LOGIN_KEY = "example-login-key";
    public static final String PAY_KEY = "example-pay-key";

    private TextView answers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        answers = new TextView(this);
        screen.addView(answers);
        setContentView(screen);
        addButton(screen, "登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LFLib.startLogin(new AccountListener() {
                    @Override
                    public void success(String token, String uid) {
                        show("登录成功 uid=" + uid);
                    }

                    @Override
                    public void error(String error) {
                        show("登录: " + error);
                    }
                });
            }
        });
        addButton(screen, "支付 6 元", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LFLib.startPay(GameActivity.this, "G" + System.currentTimeMillis(), "1", "6", "role1", "gift", new PayListener() {
                    @Override
                    public void success() {
                        show("支付成功");
                    }

                    @Override
                    public void error(String error) {
                        show("支付: " + error);
                    }
                });
            }
        });
        addButton(screen, "上报角色", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LFLib.pushRoleInfo("勇者", "role1", "10", "0", "1", "一区", new GuestLoginListener() {
                    @Override
                    public void success() {
                        show("角色已上报");
                    }

                    @Override
                    public void error(String error) {
                        show("上报角色: " + error);
                    }
                });
            }
        });
        addButton(screen, "公告", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LFLib.noticeID(GameActivity.this, new NoticeListener() {
                    @Override
                    public void onSuccess(NoticeBean.Data data) {
                        show("公告: " + data.getTitle());
                    }

                    @Override
                    public void error(String message) {
                        show("公告: " + message);
                    }
                });
            }
        });
        addButton(screen, "退出登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LFLib.logOut(new LogoutListener() {
                    @Override
                    public void success() {
                        show("已退出登录");
                    }
                });
            }
        });
        addButton(screen, "悬浮球 开", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LFLib.openFloatingView(GameActivity.this);
            }
        });
        addButton(screen, "悬浮球 关", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LFLib.closeFloatingView(GameActivity.this);
            }
        });
        LFLib.setChangeAmountListener(new LogoutListener() {
            @Override
            public void success() {
                show("账号中心: 已切换账号");
            }
        });
        LFLib.init(this, APP_ID, LOGIN_KEY, PAY_KEY, true, true, new InitListener() {
            @Override
            public void success() {
                show("初始化成功");
            }
        });
    }

    private void addButton(LinearLayout screen, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        screen.addView(button);
    }

    private void show(String answer) {
        answers.append(answer + "\n");
    }
}
