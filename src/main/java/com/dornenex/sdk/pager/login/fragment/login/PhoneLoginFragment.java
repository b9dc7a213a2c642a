/*
 * Phone-number login page. The view wires the send-code control to the phone field through the
 * inherited bindSendCode helper. When the login button is tapped, the phone and code are checked
 * locally and then sent to LoginApi.loginByPhone, whose result goes to the shared afterLogin
 * listener. A text link switches to account-and-password login.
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
 * 手机号 + 短信验证码登录
 */
public class PhoneLoginFragment extends BaseFragment {

    public static PhoneLoginFragment newInstance() {
        return new PhoneLoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(CPResourceUtil.getLayoutId("kyzh_fragment_phonelogin"), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final TextView etPhone = view.findViewById(CPResourceUtil.getId("etPhone"));
        final TextView etCode = view.findViewById(CPResourceUtil.getId("etCode"));
        // Hands the phone field to the shared send-code logic, so the code is requested for
        // whatever number is typed at that moment.
        bindSendCode(view, etPhone);
        view.findViewById(CPResourceUtil.getId("btnLogin")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are trimmed, so a field holding only spaces counts as empty and
                // never reaches the server.
                String phone = etPhone.getText().toString().trim();
                String code = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                    ToastUtils.showL(getActivity(), "请输入手机号和验证码");
                    return;
                }
                // The result goes to afterLogin, the same listener used by the other login pages.
                LoginApi.loginByPhone(phone, code, afterLogin);
            }
        });
        view.findViewById(CPResourceUtil.getId("tvOther")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavUtils.jumpTo(getActivity(), new Nav.NavBuilder("账号登录", NavUtils.userLogin).build());
            }
        });
    }
}
