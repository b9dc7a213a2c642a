/*
 * Shared behaviour for SDK fragments that move between pages with a Nav. withNav stores the Nav in
 * the arguments, and bindTitle reads it back to fill the title bar and wire the close button.
 * close then pops the fragment or finishes the activity, depending on the Nav's back flag.
 * afterLogin and bindSendCode tie login and code sending to LoginApi, and both report errors as
 * toasts.
 */
package com.dornenex.sdk.base;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dornenex.sdk.LoginApi;
import com.dornenex.sdk.SdkGlobals;
import com.dornenex.sdk.beans.LoginBean;
import com.dornenex.sdk.beans.Nav;
import com.dornenex.sdk.listener.RequestListener;
import com.dornenex.sdk.utils.CPResourceUtil;
import com.dornenex.sdk.utils.NavUtils;
import com.dornenex.sdk.utils.ToastUtils;
import com.dornenex.sdk.weight.TitleView;

public class BaseFragment extends Fragment {

    /** 登录成功后与 LFLoginActivity 的 token 登录相同：已实名去小号列表，否则去实名认证 */
    protected final RequestListener<LoginBean.Data> afterLogin = new RequestListener<LoginBean.Data>() {
        @Override
        public void onSuccess(LoginBean.Data data) {
            // Stored first, so the requests made by the next page already carry the new token.
            SdkGlobals.sdkToken = data.getSdk_token();
            if (data.getIdcard_verify() == 1) {
                // back false: closing that page finishes the activity instead of returning to the
                // login form.
                NavUtils.jumpTo(getActivity(), new Nav.NavBuilder("\u5c0f\u53f7\u9009\u62e9", NavUtils.smallList).setBack(false).build());
            } else {
                // Any value other than 1 goes to NavUtils.verify, with o set to the string "0".
                NavUtils.jumpTo(getActivity(), new Nav.NavBuilder("\u5b9e\u540d\u8ba4\u8bc1", NavUtils.verify).setO("0").setBack(false).build());
            }
        }

        @Override
        public void error(String message) {
            ToastUtils.showL(getActivity(), message);
        }
    };

    /**
     * back true pops one entry off the activity's fragment back stack; false finishes the hosting
     * activity.
     */
    protected void close(Nav nav) {
        if (nav.getBack()) {
            getActivity().getFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
    }

    /**
     * Has to run before the fragment is added; bindTitle later reads the Nav back from the "nav"
     * key set here.
     */
    protected static <T extends BaseFragment> T withNav(T fragment, Nav nav) {
        Bundle b = new Bundle();
        b.putSerializable("nav", nav);
        fragment.setArguments(b);
        return fragment;
    }

    /** 标题栏显示 nav 的名字，关闭按钮走 close(nav) */
    protected Nav bindTitle(View view) {
        final Nav nav = (Nav) getArguments().getSerializable("nav");
        // The layout has to contain the view that CPResourceUtil.getId("titleView") resolves to.
        TitleView titleView = view.findViewById(CPResourceUtil.getId("titleView"));
        titleView.setTitle(nav.getName(), CPResourceUtil.getColorId("kyzh_font_33"), true, false);
        titleView.getClose().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close(nav);
            }
        });
        return nav;
    }

    /** "获取验证码"：把 etPhone 的手机号发给服务器 */
    protected void bindSendCode(View view, final TextView etPhone) {
        view.findViewById(CPResourceUtil.getId("tvSend")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so a field holding only spaces counts as empty and nothing is
                // sent.
                String phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showL(getActivity(), "请输入手机号");
                    return;
                }
                LoginApi.sendCode(phone, new RequestListener<String>() {
                    @Override
                    public void onSuccess(String data) {
                        ToastUtils.showL(getActivity(), "验证码已发送");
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
