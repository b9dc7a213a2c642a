/*
 * Change-password page of the account center. It gets its Nav through withNav and its title
 * through bindTitle. The submit button checks that both passwords are present, calls
 * LoginApi.changePassword, and on success shows a toast and closes through close(nav). On failure
 * the server message is shown and the form stays open.
 */
package com.dornenex.sdk.pager.weal.fragment.changepwd;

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
 * 修改密码
 */
public class ChangePswFragment extends BaseFragment {

    public static ChangePswFragment newInstance(Nav nav) {
        return withNav(new ChangePswFragment(), nav);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(CPResourceUtil.getLayoutId("kyzh_fragment_changepsw"), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final Nav nav = bindTitle(view);
        final TextView etOld = view.findViewById(CPResourceUtil.getId("etOld"));
        final TextView etNew = view.findViewById(CPResourceUtil.getId("etNew"));
        view.findViewById(CPResourceUtil.getId("btnSubmit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither password is trimmed, so spaces are sent as typed and a field holding
                // only spaces passes the empty check.
                String oldPassword = etOld.getText().toString();
                String newPassword = etNew.getText().toString();
                // Only emptiness is checked here; the new password is not compared with the old
                // one or checked for length.
                if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
                    ToastUtils.showL(getActivity(), "请输入原密码和新密码");
                    return;
                }
                LoginApi.changePassword(oldPassword, newPassword, new RequestListener<String>() {
                    @Override
                    public void onSuccess(String data) {
                        ToastUtils.showL(getActivity(), "密码已修改");
                        // Closes through the inherited helper with the Nav this page was created
                        // with, only after the server reports success.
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
