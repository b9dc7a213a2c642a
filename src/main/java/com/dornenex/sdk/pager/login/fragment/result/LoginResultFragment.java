/*
 * Final login step with no user input. As soon as the view is created, it logs in with
 * SdkGlobals.selectedSmall. On success it stores the chosen sub-account and its token in
 * SdkGlobals, marks the session logged in, reports the token and uid to LFLib.accountListener, and
 * closes the hosting activity.
 */
package com.dornenex.sdk.pager.login.fragment.result;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dornenex.sdk.LoginApi;
import com.dornenex.sdk.SdkGlobals;
import com.dornenex.sdk.base.BaseFragment;
import com.dornenex.sdk.beans.SmallBean;
import com.dornenex.sdk.init.LFLib;
import com.dornenex.sdk.listener.RequestListener;
import com.dornenex.sdk.utils.CPResourceUtil;
import com.dornenex.sdk.utils.ToastUtils;

/**
 * 用选中的小号登录，把结果交给游戏的 AccountListener
 */
public class LoginResultFragment extends BaseFragment {

    public static LoginResultFragment newInstance() {
        return new LoginResultFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(CPResourceUtil.getLayoutId("kyzh_fragment_result"), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The request starts from onViewCreated, so showing this page is itself the login action;
        // selectedSmall must already be set by an earlier page.
        LoginApi.smallLogin(SdkGlobals.selectedSmall, new RequestListener<SmallBean.Data.Small_list>() {
            @Override
            public void onSuccess(SmallBean.Data.Small_list small) {
                // The globals are filled in before the game's listener is called, so code run from
                // that callback already sees the logged-in state.
                SdkGlobals.selectedAccount = small;
                SdkGlobals.userToken = small.getToken();
                SdkGlobals.loggedIn = true;
                LFLib.accountListener.success(small.getToken(), small.getUid());
                getActivity().finish();
            }

            @Override
            public void error(String message) {
                // On failure the page stays open and only shows the message, and nothing is
                // reported to accountListener.
                ToastUtils.showL(getActivity(), message);
            }
        });
    }
}
