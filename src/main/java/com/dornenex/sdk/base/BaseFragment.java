package com.dornenex.sdk.base;

import android.app.Fragment;

import com.dornenex.sdk.SdkGlobals;
import com.dornenex.sdk.beans.LoginBean;
import com.dornenex.sdk.beans.Nav;
import com.dornenex.sdk.listener.RequestListener;
import com.dornenex.sdk.utils.NavUtils;
import com.dornenex.sdk.utils.ToastUtils;

public class BaseFragment extends Fragment {

    /** 登录成功后与 LFLoginActivity 的 token 登录相同：已实名去小号列表，否则去实名认证 */
    protected final RequestListener<LoginBean.Data> afterLogin = new RequestListener<LoginBean.Data>() {
        @Override
        public void onSuccess(LoginBean.Data data) {
            SdkGlobals.sdkToken = data.getSdk_token();
            if (data.getIdcard_verify() == 1) {
                NavUtils.jumpTo(getActivity(), new Nav.NavBuilder("\u5c0f\u53f7\u9009\u62e9", "SDK1006").setBack(false).build());
            } else {
                NavUtils.jumpTo(getActivity(), new Nav.NavBuilder("\u5b9e\u540d\u8ba4\u8bc1", "3").setO("0").setBack(false).build());
            }
        }

        @Override
        public void error(String message) {
            ToastUtils.showL(getActivity(), message);
        }
    };

    protected void close(Nav nav) {
        if (nav.getBack()) {
            getActivity().getFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
    }
}
