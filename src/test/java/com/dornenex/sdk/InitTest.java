/*
 * Tests SDK initialisation: the chain of dialogs a successful init shows, failure on a wrong
 * signing key, and the privacy prompt that asks only once. agree checks the newest AlertDialog's
 * title, presses its positive button and then settles the pending work.
 */
package com.dornenex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dornenex.sdk.init.LFLib;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class InitTest extends SdkTestBase {

    private void agree(String title) throws InterruptedException {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, org.robolectric.Shadows.shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void initShowsPrivacyNoticeAndTipsThenSucceeds() throws Exception {
        // The init arguments are the app id, the login key, the pay key and two flags. With both
        // flags true, the privacy, notice and tips dialogs all appear in turn.
        LFLib.init(game, "10001", "login-key", "pay-key", true, true, new Heard("init"));
        settle();
        // The host must point at the local fake server.
        assertEquals("http://127.0.0.1:18930/", SdkGlobals.host);
        agree("隐私政策");
        agree("游戏公告");
        // Agreeing to the first two dialogs is not enough; the init callback waits for the last
        // one.
        assertEquals("", heard.toString());
        agree("健康游戏忠告");
        assertEquals("init;", heard.toString());
    }

    @Test
    public void wrongKeyFailsAndLoginIsRefused() throws Exception {
        LFLib.init(game, "10001", "wrong-key", "pay-key", true, false, new Heard("init"));
        settle();
        // With a wrong key no dialog is left showing, and a signature-error toast appears.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("签名错误，应用校验失败", ShadowToast.getTextOfLatestToast());
        assertFalse(SdkGlobals.appInfoValid);
        // Because appInfoValid stayed false, startLogin is refused with a toast and never reaches
        // the login callback.
        LFLib.startLogin(new Heard("login"));
        assertEquals(" 游戏接入异常 ，初始化失败", ShadowToast.getTextOfLatestToast());
        assertEquals("", heard.toString());
    }

    @Test
    public void privacyDialogAsksOnceThenAnswersAtOnce() throws Exception {
        LFLib.showPrivacyDialog(game, new Heard("privacy"));
        settle();
        assertEquals("", heard.toString());
        agree("温馨提示");
        // Consent is now stored, so the second call answers at once, without settle, and heard
        // holds two entries.
        LFLib.showPrivacyDialog(game, new Heard("privacy"));
        assertEquals("privacy;privacy;", heard.toString());
    }
}
