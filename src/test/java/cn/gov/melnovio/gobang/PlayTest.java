/*
 * Plays whole moves through the real Gobang activity. Each test clears the board and puts beads
 * where it needs them, then taps cells as a player would. Moves, clears and blinking run on timer
 * threads, so results are awaited with waitFor rather than checked right after a tap. Sound
 * indices follow GameTestCase.sound: 0 select, 1 clear, 2 error.
 */
package cn.gov.melnovio.gobang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.TextView;

import cn.gov.melnovio.gobang.domain.Bead;
import cn.gov.melnovio.gobang.domain.BeadBoard;
import cn.gov.melnovio.gobang.util.Constant;
import cn.gov.melnovio.gobang.util.FileUtil;
import cn.gov.melnovio.gobang.view.GameView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Play through Gobang as a player taps: select, move, clear and score, new beads, game over.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTest extends GameTestCase {

    @Test
    public void tapOnBeadSelectsItBlinkingWithSound() throws Exception {
        ActivityController<Gobang> controller = Robolectric.buildActivity(Gobang.class).setup();
        Gobang gobang = controller.get();
        BeadBoard board = board(gobang);
        GameView view = gobang.findViewById(R.id.game_view);
        clear(board);
        tap(gobang, 3, 3);
        // A tap on an empty cell with nothing selected selects nothing.
        assertNull(view.getSelectedBead());

        put(board, 3, 3, 2);
        tap(gobang, 3, 3);
        assertEquals(board.beads[3][3], view.getSelectedBead());
        assertTrue(sound(gobang, 0).isPlaying());
        // The blink toggles isFlag on a timer. Waiting for false and then true proves at least one
        // full toggle cycle.
        waitFor(() -> !view.isFlag);
        waitFor(() -> view.isFlag);

        // Drives the activity through to destroy, then sleeps, idles and sleeps again. The final
        // check demands that nothing new was queued on the main looper meanwhile.
        controller.pause().stop().destroy();
        Thread.sleep(150);
        ShadowLooper.idleMainLooper();
        Thread.sleep(300);
        assertTrue("the blink goes on after destroy", shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void selectedBeadMovesToReachableCellOnly() throws Exception {
        Gobang gobang = startGobang();
        BeadBoard board = board(gobang);
        GameView view = gobang.findViewById(R.id.game_view);
        clear(board);
        put(board, 4, 4, 1);
        // These two beads wall off the corner (0, 0), so the bead at (4, 4) has no path there.
        put(board, 1, 0, 0);
        put(board, 0, 1, 0);
        tap(gobang, 4, 4);
        tap(gobang, 0, 0);
        // An unreachable target plays the error sound, drops the selection and leaves the bead
        // where it was. Its color is still ICON_FLAGS[1], which the assertion expects to be ○.
        assertTrue(sound(gobang, 2).isPlaying());
        assertNull(view.getSelectedBead());
        assertEquals("○", board.beads[4][4].color);

        tap(gobang, 4, 4);
        tap(gobang, 4, 8);
        // Column 4 is clear from row 4 to row 8. The move plays out on a timer, so the test waits
        // for the bead to arrive.
        waitFor(() -> "○".equals(board.beads[4][8].color));
        assertNull(board.beads[4][4].getBitmap());
        // A vacated cell loses its bitmap and its color is set to "A", the same value clearBead
        // leaves in RulesTest.
        assertEquals("A", board.beads[4][4].color);
    }

    @Test
    public void lineOfFiveBlinksClearsAndScores() throws Exception {
        Gobang gobang = startGobang();
        BeadBoard board = board(gobang);
        clear(board);
        for (int x = 1; x <= 4; x++) {
            put(board, x, 4, 0);
        }
        put(board, 5, 6, 0);
        tap(gobang, 5, 6);
        // Moving the bead at (5, 6) to (5, 4) completes cells 1 to 5 of row 4. One line of five
        // scores 5 × 2 × 1 = 10.
        tap(gobang, 5, 4);
        TextView score = gobang.findViewById(R.id.score_view);
        waitFor(() -> "10".equals(score.getText().toString()));
        assertEquals("+10", ShadowToast.getTextOfLatestToast());
        // Every bead on the board was in the line, so an empty board shows that no upcoming beads
        // were placed after a clearing move.
        assertEquals(0, filled(board));
        assertTrue(sound(gobang, 1).isPlaying());
    }

    @Test
    public void moveThatClearsNothingPlacesUpcomingBeadsPartlyOnThePath() throws Exception {
        Gobang gobang = startGobang();
        BeadBoard board = board(gobang);
        clear(board);
        put(board, 0, 0, 3);
        // Copied so the snapshot keeps the old upcoming beads whatever later happens to the
        // service's list.
        List<Bead> upcoming = new ArrayList<Bead>(gameService(gobang).getPrepareBeads());
        tap(gobang, 0, 0);
        tap(gobang, 0, 8);
        // The moved bead plus three placed beads make 4. The first upcoming bead must also have
        // left the service's list.
        waitFor(() -> filled(board) == 4 && !gameService(gobang).getPrepareBeads().contains(upcoming.get(0)));
        int onPath = 0;
        for (Bead bead : upcoming) {
            // Each upcoming bead lands on the very cell and with the very color it announced.
            assertEquals(bead.color, board.beads[bead.x][bead.y].color);
            // Counts the beads placed on the cells the move passed through, (0, 1) to (0, 7).
            onPath += bead.x == 0 && bead.y > 0 && bead.y < 8 ? 1 : 0;
        }
        assertTrue(onPath >= 2);
        assertEquals(3, gameService(gobang).getPrepareBeads().size());
        for (Bead bead : gameService(gobang).getPrepareBeads()) {
            // The new upcoming beads must be new objects. Identity is compared, not equality.
            assertFalse(upcoming.stream().anyMatch(old -> old == bead));
        }
    }

    @Test
    public void fullBoardEndsGameKeepsHighScoreAndRestarts() throws Exception {
        Gobang gobang = startGobang();
        BeadBoard board = board(gobang);
        // No two neighbours share a kind in any direction, so no line forms.
        for (int x = 0; x < Constant.GRID_SIZE; x++) {
            for (int y = 0; y < Constant.GRID_SIZE; y++) {
                // For example, the step right adds 1 to the kind, the step down adds 3, the step
                // down-right adds 4 and the step down-left adds 2 (mod 6), so no step ever gives
                // the same kind.
                put(board, x, y, (x + 3 * y) % 6);
            }
        }
        board.beads[0][0].setBitmap(null);
        board.beads[8][8].setBitmap(null);
        // Sets the running total directly so the game-over toast, the saved file and the
        // high-score view all show 30.
        gameService(gobang).totalScore = 30;
        tap(gobang, 1, 0);
        // Moving (1, 0) into (0, 0) makes no line and leaves only (1, 0) and (8, 8) empty. The
        // test expects the game to end here.
        tap(gobang, 0, 0);
        waitFor(() -> "本次累计得分：30".equals(ShadowToast.getTextOfLatestToast()));
        Vibrator vibrator = (Vibrator) gobang.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(1000, shadowOf(vibrator).getMilliseconds());
        assertEquals("30", FileUtil.read(gobang));
        assertEquals("历史最高分：30", ((TextView) gobang.findViewById(R.id.hist_view)).getText().toString());
        assertEquals("0", ((TextView) gobang.findViewById(R.id.score_view)).getText().toString());
        // After game over the board restarts with 5 beads and the score resets to 0.
        assertEquals(5, filled(board));

        Gobang next = startGobang();
        // A fresh activity must read the saved high score back.
        assertEquals("历史最高分：30", ((TextView) next.findViewById(R.id.hist_view)).getText().toString());
    }
}
