/*
 * Robolectric tests for the LFWealActivity screen opened by openCentre, driven through SdkTestBase
 * helpers. Each test logs in, opens that screen, taps menu rows by position, then checks toasts,
 * view state and the callbacks recorded in heard. Some tests also check that later server calls
 * accept the changes, which proves the server stored them and not only the screen.
 */
package com.dornenex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;

import com.dornenex.sdk.beans.LoginBean;
import com.dornenex.sdk.init.LFLib;
import com.dornenex.sdk.init.LFSdk;
import com.dornenex.sdk.listener.RequestListener;
import com.dornenex.sdk.pager.browser.BrowserActivity;
import com.dornenex.sdk.pager.weal.LFWealActivity;
import com.dornenex.sdk.pager.weal.fragment.notice.NoticeFragment;
import com.dornenex.sdk.pager.weal.fragment.small.ChangeNumFragment;
import com.dornenex.sdk.utils.CPResourceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CentreTest extends SdkTestBase {

    /**
     * Returns the fragment now in the frame_content container, which is the page the last menu tap
     * opened; callers cast it to the page type they expect.
     */
    static Object page(LFWealActivity centre) {
        return centre.getFragmentManager().findFragmentById(CPResourceUtil.getId("frame_content"));
    }

    @Test
    public void noticesLoadMoreAskAgainForAFailedPageAndOpenTheDetail() throws Exception {
        // Twelve notices against the first page of ten that the test expects, so exactly one
        // load-more is needed to reach them all.
        for (int i = 1; i <= 12; i++) {
            server.addNotice("公告" + i, "内容" + i);
        }
        login();
        LFWealActivity centre = openCentre();
        clickRow(centre, "listMenu", 0);
        NoticeFragment notices = (NoticeFragment) page(centre);
        assertEquals(10, notices.adapter.getCount());
        // A wrong login key makes the next request fail the signature check; the same load-more
        // click must still work for the second page once the key is restored.
        SdkGlobals.loginKey = "bad";
        notices.loadMoreView.performClick();
        settle();
        assertEquals("签名错误，应用校验失败", ShadowToast.getTextOfLatestToast());
        SdkGlobals.loginKey = "login-key";
        notices.loadMoreView.performClick();
        settle();
        assertEquals(12, notices.adapter.getCount());
        // With all twelve loaded there is nothing left to fetch, so load-more is hidden.
        assertEquals(View.GONE, notices.loadMoreView.getVisibility());
        // Row 11 is the last row, and its detail shows the first notice's content, so the list
        // runs newest first and the notice added first ends up last.
        clickRow(centre, "listView", 11);
        assertEquals("内容1", text(centre, "tvContent"));
    }

    @Test
    public void bindPhoneChangePasswordAndWebPages() throws Exception {
        login();
        String toast = ShadowToast.getTextOfLatestToast();
        // The fast-login toast holds the generated password after a three-character label, so the
        // text from indexOf plus 3 is the current password.
        String password = toast.substring(toast.indexOf("密码：") + 3);
        LFWealActivity centre = openCentre();
        clickRow(centre, "listMenu", 3);
        click(centre, "btnBind");
        // Binding with empty fields is refused with a toast before any code is sent.
        assertEquals("请输入手机号和验证码", ShadowToast.getTextOfLatestToast());
        type(centre, "etPhone", "13900000000");
        click(centre, "tvSend");
        // The code is read back from the fake server, as a user would read it from the SMS.
        type(centre, "etCode", server.smsCode("13900000000"));
        click(centre, "btnBind");
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        clickRow(centre, "listMenu", 4);
        type(centre, "etOld", "wrong");
        type(centre, "etNew", "new-password");
        click(centre, "btnSubmit");
        // A wrong old password is refused, and the form stays so the correct one can be typed
        // next.
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        type(centre, "etOld", password);
        click(centre, "btnSubmit");
        // After a successful change, the screen goes back to the menu list.
        assertTrue(shows(centre, "listMenu"));
        // A fresh login with the new password proves the server stored the change.
        LoginApi.login(SdkGlobals.userPetName, "new-password", new RequestListener<LoginBean.Data>() {
            @Override
            public void onSuccess(LoginBean.Data data) {
                heard.append("new password;");
            }

            @Override
            public void error(String message) {
                heard.append(message);
            }
        });
        settle();
        assertTrue(heard.toString().endsWith("new password;"));
        // Row 6 opens help in a separate BrowserActivity, while row 7 loads the guide into a
        // WebView inside the centre screen itself.
        clickRow(centre, "listMenu", 6);
        BrowserActivity browser = started(BrowserActivity.class);
        assertTrue(shadowOf((WebView) browser.findViewById(CPResourceUtil.getId("webView"))).getLastLoadedUrl().endsWith("/page/help"));
        clickRow(centre, "listMenu", 7);
        assertTrue(shadowOf((WebView) centre.findViewById(CPResourceUtil.getId("webView"))).getLastLoadedUrl().endsWith("/page/guide"));
    }

    @Test
    public void switchSubAccountAfterAddingOne() throws Exception {
        // The switch listener is recorded so the chosen sub-account's uid can be checked at the
        // end.
        LFLib.setChangeSmallListener(new Heard("switch"));
        login();
        LFWealActivity centre = openCentre();
        clickRow(centre, "listMenu", 2);
        ((ChangeNumFragment) page(centre)).titleView.getTvRight().performClick();
        settle();
        type(centre, "etName", "第二个号");
        click(centre, "btnAdd");
        ChangeNumFragment change = (ChangeNumFragment) page(centre);
        // Two entries: the one that already existed plus the one just added.
        assertEquals(2, change.adapter.getCount());
        clickRow(centre, "grid", 1);
        // Tapping grid cell 1 asks for confirmation. Only the positive button performs the switch,
        // which reports that sub-account's uid and closes the screen.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(heard.toString().endsWith("switch:" + change.smallList.get(1).getUid() + ";"));
        assertTrue(centre.isFinishing());
    }

    @Test
    public void finishAllLeavesTheGameAndSwitchAccountLogsOut() throws Exception {
        LFLib.setChangeAmountListener(new Heard("amount"));
        login();
        LFWealActivity centre = openCentre();
        // Closing all SDK screens must finish the centre but leave the game activity running.
        LFLib.KyzhFinishAllActivity();
        assertTrue(centre.isFinishing());
        assertFalse(game.isFinishing());
        // An activity that has been created and then destroyed must not remain in
        // LFSdk.finishActivitys.
        Activity gone = Robolectric.buildActivity(Activity.class).setup().destroy().get();
        assertFalse(LFSdk.finishActivitys.contains(gone));
        centre = openCentre();
        // Switching account from this screen must fire the amount listener, end the session and
        // close the screen.
        click(centre, "tvSwitch");
        assertTrue(heard.toString().endsWith("amount;"));
        assertFalse(SdkGlobals.loggedIn);
        assertTrue(centre.isFinishing());
    }
}
