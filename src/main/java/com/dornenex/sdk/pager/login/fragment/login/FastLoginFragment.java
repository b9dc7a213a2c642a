/*
 * One-tap login page with two alternatives. The fast button asks the server for a new account,
 * shows the returned user name and password in a toast, and then hands the data to the inherited
 * afterLogin listener, which PhoneLoginFragment and UserLoginFragment also use. A second button
 * appears only when the init config carries an Android app value and navigates with that value. A
 * text link switches to account-and-password login.
 */
package com.dornenex.sdk.pager.login.fragment.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dornenex.sdk.LoginApi;
import com.dornenex.sdk.SdkGlobals;
import com.dornenex.sdk.base.BaseFragment;
import com.dornenex.sdk.beans.LoginBean;
import com.dornenex.sdk.beans.Nav;
import com.dornenex.sdk.listener.RequestListener;
import com.dornenex.sdk.utils.CPResourceUtil;
import com.dornenex.sdk.utils.NavUtils;
import com.dornenex.sdk.utils.ToastUtils;
import com.dornenex.sdk.utils.ViewUtils;

/**
 * 一键登录：服务器新建账号，账号密码以提示显示；配置了平台 App 时可从 App 登录
 */
public class FastLoginFragment extends BaseFragment {

    public static FastLoginFragment newInstance() {
        return new FastLoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(CPResourceUtil.getLayoutId("kyzh_fragment_fastlogin"), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(CPResourceUtil.getId("btnFast")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both outcomes are forwarded to afterLogin, so this page handles success and
                // failure the same way as the other login pages.
                LoginApi.fastLogin(new RequestListener<LoginBean.Data>() {
                    @Override
                    public void onSuccess(LoginBean.Data data) {
                        // The credentials are shown before afterLogin runs, so the user sees the
                        // generated account and password even if afterLogin moves on to another
                        // page.
                        ToastUtils.showL(getActivity(), "账号：" + data.getUser_name() + " 密码：" + data.getPassword());
                        afterLogin.onSuccess(data);
                    }

                    @Override
                    public void error(String message) {
                        afterLogin.error(message);
                    }
                });
            }
        });
        // Read once when the view is created; the click handler below captures this value, so a
        // later change to the config does not reach the button.
        final String androidApp = SdkGlobals.initConfig.getAndroid_app();
        View btnApp = view.findViewById(CPResourceUtil.getId("btnApp"));
        // TextUtils.isEmpty treats both null and "" as empty, so the app button is shown only when
        // a real value is configured.
        ViewUtils.setVisibility(!TextUtils.isEmpty(androidApp), btnApp);
        btnApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Nav has an empty second argument and relies on the android_app value to tell
                // NavUtils what to open.
                NavUtils.jumpTo(getActivity(), new Nav.NavBuilder("App登录", "").setAndroid_app(androidApp).build());
            }
        });
        view.findViewById(CPResourceUtil.getId("tvOther")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the account-and-password login page through NavUtils, using the same
                // route as the text link on the phone login page.
                NavUtils.jumpTo(getActivity(), new Nav.NavBuilder("账号登录", NavUtils.userLogin).build());
            }
        });
    }
}
