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
import com.dornenex.sdk.weight.TitleView;

/**
 * 在 SDK 内打开 nav 的网页
 */
public class KyzhWebFragment extends BaseFragment {

    public static KyzhWebFragment newInstance(Nav nav) {
        Bundle b = new Bundle();
        b.putSerializable("nav", nav);
        KyzhWebFragment fragment = new KyzhWebFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(CPResourceUtil.getLayoutId("kyzh_fragment_web"), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final Nav nav = (Nav) getArguments().getSerializable("nav");
        TitleView titleView = view.findViewById(CPResourceUtil.getId("titleView"));
        titleView.setTitle(nav.getName(), CPResourceUtil.getColorId("kyzh_font_33"), true, false);
        titleView.getClose().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close(nav);
            }
        });
        WebView webView = view.findViewById(CPResourceUtil.getId("webView"));
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(nav.getUrl());
    }
}
