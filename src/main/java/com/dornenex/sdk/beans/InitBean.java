/*
 * Gson target for the data of app/check. ConfigLoader.prepare keeps the whole object in
 * SdkGlobals.initConfig and copies package_name into SdkGlobals.targetPackage.
 */
package com.dornenex.sdk.beans;

public class InitBean {
    private int first_login;
    private String appdown;
    private boolean smalluser;
    private String package_name;
    /** 平台 App 登录页 "Class||type"，可为空 */
    private String android_app;

    public int getFirst_login() {
        return first_login;
    }

    public String getAppdown() {
        return appdown;
    }

    public boolean getSmalluser() {
        return smalluser;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getAndroid_app() {
        return android_app;
    }
}
