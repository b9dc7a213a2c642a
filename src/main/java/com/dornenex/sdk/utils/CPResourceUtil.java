/*
 * Resolves Android resource ids by name at run time. Each public getter passes its resource type,
 * such as layout or color, to one shared lookup against the package of the context in
 * LFSdk.Kyzhcontext.
 */
package com.dornenex.sdk.utils;

import com.dornenex.sdk.init.LFSdk;

/**
 * 按名字查找资源 id
 */
public class CPResourceUtil {

    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getColorId(String name) {
        return getIdentifier(name, "color");
    }

    public static int getDrawableId(String name) {
        return getIdentifier(name, "drawable");
    }

    /**
     * Android's getIdentifier returns 0 when the package has no resource of that name and type, so
     * a misspelt name gives 0 here rather than an exception.
     */
    private static int getIdentifier(String name, String type) {
        return LFSdk.Kyzhcontext.getResources().getIdentifier(name, type, LFSdk.Kyzhcontext.getPackageName());
    }
}
