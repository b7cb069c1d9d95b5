/*
 * Tests background music, sound effects, the options menu and exiting. Music is driven by
 * MUSIC_ACTION broadcasts whose which extra carries a Constant code. sendMusic plays the part of a
 * sender toward MusicService. musicBroadcasts reads back what Gobang itself sent on pause, resume
 * and menu clicks. The sound-effect switch is observed through the select sound, and the Back key
 * through the latest AlertDialog.
 */
package cn.gov.melnovio.gobang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;

import cn.gov.melnovio.gobang.domain.BeadBoard;
import cn.gov.melnovio.gobang.util.Constant;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The music service, Gobang's options menu and the Back key's exit question.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuMusicTest extends GameTestCase {

    private static void sendMusic(int which) {
        // which carries one of the Constant music or sound-effect codes.
        Intent intent = new Intent(Constant.MUSIC_ACTION).putExtra("which", which);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Idles so the registered receiver handles the broadcast before the test asserts.
        ShadowLooper.idleMainLooper();
    }

    /** The which extras of the music broadcasts sent since the last call. */
    private static List<Integer> musicBroadcasts() {
        // Robolectric records every broadcast sent. Those with another action are dropped, and a
        // broadcast without which shows up as -1.
        List<Intent> intents = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        List<Integer> codes = intents.stream()
                .filter(intent -> Constant.MUSIC_ACTION.equals(intent.getAction()))
                .map(intent -> intent.getIntExtra("which", -1)).collect(Collectors.toList());
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        return codes;
    }

    @Test
    public void musicServiceLoopsPausesResumesAndReleases() {
        // Creating the service must already start its player, looping.
        ServiceController<MusicService> controller = Robolectric.buildService(MusicService.class).create();
        MediaPlayer player = controller.get().mediaPlayer;
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        sendMusic(Constant.MUSIC_CLOSE);
        assertFalse(player.isPlaying());
        // A sound-effect code must leave the paused music paused.
        sendMusic(Constant.SOUND_EFFECT_CLOSE);
        assertFalse(player.isPlaying());
        sendMusic(Constant.MUSIC_OPEN);
        assertTrue(player.isPlaying());
        controller.destroy();
        // Destroying the service must release the player, which puts it in the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void gobangRunsMusicPausingAndResumingUntilTurnedOff() {
        ActivityController<Gobang> controller = Robolectric.buildActivity(Gobang.class).setup();
        Application application = RuntimeEnvironment.getApplication();
        // setup must have started MusicService.
        assertEquals(MusicService.class.getName(),
                shadowOf(application).getNextStartedService().getComponent().getClassName());
        // Drops the broadcasts sent during startup, so the next assertion sees only pause and
        // resume.
        musicBroadcasts();
        controller.pause();
        controller.resume();
        // Pausing sends MUSIC_CLOSE and resuming sends MUSIC_OPEN, in that order.
        assertEquals(List.of(Constant.MUSIC_CLOSE, Constant.MUSIC_OPEN), musicBroadcasts());

        // Menu items are clicked by id, and the ids equal these Constant codes. Turning music off
        // sends one MUSIC_CLOSE.
        shadowOf(controller.get()).clickMenuItem(Constant.MUSIC_CLOSE);
        assertEquals(List.of(Constant.MUSIC_CLOSE), musicBroadcasts());
        controller.pause();
        controller.resume();
        // While music is off, pausing and resuming send nothing.
        assertTrue(musicBroadcasts().isEmpty());

        shadowOf(controller.get()).clickMenuItem(Constant.MUSIC_OPEN);
        controller.pause();
        // Turning music back on sends MUSIC_OPEN, and the next pause sends MUSIC_CLOSE again.
        assertEquals(List.of(Constant.MUSIC_OPEN, Constant.MUSIC_CLOSE), musicBroadcasts());

        controller.destroy();
        // Destroying Gobang must stop the service it started.
        assertEquals(MusicService.class.getName(),
                shadowOf(application).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void menuTurnsSoundEffectsOffAndOnAndExits() {
        Gobang gobang = startGobang();
        BeadBoard board = board(gobang);
        clear(board);
        // Gives the taps a bead to select on an otherwise empty board.
        put(board, 2, 2, 0);
        shadowOf(gobang).clickMenuItem(Constant.SOUND_EFFECT_CLOSE);
        tap(gobang, 2, 2);
        // With sound effects off, selecting the bead plays no select sound.
        assertFalse(sound(gobang, 0).isPlaying());
        shadowOf(gobang).clickMenuItem(Constant.SOUND_EFFECT_OPEN);
        tap(gobang, 2, 2);
        // Once effects are back on, tapping the bead plays the select sound.
        assertTrue(sound(gobang, 0).isPlaying());

        shadowOf(gobang).clickMenuItem(Constant.EXIT_SYSTEM);
        assertTrue(gobang.isFinishing());
    }

    @Test
    public void backAsksBeforeLeaving() {
        Gobang gobang = startGobang();
        // The Back key must raise a question instead of leaving at once.
        gobang.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要退出五子连珠游戏？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idles so the dismissal is processed before the dialog's state is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(gobang.isFinishing());

        gobang.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The second Back press builds a new dialog, so it is fetched again before its positive
        // button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(gobang.isFinishing());
    }
}
