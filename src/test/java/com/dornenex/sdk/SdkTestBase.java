/*
 * Sets up the SDK tests. Before each test it resets the static state of several SDK classes,
 * starts a fresh local server on the SDK's configured port with app 10001, and builds a plain
 * Activity that plays the game; after each test it stops the server. Helpers move the SDK forward
 * one step at a time: every action on a view or list row ends with settle, which runs the main
 * looper until the SDK's worker threads are done. started picks up the Activity the SDK just asked
 * to open. toSubAccounts chains init, fast login and real-name submission, and login then also
 * picks the first sub-account.
 */
package com.dornenex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dornenex.sdk.beans.NoticeBean;
import com.dornenex.sdk.floatview.FloatView;
import com.dornenex.sdk.init.LFLib;
import com.dornenex.sdk.init.LFSdk;
import com.dornenex.sdk.listener.AccountListener;
import com.dornenex.sdk.listener.EmptyListener;
import com.dornenex.sdk.listener.GuestLoginListener;
import com.dornenex.sdk.listener.InitListener;
import com.dornenex.sdk.listener.LogoutListener;
import com.dornenex.sdk.listener.NoticeListener;
import com.dornenex.sdk.listener.PayListener;
import com.dornenex.sdk.pager.login.LFLoginActivity;
import com.dornenex.sdk.pager.weal.LFWealActivity;
import com.dornenex.sdk.utils.CPResourceUtil;
import com.dornenex.sdk.utils.dialog.DialogManager;
import com.dornenex.sdk.utils.dialog.LoadDialog;
import com.dornenex.sdk.utils.eventbus.EventBus;
import com.dornenex.stub.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Starts the stand-in server, a plain game Activity, and clears the SDK's static state, which
 * outlives a test in Robolectric's shared class loader.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * Rebuilt for every test, so users, orders and SMS codes never carry over.
     */
    protected SdkServer server;
    /**
     * Settings of the registered app; a test can change its public fields to alter what app/check
     * and app/config return.
     */
    protected SdkServer.App app;
    /**
     * Host Activity passed to the SDK for init, payment and the floating view.
     */
    protected Activity game;
    /**
     * Log of listener calls written by Heard; tests compare it as a whole or clear it with
     * setLength(0).
     */
    protected final StringBuilder heard = new StringBuilder();

    @Before
    public void startGame() throws Exception {
        // Non-final static fields of these classes are set back to false when they are boolean and
        // to null otherwise, so a flag or instance left by an earlier test does not reach this
        // one.
        for (Class<?> c : new Class<?>[]{SdkGlobals.class, LFLib.class, DialogManager.class, EventBus.class, FloatView.class, LoadDialog.class}) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, field.getType() == boolean.class ? false : null);
                }
            }
        }
        // LFSdk's activity lists are emptied here as well.
        LFSdk.activitys.clear();
        LFSdk.finishActivitys.clear();
        // Reads the same kyzh_host.txt the SDK uses, so the server listens on the port the SDK
        // will call.
        server = new SdkServer(LFLib.readTextFile(RuntimeEnvironment.getApplication(), "kyzh_host.txt"));
        // The appid and keys must match those init() passes, or every signed request fails with a
        // signature error.
        app = server.addApp("10001", "login-key", "pay-key");
        // setup() takes the Activity through create, start and resume, so it can host SDK views
        // and start other activities.
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until no SDK request or download is in flight. */
    public static void settle() throws InterruptedException {
        // Up to 1000 rounds with a 10 ms sleep each, so it gives up after at least about 10
        // seconds.
        for (int i = 0; i < 1000; i++) {
            // Idling runs the callbacks already posted to the main looper, including results
            // handed back by a worker thread.
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = false;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // A request or download counts as in flight while any thread whose name starts
                // with kyzh is alive.
                busy |= thread.getName().startsWith("kyzh");
            }
            // Both checks are needed: a worker may post its result after the idle above, which
            // leaves the looper busy although no kyzh thread remains.
            if (!busy && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("the SDK did not settle");
    }

    protected void init() throws InterruptedException {
        LFLib.init(game, "10001", "login-key", "pay-key", false, false, new Heard("init"));
        // Lets the init requests finish before asserting that the SDK marked itself initialized.
        settle();
        assertTrue(SdkGlobals.initDone);
    }

    /** Builds the activity that the SDK asked to start last. */
    protected <T extends Activity> T started(Class<T> type) throws InterruptedException {
        // Each call takes the oldest start request not yet taken, so calls have to follow the
        // SDK's starts in order.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Passing the intent keeps the extras the SDK put on it; settle lets the new screen's
        // first requests finish.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Sets the text directly, without key events; the id is a resource name that CPResourceUtil
     * resolves.
     */
    protected static void type(Activity activity, String id, String text) {
        ((TextView) activity.findViewById(CPResourceUtil.getId(id))).setText(text);
    }

    protected static void click(Activity activity, String id) throws InterruptedException {
        // Settling after the click lets the server's answer reach the screen before the test
        // checks it.
        activity.findViewById(CPResourceUtil.getId(id)).performClick();
        settle();
    }

    protected static void clickRow(Activity activity, String id, int position) throws InterruptedException {
        ListView list = activity.findViewById(CPResourceUtil.getId(id));
        // Builds the row's view from the adapter and passes the position as the id too, so the
        // list's OnItemClickListener runs as it would for a tap.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }

    protected static boolean shows(Activity activity, String id) {
        // True only if a view with that resource name is in the Activity's hierarchy now.
        return activity.findViewById(CPResourceUtil.getId(id)) != null;
    }

    /** Starts login as the game does: fast login and the real-name check lead to the sub-accounts. */
    protected LFLoginActivity toSubAccounts() throws InterruptedException {
        init();
        LFLib.startLogin(new Heard("login"));
        LFLoginActivity page = started(LFLoginActivity.class);
        // Fast login makes the server create a new user with one sub-account.
        click(page, "btnFast");
        type(page, "etName", "张三");
        // The name is not empty and the number matches the server's pattern of 17 digits plus a
        // digit or X, so user/verify succeeds.
        type(page, "etIdCard", "11010519491231002X");
        click(page, "btnSubmit");
        return page;
    }

    protected LFLoginActivity login() throws InterruptedException {
        LFLoginActivity page = toSubAccounts();
        // Row 0 is the sub-account the server creates with every new user, so choosing it
        // completes login.
        clickRow(page, "listSmall", 0);
        return page;
    }

    protected LFWealActivity openCentre() throws InterruptedException {
        // The floating view leads into the user centre; started asserts that the click opened
        // LFWealActivity.
        FloatView.getInstance(game).performClick();
        return started(LFWealActivity.class);
    }

    protected static String text(Activity activity, String id) {
        return ((TextView) activity.findViewById(CPResourceUtil.getId(id))).getText().toString();
    }

    /** Writes what each SDK listener hears into heard, after the given label. */
    protected class Heard implements AccountListener, GuestLoginListener, LogoutListener, PayListener, InitListener, NoticeListener, EmptyListener {
        /**
         * Prefix written before every entry, so calls from different listeners stay apart in the
         * one log.
         */
        private final String label;

        protected Heard(String label) {
            this.label = label;
        }

        @Override
        public void success() {
            heard.append(label).append(';');
        }

        @Override
        public void notice() {
            // Notices are written the same way as success(), as "label;".
            success();
        }

        @Override
        public void success(String token, String uid) {
            // Only the uid is written; the token is left out.
            heard.append(label).append(':').append(uid).append(';');
        }

        @Override
        public void onSuccess(NoticeBean.Data data) {
            // Writes the notice title in the form "label:title;".
            heard.append(label).append(':').append(data.getTitle()).append(';');
        }

        @Override
        public void error(String error) {
            // Errors read "label error:message;", e.g. "pay error:订单未支付;" as PayTest expects.
            heard.append(label).append(" error:").append(error).append(';');
        }
    }
}
