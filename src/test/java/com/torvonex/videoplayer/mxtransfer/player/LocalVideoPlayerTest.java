/*
 * Opens the local player through its static launch on a cache folder holding two generated MP4
 * clips, and drives it with a simulated clock, touch events and button clicks. Tests advance time
 * through playUntil, which steps the main looper in 50 ms slices; play is the same with no early
 * exit. The clips are built byte by byte from nested MP4 boxes by box, ints and concat. Native
 * graphics mode lets shot draw the window into real PNG files under target.
 */
package com.torvonex.videoplayer.mxtransfer.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.torvonex.videoplayer.mxtransfer.player.view.LocalPlayerControlView;

import mediaplayer.BasePlayer;
import screen.PlayerActivity;

/**
 * The local video player as launch() opens it on a folder of two short clips.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalVideoPlayerTest {

    @Test
    public void playsTheFolderThroughToTheNextClip() throws Exception {
        File folder = folderOfClips();
        LocalVideoPlayerActivity activity = launch(Uri.fromFile(new File(folder, "a.mp4")).toString(), folder.getPath());
        PlayerActivity screen = activity.playerFragment;
        // Allows up to five seconds of simulated time for play to begin; the playlist then holds
        // both clips of the folder.
        assertTrue(playUntil(() -> screen.player.isPlaying(), 5000));
        assertEquals(2, screen.playlist.size());
        LocalPlayerControlView controls = screen.playerView.controller;
        // Screenshots go to files only, for inspection; no assertion reads them.
        shot(activity, "target/player-playing.png");

        // Pausing swaps the visible button: play shows and pause hides.
        controls.pauseButton.performClick();
        play(100);
        assertTrue(!screen.player.isPlaying());
        assertEquals(View.VISIBLE, controls.playButton.getVisibility());
        assertEquals(View.GONE, controls.pauseButton.getVisibility());

        // a scrub to the middle of the bar seeks to the middle of the clip
        View bar = controls.timeBar;
        // A down and an up at the bar's centre seek to about half of the two-second clip. The
        // position must therefore land between 800 and 1200 ms, and the labels show 00:01 of
        // 00:02.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() / 2f);
        play(100);
        long position = screen.player.getCurrentPosition();
        assertTrue("position " + position, position > 800 && position < 1200);
        assertEquals("00:01", controls.positionView.getText().toString());
        assertEquals("00:02", controls.durationView.getText().toString());

        // a tap hides the controls, a second shows them for five seconds; locked, they stay
        tap(screen.playerView);
        assertEquals(View.GONE, controls.getVisibility());
        tap(screen.playerView);
        assertEquals(View.VISIBLE, controls.getVisibility());
        // Locking hides every listed control. After six seconds, longer than the five-second show
        // time, the control view itself is still visible.
        controls.lockButton.performClick();
        for (View view : new View[]{controls.nextButton, controls.backButton, controls.positionView,
                controls.durationView, controls.bottomLayout, controls.playButton, controls.pauseButton}) {
            assertEquals(View.GONE, view.getVisibility());
        }
        shot(activity, "target/player-locked.png");
        play(6000);
        assertEquals(View.VISIBLE, controls.getVisibility());
        // After unlock the same views return; the pause button is left out because the player is
        // still paused.
        controls.lockButton.performClick();
        for (View view : new View[]{controls.nextButton, controls.backButton, controls.positionView,
                controls.durationView, controls.bottomLayout, controls.playButton}) {
            assertEquals(View.VISIBLE, view.getVisibility());
        }

        // played to its end, the countdown runs on the play button, then the second clip plays
        controls.playButton.performClick();
        assertTrue(playUntil(() -> screen.player.isEnded(), 5000));
        assertEquals(CountDownButton.TimerState.STATE_STARTED, controls.playButton.getState());
        play(3000);
        shot(activity, "target/player-countdown.png");
        // Allows up to ten more seconds for the second entry to become current and play; its URI
        // must be the file URI of b.mp4.
        assertTrue(playUntil(() -> screen.currentIndex == 1 && screen.player.isPlaying(), 10000));
        assertEquals(Uri.fromFile(new File(folder, "b.mp4")).toString(), screen.currentItem.uri);
        shot(activity, "target/player-next.png");

        // The back control finishes the activity.
        controls.backButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMissingFileEndsInThePlayersErrorCallback() throws Exception {
        File folder = folderOfClips();
        // A plain path to a file that was never written. The listener is added after setup, and
        // the test waits up to 30 s of simulated time for its onError; the activity must stay open
        // after the error.
        LocalVideoPlayerActivity activity = launch(new File(folder, "gone.mp4").getPath(), folder.getPath());
        Throwable[] error = new Throwable[1];
        activity.playerFragment.player.listeners.add(new BasePlayer.EventListener() {
            @Override
            public void onError(BasePlayer player, Throwable e) {
                error[0] = e;
            }
        });
        assertTrue(playUntil(() -> error[0] != null, 30000));
        assertTrue(!activity.isFinishing());
    }

    /**
     * A plain activity is the caller. The intent it starts must resolve to a declared activity
     * before the player is built from it, so a missing manifest entry fails here.
     */
    private static LocalVideoPlayerActivity launch(String uri, String folder) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        LocalVideoPlayerActivity.launch(caller, uri, "clip", folder);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertNotNull(caller.getPackageManager().resolveActivity(intent, 0));
        return Robolectric.buildActivity(LocalVideoPlayerActivity.class, intent).setup().get();
    }

    /** Idles the main looper in 50 ms steps, in which the player's own thread keeps pace. */
    private static void play(long millis) throws InterruptedException {
        playUntil(() -> false, millis);
    }

    /**
     * Steps at most millis divided by 50 times, checking the condition before each step, and
     * returns its final value, so a timeout gives false; 5000 ms allows up to 100 steps. The 2 ms
     * real sleep per step gives background threads wall time.
     */
    private static boolean playUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        for (long t = 0; t < millis && !condition.getAsBoolean(); t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(2);
        }
        return condition.getAsBoolean();
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now, with no meta state.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void tap(View view) throws InterruptedException {
        // Taps a fixed point near the left edge, then plays 400 ms so that work the tap posts has
        // run before the caller checks.
        touch(view, MotionEvent.ACTION_DOWN, 10, 300);
        touch(view, MotionEvent.ACTION_UP, 10, 300);
        play(400);
    }

    private static void shot(LocalVideoPlayerActivity activity, String file) throws IOException {
        // Draws the whole decor view into a bitmap of its own size; in native graphics mode the
        // pixels are real.
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A folder with two 2 s MP4 clips, a.mp4 and b.mp4, of one video track each. */
    private static File folderOfClips() throws IOException {
        // The folder is reused inside the app's cache; both files get the same bytes and are
        // rewritten on each call.
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clips");
        folder.mkdirs();
        for (String name : new String[]{"a.mp4", "b.mp4"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                out.write(clip());
            }
        }
        return folder;
    }

    /**
     * An MP4 of one avc1 track: two one-second samples (an IDR NAL unit each) at timescale 1000.
     * No decoder reads them here: the player's clock runs through the track's two seconds.
     */
    private static byte[] clip() throws IOException {
        // The ftyp box is 24 bytes: an 8-byte header over "isom", one int and "isomavc1", which is
        // 4 plus 4 plus 8.
        byte[] ftyp = box("ftyp", "isom".getBytes(), ints(0x200), "isomavc1".getBytes());
        byte[] sample = {0, 0, 0, 4, 0x65, (byte) 0x88, (byte) 0x84, 0};
        // The chunk offset inside moov depends on moov's own length, so moov is built once with 0
        // to learn its size and again with the real offset. The size does not change, because the
        // offset is a fixed four-byte int. The offset is ftyp's length plus moov's plus the 8-byte
        // mdat header, where the first sample begins.
        byte[] moov = moov(0);
        moov = moov(ftyp.length + moov.length + 8);
        return concat(ftyp, moov, box("mdat", sample, sample));
    }

    /**
     * Nests the sample table inside the track, media and media information boxes. The offset
     * passed in is the sample table's only chunk offset, so both samples are read from there.
     */
    private static byte[] moov(int dataOffset) throws IOException {
        byte[] avc1 = box("avc1", new byte[6], new byte[]{0, 1}, new byte[16], new byte[]{0, 16, 0, 16},
                ints(0x480000, 0x480000, 0), new byte[]{0, 1}, new byte[32], new byte[]{0, 24, -1, -1},
                box("avcC", new byte[]{1, 66, 0, 10, (byte) 0xFF, (byte) 0xE0, 0}));
        byte[] stbl = box("stbl",
                box("stsd", ints(0, 1), avc1),
                box("stts", ints(0, 1, 2, 1000)),
                box("stsc", ints(0, 1, 1, 2, 1)),
                box("stsz", ints(0, 8, 2)),
                box("stco", ints(0, 1, dataOffset)));
        return box("moov",
                box("mvhd", ints(0, 0, 0, 1000, 2000), new byte[80]),
                box("trak",
                        box("tkhd", ints(3, 0, 0, 1, 0, 2000), new byte[60]),
                        box("mdia",
                                box("mdhd", ints(0, 0, 0, 1000, 2000, 0)),
                                box("hdlr", ints(0, 0), "vide".getBytes(), new byte[13]),
                                box("minf", stbl))));
    }

    /**
     * Prefixes the body with its total length, header included, and the four-byte type: a 16-byte
     * body gives a 24-byte box.
     */
    private static byte[] box(String type, byte[]... parts) throws IOException {
        byte[] body = concat(parts);
        return concat(ints(body.length + 8), type.getBytes(), body);
    }

    /**
     * DataOutputStream writes each int as four big-endian bytes, the byte order MP4 box fields
     * use.
     */
    private static byte[] ints(int... values) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int value : values) {
            out.writeInt(value);
        }
        return bytes.toByteArray();
    }

    /**
     * Joins the parts in the order given.
     */
    private static byte[] concat(byte[]... parts) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part);
        }
        return out.toByteArray();
    }
}
