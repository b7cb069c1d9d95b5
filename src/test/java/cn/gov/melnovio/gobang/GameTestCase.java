/*
 * Helpers shared by the game tests. Before each test every sound is given fixed media info. A cell
 * counts as occupied when its bead has a non-null bitmap, and put, clear and filled work on that
 * bitmap directly. tap turns cell indices into screen coordinates from BeadBoard's scale and cell
 * size, then drains the main looper. waitFor polls until a timer thread has finished its work.
 * gameService and sound read Gobang's private fields by reflection.
 */
package cn.gov.melnovio.gobang;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;

import cn.gov.melnovio.gobang.domain.BeadBoard;
import cn.gov.melnovio.gobang.service.GameService;
import cn.gov.melnovio.gobang.util.Constant;
import cn.gov.melnovio.gobang.view.GameView;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * What the tests share: the host's media info, starting Gobang, taps on cells and waiting for the
 * game's timers.
 */
public abstract class GameTestCase {

    /**
     * Runs before every test in every subclass. Each data source gets the same info: 1000 ms long
     * and no preparation delay.
     */
    @Before
    public void giveMediaInfo() {
        // Robolectric decodes no audio: it is told each sound's length instead.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    static Gobang startGobang() {
        return Robolectric.buildActivity(Gobang.class).setup().get();
    }

    /** Idles the main looper until done holds; the game's timers run on their own threads. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // done gets ten seconds in all. It is first checked after one idle, so a condition that
        // already holds returns without sleeping.
        long end = System.currentTimeMillis() + 10000;
        ShadowLooper.idleMainLooper();
        while (!done.getAsBoolean()) {
            // Fails the test once the deadline passes. Otherwise it sleeps 10 ms so the timer
            // threads can post work, then idles so that work runs.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Taps the centre of cell (x, y) on game_view. */
    static void tap(Gobang gobang, int x, int y) {
        GameView view = gobang.findViewById(R.id.game_view);
        BeadBoard board = view.getBeadBoard();
        // Half of the scaled left-right margin is used as the offset on both axes. For example,
        // cell (0, 0) is tapped at margin plus half a cell width and half a cell height.
        float margin = board.getScale() * Constant.LEFT_RIGHT_SPACE / 2;
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                margin + (x + 0.5f) * board.getGridWidth(), margin + (y + 0.5f) * board.getGridHeight(), 0);
        view.dispatchTouchEvent(event);
        // Idles so that anything the touch posted runs before the caller checks the result.
        ShadowLooper.idleMainLooper();
    }

    static BeadBoard board(Gobang gobang) {
        return ((GameView) gobang.findViewById(R.id.game_view)).getBeadBoard();
    }

    /**
     * Only the bitmaps are cleared, so each cell's color field keeps its old value.
     */
    static void clear(BeadBoard board) {
        for (int x = 0; x < Constant.GRID_SIZE; x++) {
            for (int y = 0; y < Constant.GRID_SIZE; y++) {
                board.beads[x][y].setBitmap(null);
            }
        }
    }

    /** Puts a bead of Constant.ICON_FLAGS[kind] on cell (x, y). */
    static void put(BeadBoard board, int x, int y, int kind) {
        // filled looks only at whether the bitmap is null. The bead's kind is carried by color, so
        // kind must index into ICON_FLAGS.
        board.beads[x][y].setBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        board.beads[x][y].color = Constant.ICON_FLAGS[kind];
    }

    static int filled(BeadBoard board) {
        int count = 0;
        for (int x = 0; x < Constant.GRID_SIZE; x++) {
            for (int y = 0; y < Constant.GRID_SIZE; y++) {
                count += board.beads[x][y].getBitmap() != null ? 1 : 0;
            }
        }
        return count;
    }

    static GameService gameService(Gobang gobang) {
        // The name must match Gobang's field exactly. A rename fails at run time, not at compile
        // time.
        return (GameService) field(gobang, "gameService");
    }

    /** Gobang's sound effects: 0 select, 1 clear, 2 error. */
    static MediaPlayer sound(Gobang gobang, int index) {
        return ((MediaPlayer[]) field(gobang, "medias"))[index];
    }

    private static Object field(Gobang gobang, String name) {
        try {
            java.lang.reflect.Field field = Gobang.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(gobang);
        } catch (ReflectiveOperationException ex) {
            // Wraps reflection failures so the test fails without each helper declaring checked
            // exceptions.
            throw new AssertionError(ex);
        }
    }
}
