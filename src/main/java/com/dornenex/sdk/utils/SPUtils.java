/*
 * Wraps the SDK's private preferences file, which holds the consent flag, auto-login flag, account
 * token and floating-ball flag. Each call fetches the preferences again from the SDK context. Each
 * write uses apply, so later reads in the process see the new value at once while the disk write
 * finishes in the background.
 */
package com.dornenex.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dornenex.sdk.init.LFSdk;

public class SPUtils {

    private static SharedPreferences sp() {
        return LFSdk.Kyzhcontext.getSharedPreferences("kyzh_sdk", Context.MODE_PRIVATE);
    }

    /** 是否还未同意过隐私协议 */
    public static boolean getSPFirstShow() {
        return sp().getBoolean("first_show", true);
    }

    public static void setSPFirstShow() {
        sp().edit().putBoolean("first_show", false).apply();
    }

    public static boolean getSPAutoLogin() {
        // Auto login counts as on until false has been stored.
        return sp().getBoolean("auto_login", true);
    }

    public static void setSPAutoLogin(boolean autoLogin) {
        sp().edit().putBoolean("auto_login", autoLogin).apply();
    }

    public static String getSPAccountToken() {
        // An empty string means no token is stored, which is the same state clean leaves behind.
        return sp().getString("account_token", "");
    }

    public static void setSPAccountToken(String token) {
        sp().edit().putString("account_token", token).apply();
    }

    public static void setFloatShow(boolean show) {
        sp().edit().putBoolean("float_show", show).apply();
    }

    /** 只清除保存的账号 token */
    public static void clean() {
        sp().edit().remove("account_token").apply();
    }
}
