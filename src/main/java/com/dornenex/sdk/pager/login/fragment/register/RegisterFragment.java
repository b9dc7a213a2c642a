/*
 * Registration page. The account and password are checked locally and then sent to
 * LoginApi.register. The result goes to the inherited afterLogin listener, the same one the login
 * pages use, so a successful registration continues exactly as a login would.
 */
package com.dornenex.sdk.pager.login.fragment.register;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornenex.sdk.LoginApi;
import com.dornenex.sdk.base.BaseFragment;
import com.dornenex.sdk.utils.CPResourceUtil;
import com.dornenex.sdk.utils.ToastUtils;

/**
 * 注册账号，成功后直接登录
 */
public class RegisterFragment extends BaseFragment {

    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(CPResourceUtil.getLayoutId("kyzh_fragment_register"), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final TextView etAccount = view.findViewById(CPResourceUtil.getId("etAccount"));
        final TextView etPassword = view.findViewById(CPResourceUtil.getId("etPassword"));
        view.findViewById(CPResourceUtil.getId("btnRegister")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = etAccount.getText().toString().trim();
                // As on the login page, the password is not trimmed, so spaces typed here become
                // part of the password the user must later log in with.
                String password = etPassword.getText().toString();
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                    ToastUtils.showL(getActivity(), "请输入账号和密码");
                    return;
                }
                // The result is passed to afterLogin rather than to a register-specific callback,
                // which is what lets registration lead directly into the logged-in flow.
                LoginApi.register(account, password, afterLogin);
            }
        });
    }
}
