/*
 * Web page inside the account center. The page gets its Nav through withNav, sets its title
 * through bindTitle, and loads the Nav's URL in a WebView that keeps navigation inside the view.
 */
package com.dornenex.sdk.pager.weal.fragment.ball;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dornenex.sdk.base.BaseFragment;
import com.dornenex.sdk.beans.Nav;
import com.dornenex.sdk.utils.CPResourceUtil;

/**
 * 在 SDK 内打开 nav 的网页
 */
public class KyzhWebFragment extends BaseFragment {

    public static KyzhWebFragment newInstance(Nav nav) {
        return withNav(new KyzhWebFragment(), nav);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(CPResourceUtil.getLayoutId("kyzh_fragment_web"), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // bindTitle sets up the title bar and returns the Nav this fragment was created with.
        final Nav nav = bindTitle(view);
        WebView webView = view.findViewById(CPResourceUtil.getId("webView"));
        // Without a WebViewClient, link taps would leave the SDK for an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(nav.getUrl());
    }
}
