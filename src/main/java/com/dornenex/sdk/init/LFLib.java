/*
 * Static entry point through which a host game sets up the SDK, opens the login and payment
 * screens, uploads role data, ends the session and shows or hides a floating button. init stores
 * the app keys in SdkGlobals and registers lifecycle callbacks for the whole Application, which
 * show the floating view on resume and hide it on pause or stop. It then loads config through
 * ConfigLoader and, after optional agreement dialogs, sets SdkGlobals.initDone and calls the
 * InitListener. Login, payment and role upload first pass hasPermission, so they do nothing until
 * init has finished. Listeners are kept in static fields so that screens opened later can report
 * back to the caller.
 */
package com.dornenex.sdk.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.dornenex.sdk.FloatingViewManager;
import com.dornenex.sdk.LoginApi;
import com.dornenex.sdk.SdkGlobals;
import com.dornenex.sdk.ConfigLoader;
import com.dornenex.sdk.base.LFBaseActivity;
import com.dornenex.sdk.beans.Config;
import com.dornenex.sdk.beans.PactBean;
import com.dornenex.sdk.floatview.FloatView;
import com.dornenex.sdk.listener.AccountListener;
import com.dornenex.sdk.listener.BooleanListener;
import com.dornenex.sdk.listener.EmptyListener;
import com.dornenex.sdk.listener.GuestLoginListener;
import com.dornenex.sdk.listener.InitListener;
import com.dornenex.sdk.listener.LogoutListener;
import com.dornenex.sdk.listener.NoticeListener;
import com.dornenex.sdk.listener.PayListener;
import com.dornenex.sdk.listener.RequestListener;
import com.dornenex.sdk.pager.login.LFLoginActivity;
import com.dornenex.sdk.pager.pay.LFPayActivity;
import com.dornenex.sdk.utils.SPUtils;
import com.dornenex.sdk.utils.ToastUtils;
import com.dornenex.sdk.utils.dialog.DialogManager;
import com.dornenex.sdk.utils.dialog.LoadDialog;
import com.dornenex.sdk.utils.dialog.PrivacyHintDialog;
import com.dornenex.sdk.utils.log.LogU;
import com.dornenex.sdk.utils.service.KyzhService;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class LFLib {

    /**
     * Holds the Activity given to init, not the Application. startLogin launches from it, and the
     * stop-service calls in Kyzhlogout and cleanData use it.
     */
    public static Context context;

    /**
     * Private, so the pay screen reads it back through getPayListener. startPay overwrites it on
     * each call.
     */
    private static PayListener payListener;
    /**
     * Set by startLogin before the login screen opens, so that screen can report its result here.
     */
    public static AccountListener accountListener;
    public static AccountListener switchSmallListener;
    public static LogoutListener logoutListener;
    /**
     * Only stored here by LogoffAmount; nothing in this class calls it.
     */
    public static GuestLoginListener logofflistener;

    /**
     * Reloaded from SPUtils.getSPFirstShow when config arrives. showPrivacyDialog sets it to true
     * once the agreement is accepted or found already accepted.
     */
    private static Boolean mShowPack = true;


    /**
     * Set to true the first time the agreement dialogs are queued and never reset in this class. A
     * later config success in the same process therefore returns before those dialogs are shown
     * again.
     */
    public static boolean is_show;

    /**
     * Kept in a field so that the next init can unregister the exact instance it registered
     * before.
     */
    private static Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * Kyzhlogout calls this listener as its last step, so it must be set before Kyzhlogout runs.
     */
    public static void setChangeAmountListener(LogoutListener listener) {
        logoutListener = listener;
    }

    public static void setChangeSmallListener(AccountListener listener) {
        switchSmallListener = listener;
    }

    /**
     * 初始化操作
     */
    public static void init(Activity activity, String appId, String loginKey, String payKey, Boolean showInitDialog, Boolean showPack, InitListener listener) {

        // A repeat call after a successful init returns at once and never calls the new listener.
        // A call made while an earlier init is still pending runs the whole sequence again.
        if (SdkGlobals.initDone) {
            return;
        }
        LogU.getInstance("").e("context:" + activity.getApplication());
        context = activity;
        LogU.getInstance("init").i("__appid:" + appId);
        LogU.getInstance("init").d("showInitDialog:" + showInitDialog + "showPack" + showPack);
        SdkGlobals.appId = appId;
        SdkGlobals.loginKey = loginKey;
        SdkGlobals.payKey = payKey;
        // showInitDialog and showPack are boxed Booleans, so passing null throws
        // NullPointerException when they are unboxed.
        if (showInitDialog) {
            LoadDialog.loadingStart(activity, "正在初始化...");
        }
        // The callbacks are registered on the Application, so they fire for every activity in the
        // app, including the host game's own screens. Those of an earlier init are taken off
        // first, so a second init does not register them twice.
        activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                LogU.getInstance("").e("弹窗测试:onActivityCreated" + activity.getLocalClassName());
                // Records every activity the app creates, SDK or host, so KyzhFinishAllActivity
                // can later pick out the SDK screens. The contains check keeps duplicates out.
                if (!LFSdk.finishActivitys.contains(activity)) {
                    LFSdk.finishActivitys.add(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                LogU.getInstance("").e("弹窗测试:onActivityStarted" + activity.getLocalClassName());
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Activities listed in LFSdk.activitys never get the floating view. For any other
                // activity it appears only when a token exists and loggedIn is true.
                if (!LFSdk.activitys.contains(activity)) {
                    if (!TextUtils.isEmpty(SdkGlobals.userToken) && SdkGlobals.loggedIn) {
                        LogU.getInstance("").e("弹窗测试:onActivityResumed2");
                        FloatView.getInstance(activity).setVisibility(View.VISIBLE);
                        // The click handler set here does nothing, so taps on the floating view
                        // trigger no action from this callback.
                        FloatingViewManager.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                        FloatingViewManager.show(activity);
                        LogU.getInstance("").e("弹窗测试:onActivityResumed3");
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                LogU.getInstance("").e("弹窗测试:onActivityPaused" + activity.getLocalClassName());
                // Uses the same exclusion list as onActivityResumed, so an excluded activity
                // neither shows nor hides the floating view.
                if (!LFSdk.activitys.contains(activity)) {
                    FloatingViewManager.hide(1);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                LogU.getInstance("").e("弹窗测试:onActivityStopped" + activity.getLocalClassName());
                if (!LFSdk.activitys.contains(activity)) {
                    FloatingViewManager.hide(1);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Log.e("TAG", "onActivityDestroyed: " + activity.getLocalClassName());
                // Both lists drop the activity on destroy, so neither keeps a finished screen
                // alive or finishes it a second time.
                LFSdk.activitys.remove(activity);
                LFSdk.finishActivitys.remove(activity);
            }
        };
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        // If prepare reports false, only the loading dialog is closed: the InitListener is never
        // called.
        ConfigLoader.prepare(new BooleanListener() {
            @Override
            public void result(Boolean result) {
                if (result) {
                    // Config is requested only after prepare reports true. On error the dialog is
                    // closed and the message is logged, but the InitListener is not called.
                    ConfigLoader.requestConfig(new RequestListener<Config.Data>() {
                        @Override
                        public void error(String message) {
                            if (showInitDialog) {
                                LoadDialog.dismissLoadingDialog();
                            }
                            LogU.getInstance("net").e(message);
                        }

                        @Override
                        public void onSuccess(Config.Data data) {

                            // The log level comes from the config. If reading it throws, logging
                            // falls back to level 0 so the failure does not stop init.
                            try {
                                LogU.setLogLevel(data.getTiaoshi());
                            } catch (Exception error) {
                                LogU.setLogLevel(0);
                                LogU.getInstance("").v(error.getMessage());
                            }
                            if (showInitDialog) {
                                LoadDialog.dismissLoadingDialog();
                            }
                            // An empty android_build value leaves the earlier
                            // SdkGlobals.androidBuild unchanged.
                            if (!TextUtils.isEmpty(data.getAndroid_build())) {
                                SdkGlobals.androidBuild = data.getAndroid_build();
                            }
                            SdkGlobals.configData = data;
                            mShowPack = SPUtils.getSPFirstShow();//更新对象
                            // The agreement path runs only when the caller asked for it and the
                            // stored flag is still true. It queues three dialogs, and only the
                            // last one's callback sets initDone and calls success, so init
                            // finishes when that dialog is dismissed.
                            if (showPack && mShowPack) {
                                if (is_show) {
                                    return;
                                }
                                LogU.getInstance("init").e(showPack + "_" + SPUtils.getSPFirstShow() + "_" + mShowPack);
                                is_show = true;
                                LogU.getInstance("init").d(data.getPactBean().toString());
                                PrivacyHintDialog.showPactDialog(activity, data.getPactBean(), new EmptyListener() {
                                    @Override
                                    public void notice() {
                                    }
                                });
                                PrivacyHintDialog.showPactDialog(activity, data.getTishi(), new EmptyListener() {
                                    @Override
                                    public void notice() {

                                    }
                                });

                                PrivacyHintDialog.showPactDialog(activity, data.getZhiyin(), new EmptyListener() {
                                    @Override
                                    public void notice() {
                                        SdkGlobals.initDone = true;
                                        listener.success();
                                    }
                                });
                            } else {
                                SdkGlobals.initDone = true;
                                listener.success();
                            }
                            // Called on both branches after any dialogs have been queued through
                            // PrivacyHintDialog.
                            DialogManager.getInstance().show();
                        }
                    });
                } else if (showInitDialog) {
                    LoadDialog.dismissLoadingDialog();
                }
            }
        });
    }

    /**
     * 退出登录并清除数据
     */
    public static void logOut(LogoutListener listener) {
        // Clears the session first, then reports success at once. The listener must not be null.
        cleanData();
        listener.success();
    }

    public static void LogoffAmount(GuestLoginListener listener) {
        logofflistener = listener;
    }

    /**
     * 公告
     */
    public static void noticeID(Activity activity, NoticeListener listener) {
        // The activity argument is not used; the notice request goes straight to LoginApi.
        LoginApi.requestNotice(listener);
    }

    /**
     * 开启登陆界面
     */
    public static void startLogin(final AccountListener listener) {

        // When the check fails, the user sees a toast and the listener is neither stored nor
        // called.
        if (!hasPermission()) {
            return;
        }
        accountListener = listener;
        LogU.getInstance("").d("开启登录");

        // Opened from the context stored by init rather than from the caller's current screen.
        LFLoginActivity.start(context);
    }

    /**
     * 开启支付
     */
    public static void startPay(Activity activity, String orderid, String server, String money, String charid, String extinfo, PayListener listener) {
        LogU.getInstance("KYZH支付").i("startPay");
        if (!hasPermission()) {
            LogU.getInstance("KYZH支付").i("getUserInfo1");
            return;
        }
        // Without a chosen account, the payment fails through listener.error and no pay screen
        // opens.
        if (SdkGlobals.selectedAccount == null) {
            listener.error("您暂未登录,请先登录");
            return;
        }

        LogU.getInstance("KYZH支付").i("orderid: " + orderid);
        LogU.getInstance("KYZH支付").i("server : " + server);
        LogU.getInstance("KYZH支付").i("money  : " + money);
        LogU.getInstance("KYZH支付").i("extinfo: " + extinfo);
        LogU.getInstance("KYZH支付").i("charid : " + charid);
        LogU.getInstance("KYZH支付").i("开始支付");
        // Stored before the pay screen starts so that screen can fetch it through getPayListener.
        payListener = listener;
        LFPayActivity.start(activity, orderid, server, money, extinfo, charid);
    }

    public static PayListener getPayListener() {
        return LFLib.payListener;
    }

    /**
     * 上传角色信息
     */
    public static void pushRoleInfo(String roleName, String charid, String level, String userVip, String server, String server_name, GuestLoginListener listener) {

        if (!hasPermission()) {
            return;
        }
        LogU.getInstance("Kyzh角色").i("pushRoleInfo开始上传角色日志");
        LogU.getInstance("Kyzh角色").i("roleName  : " + roleName);
        LogU.getInstance("Kyzh角色").i("charId    : " + charid);
        LogU.getInstance("Kyzh角色").i("level     : " + level);
        LogU.getInstance("Kyzh角色").i("power     : " + userVip);
        LogU.getInstance("Kyzh角色").i("serverId  : " + server);
        LogU.getInstance("Kyzh角色").i("serverName: " + server_name);

        // With no account selected, a toast is shown and the listener gets neither success nor
        // error.
        if (SdkGlobals.selectedAccount == null) {
            ToastUtils.showL(context, "没有选择小号");
            return;
        } else {
            LoginApi.pushRoleInfo(roleName, charid, level, userVip, server, server_name, new RequestListener<String>() {
                @Override
                public void error(String message) {
                    listener.error(message);
                }

                @Override
                public void onSuccess(String result) {
                    listener.success();
                }
            });
        }

    }


    /**
     * appInfoValid is checked first, so an invalid app shows the setup-failure toast even before
     * init finishes. The toasts use LFSdk.Kyzhcontext, not this class's context.
     */
    public static Boolean hasPermission() {
        if (!SdkGlobals.appInfoValid) {
            ToastUtils.showL(LFSdk.Kyzhcontext," 游戏接入异常 ，初始化失败");
            return false;
        }
        if (!SdkGlobals.initDone) {
            ToastUtils.showL(LFSdk.Kyzhcontext,"正在初始化请等待");
            return false;
        }
        return true;
    }

    /**
     * 退出登录
     */
    public static void Kyzhlogout() {
        // Compared with cleanData, this path does not hide the floating view or reset the
        // auto-login and float flags. It ends by calling logoutListener.
        SdkGlobals.userToken = "";
        SdkGlobals.selectedAccount = null;
        SdkGlobals.sessionId = "";
        SdkGlobals.loggedIn = false;
        SPUtils.clean();
        LogU.getInstance("Kyzh").i("sdk 内部使用 接入方不要用");
        try {
            // A failure to stop the service is only logged, so the logout listener is still
            // reached.
            context.stopService(new Intent(context, KyzhService.class));
        } catch (Exception e) {
            LogU.getInstance("").e("关闭服务出现崩溃了" + e.getMessage());
        }
        logoutListener.success();
    }

    public static void cleanData() {
        LogU.getInstance("Kyzh").i("清除数据");
        SdkGlobals.userToken = "";
        SdkGlobals.selectedAccount = null;
        SdkGlobals.sessionId = "";
        // These two flags are written before SPUtils.clean runs; what clean does to them is
        // decided in SPUtils.
        SPUtils.setSPAutoLogin(true);
        SPUtils.setFloatShow(true);

        SPUtils.clean();
        // Hides the floating view with the same argument that closeFloatingView uses.
        FloatingViewManager.hide(0);
        // With loggedIn false, onActivityResumed stops showing the floating view until a new
        // login.
        SdkGlobals.loggedIn = false;
        try {
            context.stopService(new Intent(context, KyzhService.class));
        } catch (Exception e) {
            LogU.getInstance("").e("关闭服务出现崩溃了" + e.getMessage());
        }
    }


    /**
     * 开启悬浮球
     */
    public static void openFloatingView(Activity activity) {
        LogU.getInstance("KyzhFloat").d("弹窗测试 手动开启开启悬浮球");
        FloatingViewManager.show(activity);
    }

    /**
     * 关闭悬浮球
     */
    public static void closeFloatingView(Activity activity) {
        LogU.getInstance("KyzhFloat").d("弹窗测试 隐藏浮窗");
        FloatingViewManager.hide(0);
    }


    /**
     * Only SDK screens (subclasses of LFBaseActivity) are finished; host game activities in the
     * list stay open.
     */
    public static void KyzhFinishAllActivity() {
        for (Activity item : LFSdk.finishActivitys) {
            if (item instanceof LFBaseActivity) {
                item.finish();
            }
        }
    }

    /**
     * Lets the host show the agreement dialog before init. A true value from getSPFirstShow means
     * the dialog is still needed, and accepting it stores the result through setSPFirstShow.
     */
    public static void showPrivacyDialog(Activity activity, EmptyListener listener) {
        LogU.getInstance("init").e("使用隐私弹窗开始接入 ");
        //判断是否已经弹出了
        boolean isShowDialog = SPUtils.getSPFirstShow();
        try {
            PactBean config = new PactBean();
            config.setContent("欢迎使用本产品，我司（示例游戏工作室）非常重视用户个人信息及隐私保护；所以在使用我们服务前，需详细阅读且同意《用户服务协议》与《隐私政策》和《保护指引》\n我们会在不同场景下，以弹窗、页面提示等方式，向您说明该产品特定信息的收集目的、范围及使用方式。只有当您开启相关功能或使用相关服务时，为了实现相关功能或服务，我们才会处理您的信息。如您不开启相关功能或服务，则我们不会处理您的个人信息。\n1、为便于识别用户设备，保障网络运营安全\n我们将会收集、存储关于您使用的通话/通信服务以及使用方式的设备信息：设备机型、操作系统及版本、客户端版本、包名、设备设置、获取传感器信息（MAC/IMEI/OAID/IDFA）、软硬件特征信息、IP 地址、运行中的进程信息（进程ID、进程名）、日志信息、帐号信息；\n2、为方便使用我们服务，提升便捷和服务体验\n在您同意访问相机权限后，您能够上传、拍摄照片/图片/视频、实现发布信息和评论、添加好友、面对面共享资源或与客服沟通提供证明的功能。\n在您同意访问相册权限后，您允许我们访问您的相册内容/向您的相册添加内容，以便您可以实现发布/分享信息内容、上传/编辑/修改头像、图片/视频信息保存、客服沟通、举报/投诉。\n在您同意访问麦克风权限后，您能够使用语音功能与我们的产品、他人进行信息交互，或与客服联系、实现录屏功能。\n3、为保障正常使用我们的服务，维护游戏基础功能的正常运行\n在您同意访问存储权限后，您允许我们访问您设备的存储权限，包括“读取外部存储权限”“读取/写入SD卡内容权限”以及“修改/删除SD卡内容权限”，以便使您可以下载、上传、并保存内容或者通过缓存，实现发布/分享信息内容、编辑/修改头像、客服沟通、举报/投诉的相应服务和功能。");
            config.setIs_open("2");
            config.setTitle("温馨提示");
            if (isShowDialog) {
                // The listener runs only after the user accepts, so the host waits on that choice.
                PrivacyHintDialog.showPactDialog(activity, config, new EmptyListener() {
                    @Override
                    public void notice() {
                        SPUtils.setSPFirstShow();
                        mShowPack = true;
                        LogU.getInstance("init").e("使用隐私弹窗开始接入  同意 ");
                        listener.notice();
                    }
                });
                // Called right after queueing, as init does after its dialogs.
                DialogManager.getInstance().show();
            } else {
                // If the agreement was accepted before, the listener is called straight away and
                // no dialog is shown.
                LogU.getInstance("init").e("使用隐私弹窗开始接入  已经同意过了 ");
                mShowPack = true;
                listener.notice();
            }
        } catch (Exception e) {
            LogU.getInstance("init").e("错误 " + e.getMessage());
            ToastUtils.showL(activity, "请添加demo 的assets的文件");
            listener.notice();
        }
    }

    /**
     * Reads a text file from the app's assets and joins its lines with no separator, so a file
     * holding "a", a newline and "b" comes back as "ab". On IOException the stack trace is printed
     * and whatever was read up to that point is returned, which may be empty.
     */
    public static String readTextFile(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();

        try {
            InputStream inputStream = assetManager.open(fileName);
            Scanner scanner = new Scanner(inputStream);

            while (scanner.hasNextLine()) {
                String line = scanner.nextLine();
                stringBuilder.append(line);
            }

            scanner.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return stringBuilder.toString();
    }
}
