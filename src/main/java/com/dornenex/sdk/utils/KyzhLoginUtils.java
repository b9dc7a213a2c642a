/*
 * Turns the reply from the platform app's login screen into an SDK login, taking the three
 * onActivityResult arguments unchanged and ignoring any other result.
 */
package com.dornenex.sdk.utils;

import android.app.Activity;
import android.content.Intent;

import com.dornenex.sdk.LoginApi;
import com.dornenex.sdk.beans.LoginBean;
import com.dornenex.sdk.listener.RequestListener;

public class KyzhLoginUtils {

    /**
     * 平台 App 登录页的回复（请求码 1000，RESULT_OK，附带 uid）用来登录，其他结果忽略
     */
    public static void getLoginByAppUid(Activity activity, int requestCode, int resultCode, Intent data, RequestListener<LoginBean.Data> listener) {
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK && data != null) {
            LoginApi.loginByApp(data.getStringExtra("uid"), listener);
        }
    }
}
