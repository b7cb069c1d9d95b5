/*
 * Tests the launch. Welcome starts Gobang from a timer and finishes once paused. Gobang opens with
 * five beads on the board, three upcoming and both score views at zero. Pausing Welcome before its
 * timer fires must stop the game from being started at all.
 */
package cn.gov.melnovio.gobang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: Welcome, the launcher activity, opens Gobang with a fresh board.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends GameTestCase {

    @Test
    public void welcomeStartsGobangWithFiveBeadsAndThreeUpcoming() throws Exception {
        ActivityController<Welcome> welcome = Robolectric.buildActivity(Welcome.class).setup();
        // Gobang is started from a timer, not during setup, so the test polls for it.
        waitFor(() -> shadowOf(welcome.get()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(welcome.get()).getNextStartedActivity();
        assertEquals(Gobang.class.getName(), intent.getComponent().getClassName());
        assertFalse(welcome.get().isFinishing());
        welcome.pause();
        // Welcome finishes only when it is paused, not when it starts Gobang.
        assertTrue(welcome.get().isFinishing());

        // Built from Welcome's intent, as it would be on a device.
        Gobang gobang = Robolectric.buildActivity(Gobang.class, intent).setup().get();
        assertEquals(5, filled(board(gobang)));
        assertEquals(3, gameService(gobang).getPrepareBeads().size());
        // Each test starts with fresh app storage, so no high score has been saved yet.
        assertEquals("历史最高分：0", ((TextView) gobang.findViewById(R.id.hist_view)).getText().toString());
        assertEquals("0", ((TextView) gobang.findViewById(R.id.score_view)).getText().toString());
    }

    @Test
    public void leavingWelcomeEarlyStartsNoGame() throws Exception {
        ActivityController<Welcome> welcome = Robolectric.buildActivity(Welcome.class).setup();
        welcome.pause();
        // Sleeps, then drains the looper, so that any pending start would have run by the time of
        // the check.
        Thread.sleep(2000);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(welcome.get()).peekNextStartedActivity());
    }
}
