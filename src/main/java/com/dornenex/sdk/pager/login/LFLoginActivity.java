/*
 * Hosts the login flow, picks its first page and moves between pages when it is asked to. onCreate
 * registers the activity on the event bus and then tries auto-login with the stored account token.
 * If that is not possible, or it fails, the first-login page opens. Pages, including this
 * activity's own auto-login callback, post a Nav as a JSON string on the bus, and onMessage parses
 * it and jumps to that page. onActivityResult passes results from other activities to
 * KyzhLoginUtils, which chooses the next page in the same way as auto-login.
 */
package com.dornenex.sdk.pager.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dornenex.sdk.LoginApi;
import com.dornenex.sdk.SdkGlobals;
import com.dornenex.sdk.base.LFBaseActivity;
import com.dornenex.sdk.beans.LoginBean;
import com.dornenex.sdk.beans.Nav;
import com.dornenex.sdk.init.LFLib;
import com.dornenex.sdk.listener.RequestListener;
import com.dornenex.sdk.utils.CPResourceUtil;
import com.dornenex.sdk.utils.KyzhLoginUtils;
import com.dornenex.sdk.utils.NavUtils;
import com.dornenex.sdk.utils.SPUtils;
import com.dornenex.sdk.utils.ToastUtils;
import com.dornenex.sdk.utils.eventbus.EventBus;
import com.dornenex.sdk.utils.eventbus.KyzhSubscribe;

public class LFLoginActivity extends LFBaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, LFLoginActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // KyzhLoginUtils reads the returned intent and reports a login result, and only a
        // successful one sets the global SDK token.
        KyzhLoginUtils.getLoginByAppUid(this, requestCode, resultCode, data, new RequestListener<LoginBean.Data>() {
            @Override
            public void onSuccess(LoginBean.Data result) {
                SdkGlobals.sdkToken = result.getSdk_token();
                // An idcard_verify of 1 leads to the small-account list, and any other value, such
                // as 0, leads to the real-name verification page with o set to "0".
                if (result.getIdcard_verify() == 1) {
                    NavUtils.jumpTo(LFLoginActivity.this, new Nav.NavBuilder("\u5c0f\u53f7\u5217\u8868_login", NavUtils.smallList).setBack(false).build());
                } else {
                    NavUtils.jumpTo(LFLoginActivity.this, new Nav.NavBuilder("\u5b9e\u540d\u8ba4\u8bc1_login", NavUtils.verify).setO("0").setBack(false).build());
                }
            }

            @Override
            public void error(String error) {
                // On failure the error text is shown as a long toast and no page change happens.
                ToastUtils.showL(LFLoginActivity.this, error);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The account listener hears that the login was closed only after the back press has been
        // handled, and only when no pushed page was there to be popped.
        int pages = getFragmentManager().getBackStackEntryCount();
        super.onBackPressed();
        if (pages == 0) {
            LFLib.accountListener.error("\u5173\u95ed\u767b\u5f55");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CPResourceUtil.getLayoutId("kyzh_activity_login"));
        // Registration has to come before loginByToken, or the Nav strings posted by its callback
        // could not reach onMessage.
        EventBus.getInstance().register(this);
        // Auto-login runs only when the auto-login flag is set and a stored token exists.
        if (SPUtils.getSPAutoLogin() && !TextUtils.isEmpty(SPUtils.getSPAccountToken())) {
            LoginApi.loginByToken(SPUtils.getSPAccountToken(),
                    new RequestListener<LoginBean.Data>() {
                        @Override
                        public void onSuccess(LoginBean.Data result) {
                            SdkGlobals.sdkToken = result.getSdk_token();
                            // The stored token is replaced by the new SDK token, so the next
                            // auto-login uses the refreshed value.
                            SPUtils.setSPAccountToken(result.getSdk_token());
                            if (result.getIdcard_verify() == 1) {
                                // The Nav is posted as JSON rather than opened directly, and
                                // onMessage turns it back into a Nav and jumps.
                                EventBus.getInstance().post(new Gson().toJson(new Nav.NavBuilder("\u5c0f\u53f7\u9009\u62e9", NavUtils.smallList).setBack(false).build()));
                            } else {
                                EventBus.getInstance().post(new Gson().toJson(new Nav.NavBuilder("\u5b9e\u540d\u8ba4\u8bc1", NavUtils.verify).setO("0").setBack(false).build()));
                            }
                        }
                        
                        @Override
                        public void error(String error) {
                            // Clearing the stored token makes the emptiness check fail on the next
                            // launch, so the first-login page opens without another token attempt.
                            SPUtils.setSPAccountToken("");
                            NavUtils.jumpTo(LFLoginActivity.this, new Nav.NavBuilder("\u9996\u9009\u767b\u5f55", NavUtils.firstLogin).setBack(false).build());
                        }
                    });
        } else {
            NavUtils.jumpTo(this, new Nav.NavBuilder("\u9996\u9009\u767b\u5f55", NavUtils.firstLogin).setBack(false).build());
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so a destroyed activity gets no more bus messages.
        EventBus.getInstance().unregister(this);
    }
    
    @KyzhSubscribe
    public void onMessage(String s) {
        // Empty or null messages carry no Nav and are ignored.
        if (TextUtils.isEmpty(s)) {
            return;
        }
        // A message that does not parse as a Nav, or a jump that throws, ends here without any
        // page change.
        try {
            // 消息内容为 Nav 的 JSON，按其跳转页面
            NavUtils.jumpTo(this, new Gson().fromJson(s, Nav.class));
            
        } catch (Exception e) {
        }
    }
}
