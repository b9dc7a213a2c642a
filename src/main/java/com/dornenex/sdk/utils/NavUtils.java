/*
 * Routes a Nav descriptor to a destination: an external browser, an H5 handler, another installed
 * app, or an SDK fragment swapped into the "frame_content" container of the host activity. jumpTo
 * checks in a fixed order: a non-empty URL wins, then a non-empty android_app entry, and only then
 * is the type code matched against the string constants declared here. Fragment screens all go
 * through switchFragment, whose back-stack flag comes from the Nav or from a fixed value for
 * certain login screens. An unmatched type code shows a toast and navigates nowhere.
 */
package com.dornenex.sdk.utils;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dornenex.sdk.base.BaseFragment;
import com.dornenex.sdk.beans.Nav;
import com.dornenex.sdk.beans.UserBallBean;
import com.dornenex.sdk.SdkGlobals;
import com.dornenex.sdk.pager.browser.BrowserActivity;
import com.dornenex.sdk.pager.login.fragment.login.FastLoginFragment;
import com.dornenex.sdk.pager.login.fragment.login.PhoneLoginFragment;
import com.dornenex.sdk.pager.login.fragment.login.UserLoginFragment;
import com.dornenex.sdk.pager.login.fragment.register.RegisterFragment;
import com.dornenex.sdk.pager.login.fragment.result.LoginResultFragment;
import com.dornenex.sdk.pager.login.fragment.small.AddSmallFragment;
import com.dornenex.sdk.pager.login.fragment.small.SmallFragment;
import com.dornenex.sdk.pager.login.fragment.verify.VerifyFragment;
import com.dornenex.sdk.pager.weal.fragment.ball.BallFragment;
import com.dornenex.sdk.pager.weal.fragment.ball.KyzhWebFragment;
import com.dornenex.sdk.pager.weal.fragment.bindphone.PhoneFragment;
import com.dornenex.sdk.pager.weal.fragment.changepwd.ChangePswFragment;
import com.dornenex.sdk.pager.weal.fragment.notice.NoticeDetailFragment;
import com.dornenex.sdk.pager.weal.fragment.notice.NoticeFragment;
import com.dornenex.sdk.pager.weal.fragment.pay.BuyCoinFragment;
import com.dornenex.sdk.pager.weal.fragment.pay.PayRecordFragment;
import com.dornenex.sdk.pager.weal.fragment.small.ChangeNumFragment;

/**
 * 界面跳转的工具类
 */

public class NavUtils {
    /**
     * Codes compared with Nav.getType in jumpTo; webPage and H5page are checked only when the Nav
     * carries a URL, the other matched codes only when it has neither URL nor android_app.
     */
    public static final String webPage = "998";
    public static final String H5page = "999";
    //启动Fragment
    public static final String firstLogin = "SDK0000";//第一次登陆
    public static final String phoneLogin = "SDK1000";//手机号登陆
    public static final String userLogin = "SDK1001";//账号登陆
    public static final String fastLogin = "SDK1002";//快速登陆
    public static final String register = "SDK1003";//注册
    public static final String addNumLogin = "SDK1004";//添加小号界面
    public static final String smallList = "SDK1006";//小号管理列表
    public static final String loginResult = "SDK1007";//登录结果
    public static final String KyzhBall = "SDK2000";//账号中心的首页
    public static final String addNum = "SDK2001";//添加小号
    public static final String switchNum = "SDK2002";//切换小号
    public static final String noticeDetail = "SDK2003";//消息内容详情
    public static final String buy = "SDK2004";//充值详情
    public static final String h5 = "SDK2006";
    public static final String  verify = "3";//填写认证信息 物理界面
    public static final String smallManager = "4";//小号管理
    public static final String notice = "7";//消息中心 物理界面
    public static final String payRecord = "8";//消费记录

    public static final String phoneBind = "11";//绑定手机号 物理界面
    public static final String changePsw = "12";//修改密码 物理界面
    public static final String coin = "coin";//充值界面
    public static final String account = "account";//账号管理

