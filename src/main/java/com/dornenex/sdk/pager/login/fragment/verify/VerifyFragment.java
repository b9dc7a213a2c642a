/*
 * Identity verification form. The name and ID number are checked for blanks and then sent to
 * LoginApi.verify. On success, NavUtils moves to the sub-account list with back navigation turned
 * off. On failure the message is shown and the form stays open. The page receives its Nav through
 * newInstance.
 */
package com.dornenex.sdk.pager.login.fragment.verify;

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
import com.dornenex.sdk.utils.NavUtils;
import com.dornenex.sdk.utils.ToastUtils;

/**
 * 实名认证：姓名和身份证号，通过后去小号列表
 */
public class VerifyFragment extends BaseFragment {

    /**
     * withNav attaches the Nav to the new fragment through the inherited helper before it is
     * returned.
     */
    public static VerifyFragment newInstance(Nav nav) {
        return withNav(new VerifyFragment(), nav);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(CPResourceUtil.getLayoutId("kyzh_fragment_verify"), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final TextView etName = view.findViewById(CPResourceUtil.getId("etName"));
        final TextView etIdCard = view.findViewById(CPResourceUtil.getId("etIdCard"));
        view.findViewById(CPResourceUtil.getId("btnSubmit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etName.getText().toString().trim();
                String idCard = etIdCard.getText().toString().trim();
                // Both fields are trimmed before this check, so whitespace-only input counts as
                // missing; the ID number is not checked for format here.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
                    ToastUtils.showL(getActivity(), "请输入姓名和身份证号");
                    return;
                }
                LoginApi.verify(name, idCard, new RequestListener<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // setBack(false) is passed on to NavUtils with this title; it is the same
                        // flag LFWealActivity passes for its first page.
                        NavUtils.jumpTo(getActivity(), new Nav.NavBuilder("\u5c0f\u53f7\u9009\u62e9", NavUtils.smallList).setBack(false).build());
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
