/*
 * Shows a single web page in its own activity, taking the page title and URL from the launching
 * intent. The static start method packs both values as extras, and onCreate reads them back to set
 * the title bar and load the page in a WebView. The close button in the title bar finishes the
 * activity.
 */
package com.dornenex.sdk.pager.browser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dornenex.sdk.base.LFBaseActivity;
import com.dornenex.sdk.utils.CPResourceUtil;
import com.dornenex.sdk.weight.TitleView;

/**
 * 单独打开一个网页
 */
public class BrowserActivity extends LFBaseActivity {

    /**
     * Launches this activity from the caller, passing name and url under the same extra keys that
     * onCreate reads back.
     */
    public static void start(Activity activity, String name, String url) {
        activity.startActivity(new Intent(activity, BrowserActivity.class).putExtra("name", name).putExtra("url", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CPResourceUtil.getLayoutId("kyzh_fragment_web"));
        TitleView titleView = findViewById(CPResourceUtil.getId("titleView"));
        // The title text comes straight from the "name" extra, so the page title is whatever the
        // caller passed to start.
        titleView.setTitle(getIntent().getStringExtra("name"), CPResourceUtil.getColorId("kyzh_font_33"), true, false);
        titleView.getClose().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = findViewById(CPResourceUtil.getId("webView"));
        // Setting a WebViewClient keeps navigation inside this WebView; without one, tapped links
        // would be handed to an external browser.
        webView.setWebViewClient(new WebViewClient());
        // Loads the URL passed to start.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
