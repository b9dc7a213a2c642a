/*
 * Static fields shared by the SDK's classes. LoginApi.post reads appId, the keys, sdkToken and
 * host on the calling thread before its worker starts, so the worker never reads them. The
 * listener callbacks that write them run on the main thread.
 */
package com.dornenex.sdk;

import com.dornenex.sdk.beans.Config;
import com.dornenex.sdk.beans.InitBean;
import com.dornenex.sdk.beans.SmallBean;

/**
 * SDK 运行时的全局状态
 */
public class SdkGlobals {
    public static boolean initDone;
    public static boolean appInfoValid;
    public static boolean loggedIn;
    public static String appId;
    public static String loginKey;
    public static String payKey;
    public static String userToken;
    public static String sessionId;
    public static String androidBuild;
    /**
     * Sent as sdk_token in every request; afterLogin replaces it after each successful login.
     */
    public static String sdkToken;
    public static String userFace;
    public static String userPetName;
    public static String targetPackage;
    /**
     * Set by ConfigLoader.prepare; each request URL is host followed directly by the path.
     */
    public static String host;
    public static Config.Data configData;
    public static InitBean initConfig;
    /**
     * Source of the uid in role, pay and coin requests; null sends an empty uid.
     */
    public static SmallBean.Data.Small_list selectedAccount;
    public static SmallBean.Data.Small_list selectedSmall;
    public static SmallBean.Data.Small_list currentSmall;
}
