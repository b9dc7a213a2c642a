/*
 * Single HTTP path for every SDK request: each public method names a server path, a result type
 * and key/value form fields and hands them to post. post builds the signed form from SdkGlobals on
 * the calling thread and runs the blocking request on a new thread. It then posts the raw body
 * back to the main thread. There deliver decodes the JSON envelope and calls onSuccess with the
 * decoded data or error with a message. A request that fails on the network still reaches the
 * listener, as an error.
 */
package com.dornenex.sdk;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dornenex.sdk.beans.LoginBean;
import com.dornenex.sdk.beans.NoticeBean;
import com.dornenex.sdk.beans.PayRecordBean;
import com.dornenex.sdk.beans.SmallBean;
import com.dornenex.sdk.beans.UserBallBean;
import com.dornenex.sdk.listener.NoticeListener;
import com.dornenex.sdk.listener.RequestListener;
import com.dornenex.sdk.utils.log.LogU;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 与服务器通信：表单 POST 到 host + path，回答 {"code":1|0,"msg":"…","data":…}，回调在主线程
 */
public class LoginApi {

    /**
     * params are flat key/value pairs and pay selects the key used in sign. Nothing is returned:
     * the result arrives only through listener.
     */
    static <T> void post(String path, boolean pay, final Class<T> type, final RequestListener<T> listener, String... params) {
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        final StringBuilder form = new StringBuilder();
        // sign is the lowercase MD5 hex of appId, time and key joined with no separator: appId
        // 10001, time 1234 and login key k sign the text 100011234k. time is in whole seconds.
        form.append("appid=").append(encode(SdkGlobals.appId)).append("&time=").append(time)
                .append("&sdk_token=").append(encode(SdkGlobals.sdkToken))
                .append("&sign=").append(md5(SdkGlobals.appId + time + (pay ? SdkGlobals.payKey : SdkGlobals.loginKey)));
        // Walks pairs; with an odd count the last key has no value and is left out, so three
        // params send one field. Keys go in as given, only values are URL-encoded.
        for (int i = 0; i + 1 < params.length; i += 2) {
            form.append('&').append(params[i]).append('=').append(encode(params[i + 1]));
        }
        final String url = SdkGlobals.host + path;
        // One new thread per request, so the caller's thread never waits on the network.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                try {
                    body = request(url, form.toString());
                } catch (Exception e) {
                    LogU.getInstance("net").e(url + " " + e);
                }
                final String answer = body;
                // The answer, null included, is handed back on the main thread, so listeners may
                // touch views.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(answer, type, listener);
                    }
                });
            }
        }, "kyzh-http").start();
    }

    /**
     * Success needs the envelope's code to be 1, and data is then decoded into type; any other
     * code passes msg to error.
     */
    private static <T> void deliver(String answer, Class<T> type, RequestListener<T> listener) {
        JsonObject json;
        try {
            json = JsonParser.parseString(answer).getAsJsonObject();
        } catch (Exception e) {
            listener.error("网络异常，请稍后重试");
            return;
        }
        if (json.get("code").getAsInt() == 1) {
            // With type String.class the data field is decoded as a string.
            listener.onSuccess(new Gson().fromJson(json.get("data"), type));
        } else {
            listener.error(json.get("msg").getAsString());
        }
    }

    /**
     * Plain blocking POST with ten-second connect and read limits; the body is the form already
     * built, sent as UTF-8.
     */
    private static String request(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Reads until end of stream and decodes the whole answer as UTF-8 at once, so multi-byte
        // characters split across buffer reads stay intact.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }

    /**
     * Form encoding: null becomes an empty value, a space becomes +, and non-ASCII text is
     * percent-encoded as UTF-8 bytes.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Each digest byte becomes two lowercase hex digits, byte 10 as 0a and byte -1 as ff, giving
     * 32 characters. A missing algorithm is rethrown unchecked on the caller's thread.
     */
    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Uid of SdkGlobals.selectedAccount, or empty when none is selected; role, pay and coin
     * requests send it.
     */
    private static String smallUid() {
        return SdkGlobals.selectedAccount == null ? "" : SdkGlobals.selectedAccount.getUid();
    }

    /**
     * NoticeListener is already a RequestListener of NoticeBean.Data, so it goes to post
     * unchanged.
     */
    public static void requestNotice(NoticeListener listener) {
        post("notice/newest", false, NoticeBean.Data.class, listener);
    }

    public static void pushRoleInfo(String roleName, String charid, String level, String userVip, String server, String serverName, RequestListener<String> listener) {
        post("role/push", false, String.class, listener, "uid", smallUid(), "role_name", roleName, "charid", charid,
                "level", level, "vip", userVip, "server", server, "server_name", serverName);
    }

    public static void loginByToken(String token, RequestListener<LoginBean.Data> listener) {
        post("user/token", false, LoginBean.Data.class, listener, "token", token);
    }

    public static void getSmallList(RequestListener<SmallBean.Data> listener) {
        post("small/list", false, SmallBean.Data.class, listener);
    }

    public static void login(String account, String password, RequestListener<LoginBean.Data> listener) {
        post("user/login", false, LoginBean.Data.class, listener, "user_name", account, "password", password);
    }

    public static void register(String account, String password, RequestListener<LoginBean.Data> listener) {
        post("user/register", false, LoginBean.Data.class, listener, "user_name", account, "password", password);
    }

    public static void fastLogin(RequestListener<LoginBean.Data> listener) {
        post("user/fast", false, LoginBean.Data.class, listener);
    }

    public static void sendCode(String phone, RequestListener<String> listener) {
        post("sms/send", false, String.class, listener, "phone", phone);
    }

    public static void loginByPhone(String phone, String code, RequestListener<LoginBean.Data> listener) {
        post("user/phone", false, LoginBean.Data.class, listener, "phone", phone, "code", code);
    }

    public static void loginByApp(String uid, RequestListener<LoginBean.Data> listener) {
        post("user/app", false, LoginBean.Data.class, listener, "uid", uid);
    }

    public static void verify(String name, String idCard, RequestListener<String> listener) {
        post("user/verify", false, String.class, listener, "name", name, "idcard", idCard);
    }

    public static void addSmall(String name, RequestListener<String> listener) {
        post("small/add", false, String.class, listener, "name", name);
    }

    /**
     * small has to be non-null; only its uid is sent.
     */
    public static void smallLogin(SmallBean.Data.Small_list small, RequestListener<SmallBean.Data.Small_list> listener) {
        post("small/login", false, SmallBean.Data.Small_list.class, listener, "uid", small.getUid());
    }

    public static void getUserBall(RequestListener<UserBallBean> listener) {
        post("user/ball", false, UserBallBean.class, listener);
    }

    public static void noticeDetail(String id, RequestListener<NoticeBean.Data> listener) {
        post("notice/detail", false, NoticeBean.Data.class, listener, "id", id);
    }

    public static void bindPhone(String phone, String code, RequestListener<String> listener) {
        post("user/bindphone", false, String.class, listener, "phone", phone, "code", code);
    }

    public static void changePassword(String oldPassword, String newPassword, RequestListener<String> listener) {
        post("user/password", false, String.class, listener, "old_password", oldPassword, "password", newPassword);
    }

    /**
     * Signed with the pay key; uid comes from smallUid, not from the arguments.
     */
    public static void pay(String orderid, String server, String money, String extinfo, String charid, RequestListener<String> listener) {
        post("pay/order", true, String.class, listener, "uid", smallUid(), "orderid", orderid, "server", server,
                "money", money, "extinfo", extinfo, "charid", charid);
    }

    /**
     * Also signed with the pay key; the answer decodes into one PayRecordBean.Order.
     */
    public static void buyCoin(String money, RequestListener<PayRecordBean.Order> listener) {
        post("pay/coin", true, PayRecordBean.Order.class, listener, "uid", smallUid(), "money", money);
    }
}
