/*
 * Checks the floating ball's life cycle. It is absent before login and attaches to the content
 * view of an activity started after login. A click opens LFWealActivity showing the user's name,
 * and the ball stays on the screen it was on. The game can remove it and add it back through
 * LFLib.
 */
package com.dornenex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.TextView;

import com.dornenex.sdk.floatview.FloatView;
import com.dornenex.sdk.init.LFLib;
import com.dornenex.sdk.pager.weal.LFWealActivity;
import com.dornenex.sdk.utils.CPResourceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FloatingBallTest extends SdkTestBase {

    @Test
    public void ballShowsOnGameScreensAfterLoginAndOpensTheCentre() throws Exception {
        init();
        FloatView ball = FloatView.getInstance(game);
        // An activity started before login must not receive the ball.
        Robolectric.buildActivity(Activity.class).setup();
        assertNull(ball.getParent());
        login();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(screen.findViewById(android.R.id.content), ball.getParent());
        ball.performClick();
        LFWealActivity centre = started(LFWealActivity.class);
        // Opening the centre does not move the ball off the screen it was attached to.
        assertEquals(screen.findViewById(android.R.id.content), ball.getParent());
        assertEquals(SdkGlobals.userPetName, ((TextView) centre.findViewById(CPResourceUtil.getId("tvName"))).getText().toString());
        // closeFloatingView detaches the ball and openFloatingView attaches it again to the same
        // screen's content view.
        LFLib.closeFloatingView(screen);
        assertNull(ball.getParent());
        LFLib.openFloatingView(screen);
        assertEquals(screen.findViewById(android.R.id.content), ball.getParent());
    }
}
