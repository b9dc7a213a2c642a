/*
 * Bind-phone page of the account center. It gets its Nav through withNav and its title through
 * bindTitle, and reuses bindSendCode for the verification code. The bind button checks the phone
 * and code and then calls LoginApi.bindPhone. On success it shows a toast and closes through
 * close(nav); on failure it shows the message and stays open.
 */
package com.dornenex.sdk.pager.weal.fragment.bindphone;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornenex.sdk.LoginApi;
import com.dornenex.sdk.base.BaseFragment;
import com.dornenex.sdk.beans.Nav;
import com.dornenex.sdk.listener.RequestListener;
import com.dornenex.sdk.utils.CPResourceUtil;
import com.dornenex.sdk.utils.ToastUtils;

/**
 * 绑定手机号
 */
public class PhoneFragment extends BaseFragment {

    public static PhoneFragment newInstance(Nav nav) {
        return withNav(new PhoneFragment(), nav);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(CPResourceUtil.getLayoutId("kyzh_fragment_bindphone"), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The returned Nav is kept so close can be called with it after a successful bind.
        final Nav nav = bindTitle(view);
        final TextView etPhone = view.findViewById(CPResourceUtil.getId("etPhone"));
        final TextView etCode = view.findViewById(CPResourceUtil.getId("etCode"));
        // The same send-code helper the phone login page uses, tied to this page's phone field.
        bindSendCode(view, etPhone);
        view.findViewById(CPResourceUtil.getId("btnBind")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = etPhone.getText().toString().trim();
                String code = etCode.getText().toString().trim();
                // Both values were trimmed first, so whitespace-only input is rejected with a
                // toast and no request.
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                    ToastUtils.showL(getActivity(), "请输入手机号和验证码");
                    return;
                }
                LoginApi.bindPhone(phone, code, new RequestListener<String>() {
                    @Override
                    public void onSuccess(String data) {
                        ToastUtils.showL(getActivity(), "绑定成功");
                        // Closes this page through the inherited close helper with the Nav this
                        // page was opened with.
                        close(nav);
                    }

                    @Override
                    public void error(String message) {
                        ToastUtils.showL(getActivity(), message);
                    }
                });
            }
        });
    }
}
