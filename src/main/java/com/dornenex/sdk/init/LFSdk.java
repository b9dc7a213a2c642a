/*
 * Application subclass that stores itself in Kyzhcontext during onCreate. Static helpers such as
 * ConfigLoader and FloatingViewManager can then reach a context without being passed one. It also
 * holds two shared activity lists.
 */
package com.dornenex.sdk.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LFSdk extends Application {

    /**
     * null until onCreate has run.
     */
    public static Context Kyzhcontext;
    /** SDK 自己的界面，这些界面上不显示悬浮球 */
    public static List<Activity> activitys = new ArrayList<>();
    public static List<Activity> finishActivitys = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        Kyzhcontext = this;
    }
}