    public static void jumpTo(Activity activity, Nav nav){
        // Logs every request at error level before any branch is taken.
        Log.e("TAG", "jumpTo: "+ nav.toString());
        // With a URL present the type only picks how it is shown: webPage opens BrowserActivity,
        // H5page goes to navH5Utils, and any other type loads KyzhWebFragment, so a switchNum Nav
        // carrying a URL shows a web page, not ChangeNumFragment.
        if (!TextUtils.isEmpty(nav.getUrl())){
            switch (nav.getType()) {
                case NavUtils.webPage:
                    BrowserActivity.start(activity, nav.getName(), nav.getUrl());
                    break;
                case NavUtils.H5page:
                    navH5Utils(activity, nav);
                    break;
                default:
                    switchFragment(activity, KyzhWebFragment.newInstance(nav), nav.getBack());
                    break;
            }
            return;
        }
        //安卓跳转app
        if (!TextUtils.isEmpty(nav.getAndroid_app())){
            NavUtils.navAppUtils(activity,nav);
            return;
        }

        BaseFragment fragment = null;
        // Cases that return early fix the back-stack flag themselves: the first-login, phone,
        // account and fast login screens and the sub-account list never add an entry, while
        // register and loginResult always do. Cases that break reach the final switchFragment,
        // which follows nav.getBack().
        switch (nav.getType()) {
            case firstLogin:
                // first_login from the init config selects the screen: 1 gives PhoneLoginFragment,
                // 2 UserLoginFragment, any other value FastLoginFragment.
                switch (SdkGlobals.initConfig.getFirst_login()) {
                    case 1:
                        fragment = PhoneLoginFragment.newInstance();
                        break;
                    case 2:
                        fragment = UserLoginFragment.newInstance();
                        break;
                    default:
                        fragment = FastLoginFragment.newInstance();
                        break;
                }
                switchFragment(activity, fragment, false);
                return;
            case phoneLogin:
                fragment = PhoneLoginFragment.newInstance();
                switchFragment(activity, fragment, false);
                return;
            case userLogin:
                fragment = UserLoginFragment.newInstance();
                switchFragment(activity, fragment, false);
                return;
            case fastLogin:
                fragment = FastLoginFragment.newInstance();
                switchFragment(activity, fragment, false);
                return;
            case register:
                fragment = RegisterFragment.newInstance();
                switchFragment(activity, fragment, true);
                return;
            case addNumLogin:
                fragment = AddSmallFragment.newInstance();
                break;
            case smallList:
                fragment = SmallFragment.newInstance();
                switchFragment(activity, fragment, false);
                return;
            case loginResult:
                fragment = LoginResultFragment.newInstance();
                switchFragment(activity, fragment, true);
                return;
            case NavUtils.KyzhBall:
                try {
                    // Writing getO() to JSON and reading it back turns whatever object it holds
                    // into a UserBallBean by field names; any exception here shows a generic toast
                    // and leaves the current screen in place.
                    String data = new Gson().toJson(nav.getO());
                    fragment = BallFragment.newInstance(new Gson().fromJson(data, UserBallBean.class));
                    switchFragment(activity, fragment, nav.getBack());
                    return;
                } catch (Exception e) {
                    ToastUtils.showL(activity, "出现异常");
                    return;
                }
            case addNum:
                fragment = AddSmallFragment.newInstance();
                break;
            case switchNum:
                fragment = ChangeNumFragment.newInstance(nav);
                break;
            case noticeDetail:
                fragment = NoticeDetailFragment.newInstance(nav);
                break;
            case buy:
                fragment = BuyCoinFragment.newInstance(nav);
                break;
            case verify:
                // Exceptions while building VerifyFragment or committing the switch become the
                // same generic toast.
                try {
                    fragment = VerifyFragment.newInstance(nav);
                    switchFragment(activity, fragment, nav.getBack());
                    return;
                } catch (Exception e) {
                    ToastUtils.showL(activity, "出现异常");
                    return;
                }
            case notice:
                fragment = NoticeFragment.newInstance(nav);
                break;
            case payRecord:
                fragment = PayRecordFragment.newInstance(nav);
                break;
            case phoneBind:
                fragment = PhoneFragment.newInstance(nav);
                break;
            case changePsw:
                fragment = ChangePswFragment.newInstance(nav);
                break;
            default:
                ToastUtils.showL(activity, "功能升级中");
                return;
        }
        // Reached only by cases that break, each of which has assigned a fragment.
        switchFragment(activity, fragment, nav.getBack());
    }

