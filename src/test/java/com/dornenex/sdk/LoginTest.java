/*
 * Robolectric tests for LFLoginActivity. They cover fast login through the real-name step to the
 * game, and the account, phone and register forms with their error toasts. They also cover reuse
 * or clearing of a stored token, handing login off to the platform app, and the sub-account list.
 * Reaching the etIdCard field counts as reaching the real-name step.
 */
package com.dornenex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ListView;

import com.dornenex.sdk.init.LFLib;
import com.dornenex.sdk.pager.login.LFLoginActivity;
import com.dornenex.sdk.utils.CPResourceUtil;
import com.dornenex.sdk.utils.SPUtils;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

public class LoginTest extends SdkTestBase {

    @Test
    public void fastLoginThroughRealNameAndSubAccountReachesTheGame() throws Exception {
        LFLoginActivity page = login();
        // The fast-login toast must show an account made of dn plus digits, followed by a
        // password.
        assertTrue(ShadowToast.getTextOfLatestToast().matches("账号：dn\\d+ 密码：\\w+"));
        // The init entry is stripped so only the login callback is compared, and it must carry the
        // selected sub-account's uid.
        assertEquals("login:" + SdkGlobals.selectedAccount.getUid() + ";", heard.toString().replace("init;", ""));
        assertTrue(SdkGlobals.loggedIn);
        // The session token must be the selected sub-account's own token.
        assertEquals(SdkGlobals.selectedAccount.getToken(), SdkGlobals.userToken);
        assertTrue(page.isFinishing());
    }

    /**
     * Seeds the user alice before init and opens the login page. firstLogin chooses the first
     * form: the tests use 2 for the account form and 1 for the phone form, as their clicks show.
     */
    private LFLoginActivity firstPage(int firstLogin) throws InterruptedException {
        app.firstLogin = firstLogin;
        server.addUser("alice", "secret");
        init();
        LFLib.startLogin(new Heard("login"));
        return started(LFLoginActivity.class);
    }

    @Test
    public void accountLoginShowsMistakesThenLogsIn() throws Exception {
        LFLoginActivity page = firstPage(2);
        // Empty fields are refused before any request; a wrong password is then refused by the
        // server, and the right one moves on to the real-name step.
        click(page, "btnLogin");
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        type(page, "etAccount", "alice");
        type(page, "etPassword", "wrong");
        click(page, "btnLogin");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        type(page, "etPassword", "secret");
        click(page, "btnLogin");
        assertTrue(shows(page, "etIdCard"));
    }

    @Test
    public void phoneLoginRefusesAWrongCodeThenLogsIn() throws Exception {
        LFLoginActivity page = firstPage(1);
        type(page, "etPhone", "13800000000");
        click(page, "tvSend");
        String code = server.smsCode("13800000000");
        // Picks a code that is sure to differ from the real one: if the server's code happens to
        // be 123456, 654321 is typed instead.
        type(page, "etCode", code.equals("123456") ? "654321" : "123456");
        click(page, "btnLogin");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // After a wrong code the phone form stays open.
        assertTrue(shows(page, "etCode"));
        // A fresh code is requested and read back from the server before the right one is typed.
        click(page, "tvSend");
        type(page, "etCode", server.smsCode("13800000000"));
        click(page, "btnLogin");
        assertTrue(shows(page, "etIdCard"));
    }

    @Test
    public void registerRefusesATakenNameAndRealNameRefusesABadNumber() throws Exception {
        LFLoginActivity page = firstPage(2);
        click(page, "tvRegister");
        type(page, "etAccount", "alice");
        type(page, "etPassword", "x");
        // alice, seeded by firstPage, is refused as taken. Changing only the name to dave then
        // registers and moves on to the real-name form.
        click(page, "btnRegister");
        assertEquals("账号已存在", ShadowToast.getTextOfLatestToast());
        type(page, "etAccount", "dave");
        click(page, "btnRegister");
        type(page, "etName", "李四");
        // A three-digit ID number is refused, and the real-name form stays open.
        type(page, "etIdCard", "123");
        click(page, "btnSubmit");
        assertEquals("身份证号格式错误", ShadowToast.getTextOfLatestToast());
        assertTrue(shows(page, "etIdCard"));
    }

