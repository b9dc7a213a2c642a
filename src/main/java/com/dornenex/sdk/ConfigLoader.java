/*
 * Points the SDK at its server, checks the app there, and fetches the app's config in one call.
 * prepare needs LFSdk.Kyzhcontext to be set already. Requests made before prepare runs have no
 * host to join their paths to.
 */
package com.dornenex.sdk;

import com.dornenex.sdk.beans.Config;
import com.dornenex.sdk.beans.InitBean;
import com.dornenex.sdk.init.LFLib;
import com.dornenex.sdk.init.LFSdk;
import com.dornenex.sdk.listener.BooleanListener;
import com.dornenex.sdk.listener.RequestListener;
import com.dornenex.sdk.utils.ToastUtils;

public class ConfigLoader {

    /**
     * 服务器地址取自游戏的 assets/kyzh_host.txt，然后向服务器校验应用
     */
    public static void prepare(final BooleanListener listener) {
        // trim drops a trailing newline or spaces from the file; no slash is added, so the text
        // has to end where a path can follow.
        SdkGlobals.host = LFLib.readTextFile(LFSdk.Kyzhcontext, "kyzh_host.txt").trim();
        LoginApi.post("app/check", false, InitBean.class, new RequestListener<InitBean>() {
            @Override
            public void onSuccess(InitBean data) {
                // All three globals are set before the listener hears true, so its handler can
                // already read them.
                SdkGlobals.initConfig = data;
                SdkGlobals.targetPackage = data.getPackage_name();
                SdkGlobals.appInfoValid = true;
                listener.result(true);
            }

            @Override
            public void error(String message) {
                ToastUtils.showL(LFSdk.Kyzhcontext, message);
                listener.result(false);
            }
        });
    }

    public static void requestConfig(RequestListener<Config.Data> listener) {
        LoginApi.post("app/config", false, Config.Data.class, listener);
    }
}
