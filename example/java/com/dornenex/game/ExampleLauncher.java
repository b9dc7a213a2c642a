/*
 * Runs the example game end to end inside a Robolectric test. An SdkServer is set up with the
 * example's app id and keys, then GameActivity is created and started. The game screen and the
 * latest dialog are then drawn into one PNG. The server is registered before the activity is
 * built, because GameActivity.onCreate starts LFLib.init straight away. Native graphics mode makes
 * the drawing produce real pixels.
 */
package com.dornenex.game;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dornenex.sdk.SdkTestBase;
import com.dornenex.sdk.init.LFLib;
import com.dornenex.stub.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the stand-in server on the port of assets/kyzh_host.txt, then the example game under
 * Robolectric; prints the SDK's log and saves target/example.png once the privacy dialog shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleLauncher {

    @Test
    public void run() throws Exception {
        // Routes android.util.Log output, the SDK's included, to standard output so it shows in
        // the test run.
        ShadowLog.stream = System.out;
        // The server gets the text of the same asset, kyzh_host.txt, that ConfigLoader.prepare
        // later reads and trims as the SDK's host.
        SdkServer server = new SdkServer(LFLib.readTextFile(RuntimeEnvironment.getApplication(), "kyzh_host.txt"));
        // Uses the very constants GameActivity passes to LFLib.init, so both sides hold the same
        // app id and keys.
        server.addApp(GameActivity.APP_ID, GameActivity.LOGIN_KEY, GameActivity.PAY_KEY);
        try {
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            SdkTestBase.settle();
            View screen = game.getWindow().getDecorView();
            Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(shot);
            screen.draw(canvas);
            // The dialog is its own window, outside the activity's decor view, so it is drawn
            // separately onto the same canvas.
            Dialog dialog = ShadowDialog.getLatestDialog();
            View window = dialog.getWindow().getDecorView();
            // Centres the dialog over the screen: a 1080 by 1920 screen and a 900 by 600 dialog
            // shift the canvas by 90 and 660.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            // A relative path, resolved against the test's working directory.
            File file = new File("target/example.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getAbsolutePath());
        } finally {
            // Runs even when a step above throws, so the server is stopped either way.
            server.stop();
        }
    }
}
