/*
 * Tests the LFLib calls a game makes after init: role reporting, the latest-notice query and
 * logout. The expected strings show each Heard callback appending its tag, then ":" or " error:"
 * with a value when there is one, then ";". This lets one assertion check the order of every
 * event.
 */
package com.dornenex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.dornenex.sdk.init.LFLib;
import com.dornenex.sdk.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GameCallsTest extends SdkTestBase {

    @Test
    public void roleReportNeedsALoggedInSubAccount() throws Exception {
        init();
        // Before login no sub-account is selected, so the report is refused with a toast and the
        // role callback never runs.
        LFLib.pushRoleInfo("勇者", "c1", "10", "0", "1", "一区", new Heard("role"));
        assertEquals("没有选择小号", ShadowToast.getTextOfLatestToast());
        login();
        // Clears the init and login entries so that only the role callback is compared.
        heard.setLength(0);
        LFLib.pushRoleInfo("勇者", "c1", "10", "0", "1", "一区", new Heard("role"));
        settle();
        assertEquals("role;", heard.toString());
    }

    @Test
    public void noticeHandsOnTheNewestOne() throws Exception {
        init();
        // With no notices the callback receives an error. After two notices are added, only the
        // one added last is delivered, which gives "notice:" followed by the second title.
        LFLib.noticeID(game, new Heard("notice"));
        settle();
        server.addNotice("停服维护", "周二停服");
        server.addNotice("新版本", "新版本上线");
        LFLib.noticeID(game, new Heard("notice"));
        settle();
        assertEquals("init;notice error:暂无公告;notice:新版本;", heard.toString());
    }

    @Test
    public void logOutClearsTheSessionButKeepsConsent() throws Exception {
        login();
        // Consent is stored first so the test can show that logout wipes the token and session but
        // keeps the consent flag.
        SPUtils.setSPFirstShow();
        LFLib.logOut(new Heard("logout"));
        assertEquals("", SdkGlobals.userToken);
        assertNull(SdkGlobals.selectedAccount);
        assertFalse(SdkGlobals.loggedIn);
        assertEquals("", SPUtils.getSPAccountToken());
        assertFalse(SPUtils.getSPFirstShow());
        // Only the part from the logout entry on is compared, because init and login wrote earlier
        // entries.
        assertEquals("logout;", heard.substring(heard.indexOf("logout")));
    }
}