    @Test
    public void storedTokenLogsInAgainAndARefusedOneIsCleared() throws Exception {
        // The first login stores a token, so the next startLogin goes straight to the sub-account
        // list.
        login();
        LFLib.startLogin(new Heard("login"));
        LFLoginActivity again = started(LFLoginActivity.class);
        assertTrue(shows(again, "listSmall"));
        // A token the server refuses sends the user back to the first login form and is wiped from
        // storage.
        SPUtils.setSPAccountToken("refused");
        LFLib.startLogin(new Heard("login"));
        LFLoginActivity refused = started(LFLoginActivity.class);
        assertTrue(shows(refused, "btnFast"));
        assertEquals("", SPUtils.getSPAccountToken());
    }

    @Test
    public void platformAppReplyLogsIn() throws Exception {
        // androidApp names the platform's login activity, followed by a number after "||", and the
        // test expects that number back as the type extra, 3.
        app.packageName = "com.platform";
        app.androidApp = "com.platform.LoginActivity||3";
        app.appdown = "http://127.0.0.1/download";
        String uid = server.addUser("carol", "pw");
        init();
        LFLib.startLogin(new Heard("login"));
        LFLoginActivity page = started(LFLoginActivity.class);
        // A browser is registered for the download link while the platform activity is not yet
        // installed, so the first tap opens the download page.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(app.appdown)), browser);
        click(page, "btnApp");
        assertEquals(app.appdown, shadowOf(page).getNextStartedActivity().getDataString());
        // Once the platform activity exists, the second tap starts it for a result instead of
        // opening the link.
        shadowOf(page.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.platform", "com.platform.LoginActivity"));
        click(page, "btnApp");
        Intent asked = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(3, asked.getIntExtra("type", 0));
        // Replies with request code 1000, RESULT_OK and the user's uid, the same values
        // KyzhLoginUtils.getLoginByAppUid checks for.
        page.onActivityResult(1000, Activity.RESULT_OK, new Intent().putExtra("uid", uid));
        settle();
        assertTrue(shows(page, "etIdCard"));
    }

    @Test
    @Config(shadows = PlatformBack.class)
    public void subAccountListAddsOneAndSwitchesUser() throws Exception {
        LFLoginActivity page = toSubAccounts();
        click(page, "tvAdd");
        // Back from the add form returns to the list without any login, so heard still holds only
        // the init entry.
        page.onBackPressed();
        settle();
        assertTrue(shows(page, "listSmall"));
        assertEquals("init;", heard.toString());
        click(page, "tvAdd");
        click(page, "btnAdd");
        // An empty name is refused with a toast.
        assertEquals("请输入小号名称", ShadowToast.getTextOfLatestToast());
        type(page, "etName", "第二个号");
        click(page, "btnAdd");
        ListView list = page.findViewById(CPResourceUtil.getId("listSmall"));
        // The list now holds the existing sub-account and the new one.
        assertEquals(2, list.getAdapter().getCount());
        // Switching user must clear the stored token, end the session and return to the fast-login
        // button.
        click(page, "tvSwitch");
        assertTrue(shows(page, "btnFast"));
        assertEquals("", SPUtils.getSPAccountToken());
        assertFalse(SdkGlobals.loggedIn);
    }

    /** Lets Back reach the platform's onBackPressed, which pops a pushed page; Robolectric's finishes. */
    @Implements(Activity.class)
    public static class PlatformBack extends ShadowActivity {
        @Implementation
        protected void onBackPressed() {
            // The @Direct reflector call reaches the real Activity.onBackPressed instead of
            // entering this shadow method again, which would recurse.
            reflector(Back.class, realActivity).onBackPressed();
        }

        @ForType(Activity.class)
        interface Back {
            @Direct
            void onBackPressed();
        }
    }
}
