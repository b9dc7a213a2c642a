/*
 * Account-and-password login page. Tapping login checks the two fields locally and then calls
 * LoginApi.login, which reports to the inherited afterLogin listener. Two text links lead to the
 * register page and to phone login through NavUtils. This page and the phone login page link to
 * each other, so the user can move between them in either direction.
 */
package com.dornenex.sdk.pager.login.fragment.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornenex.sdk.LoginApi;
import com.dornenex.sdk.base.BaseFragment;
import com.dornenex.sdk.beans.Nav;
import com.dornenex.sdk.utils.CPResourceUtil;
import com.dornenex.sdk.utils.NavUtils;
import com.dornenex.sdk.utils.ToastUtils;

/**
 * 账号密码登录
 */
public class UserLoginFragment extends BaseFragment {

    public static UserLoginFragment newInstance() {
        return new UserLoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(CPResourceUtil.getLayoutId("kyzh_fragment_userlogin"), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final TextView etAccount = view.findViewById(CPResourceUtil.getId("etAccount"));
        final TextView etPassword = view.findViewById(CPResourceUtil.getId("etPassword"));
        view.findViewById(CPResourceUtil.getId("btnLogin")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account is trimmed, but the password is taken exactly as typed, so leading
                // or trailing spaces stay part of the password.
                String account = etAccount.getText().toString().trim();
                String password = etPassword.getText().toString();
                // The account is empty if it is blank after trimming; the password is empty only
                // if it has no characters at all. Either case shows a toast and sends no request.
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                    ToastUtils.showL(getActivity(), "请输入账号和密码");
                    return;
                }
                // On success, afterLogin receives the login data, the same way it does for fast
                // and phone login.
                LoginApi.login(account, password, afterLogin);
            }
        });
        view.findViewById(CPResourceUtil.getId("tvRegister")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the register page through NavUtils under the NavUtils.register route.
                NavUtils.jumpTo(getActivity(), new Nav.NavBuilder("注册", NavUtils.register).build());
            }
        });
        view.findViewById(CPResourceUtil.getId("tvOther")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the phone login page, the counterpart of that page's own link back to this
                // one.
                NavUtils.jumpTo(getActivity(), new Nav.NavBuilder("手机号登录", NavUtils.phoneLogin).build());
            }
        });
    }
}
