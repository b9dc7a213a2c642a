/*
 * Every subclass instance lands in LFSdk.activitys once its onCreate has run; nothing in this
 * class removes it.
 */
package com.dornenex.sdk.base;

import android.app.Activity;
import android.os.Bundle;

import com.dornenex.sdk.init.LFSdk;

/**
 * SDK 界面的基类：登记到 LFSdk.activitys，这些界面上不显示悬浮球
 */
public class LFBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LFSdk.activitys.add(this);
    }
}