    /**
     * 安卓跳转app
     */
    private static void navAppUtils(Activity activity, Nav nav) {
        Intent intent = new Intent();
        // android_app has the form "activityClass||number", with the pipes escaped so the regex
        // splits on the literal "||". For "com.example.Main||3" the intent targets
        // com.example.Main inside SdkGlobals.targetPackage with extra type = 3; fewer than two
        // parts or a non-integer number throws here.
        String[] split = nav.getAndroid_app().split("\\|\\|");
        intent.setClassName(SdkGlobals.targetPackage, split[0]);
        intent.putExtra("type", Integer.parseInt(split[1]));
        //在打开之前检查App是否存在，如果有的直接启动，如果没有转到下载地址
        if (activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null){
            Uri storeUrl = Uri.parse(SdkGlobals.initConfig.getAppdown());
            Intent downloadApp = new Intent(Intent.ACTION_VIEW, storeUrl);
            //保证有浏览器可以下载
            if (downloadApp.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(downloadApp);
            } else {
                Toast.makeText(activity, "网址输入错误，请重新输入！", Toast.LENGTH_SHORT).show();
            }
        }else {
            // Request code 1000, the same code navH5Utils uses.
            activity.startActivityForResult(intent,1000);
        }
    }

    /**
     * The Intent here has no action, data or component; the Nav URL is opened with ACTION_VIEW
     * only when that intent fails to resolve, otherwise the intent itself is started for result
     * with code 1000.
     */
    public static void navH5Utils(Activity activity, Nav nav) {
        Intent intent = new Intent();
        String url = nav.getUrl();
        //空Intent无法解析时用浏览器打开网址
        if (activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null){
            Uri storeUrl = Uri.parse(url);
            Intent downloadApp = new Intent(Intent.ACTION_VIEW, storeUrl);
            //保证有浏览器可以打开
            if (downloadApp.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(downloadApp);
            } else {
                Toast.makeText(activity, "网址输入错误，请重新输入！", Toast.LENGTH_SHORT).show();
            }
        }else {
            activity.startActivityForResult(intent,1000);
        }
    }


    //切换fragment
    private static void switchFragment(Activity activity, Fragment fragment, Boolean addBackStack) {
        // Uses the platform FragmentManager, the same one ChangeNumFragment pops when closing;
        // replace removes whatever fragment currently fills frame_content.
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        transaction.replace(CPResourceUtil.getId("frame_content"), fragment);
        // A back-stack entry lets popBackStack or the back key restore the replaced fragment;
        // commit schedules the transaction rather than running it at once.
        if (addBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }


    /**
     * Same steps as the public navH5Utils, typed for a support FragmentActivity; jumpTo passes a
     * plain Activity, so its calls bind to the public overload.
     */
    private static void navH5Utils(FragmentActivity activity, Nav nav) {
        Intent intent = new Intent();
        String url = nav.getUrl();
        //空Intent无法解析时用浏览器打开网址
        if (activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null){
            Uri storeUrl = Uri.parse(url);
            Intent downloadApp = new Intent(Intent.ACTION_VIEW, storeUrl);
            //保证有浏览器可以打开
            if (downloadApp.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(downloadApp);
            } else {
                Toast.makeText(activity, "网址输入错误，请重新输入！", Toast.LENGTH_SHORT).show();
            }
        }else {
            activity.startActivityForResult(intent,1000);
        }
    }
}
