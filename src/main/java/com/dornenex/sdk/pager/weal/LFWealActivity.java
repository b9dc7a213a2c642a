/*
 * Host activity for the account center. It reuses the login activity's layout and registers on the
 * SDK EventBus for the lifetime of the activity. It first loads the user-ball data and navigates
 * to the account center page with it. After that, string events are parsed as Nav JSON and passed
 * to NavUtils to switch pages.
 */
package com.dornenex.sdk.pager.weal;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dornenex.sdk.LoginApi;
import com.dornenex.sdk.base.LFBaseActivity;
import com.dornenex.sdk.beans.Nav;
import com.dornenex.sdk.beans.UserBallBean;
import com.dornenex.sdk.listener.RequestListener;
import com.dornenex.sdk.utils.CPResourceUtil;
import com.dornenex.sdk.utils.NavUtils;
import com.dornenex.sdk.utils.ToastUtils;
import com.dornenex.sdk.utils.eventbus.EventBus;
import com.dornenex.sdk.utils.eventbus.KyzhSubscribe;

/**
 * 账号中心的宿主，像 LFLoginActivity 一样按 EventBus 收到的 Nav 切换页面
 */
public class LFWealActivity extends LFBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as the login host, so NavUtils can place pages in this activity as
        // it does there.
        setContentView(CPResourceUtil.getLayoutId("kyzh_activity_login"));
        // Paired with the unregister in onDestroy, so a closed activity stops receiving events.
        EventBus.getInstance().register(this);
        LoginApi.getUserBall(new RequestListener<UserBallBean>() {
            @Override
            public void onSuccess(UserBallBean bean) {
                // The first page gets the loaded bean through setO, and setBack(false) is passed
                // with it.
                NavUtils.jumpTo(LFWealActivity.this, new Nav.NavBuilder("账号中心", NavUtils.KyzhBall).setO(bean).setBack(false).build());
            }

            @Override
            public void error(String error) {
                ToastUtils.showL(LFWealActivity.this, error);
                // If the data cannot be loaded, the center is closed, since there is no first page
                // to show.
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    @KyzhSubscribe
    public void onMessage(String s) {
        // Null or empty strings are ignored; any other string is parsed by Gson as a Nav and
        // passed to NavUtils.
        if (TextUtils.isEmpty(s)) {
            return;
        }
        NavUtils.jumpTo(this, new Gson().fromJson(s, Nav.class));
    }
}
