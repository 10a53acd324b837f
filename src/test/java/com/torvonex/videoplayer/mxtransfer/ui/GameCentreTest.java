/*
 * Runs GameCentreActivity against a local MockWebServer that GameServer.start serves from a
 * folder, and passes the server's base URL through the "api.base.url" system property. Each test
 * starts the activity through the manifest and then polls with await, which sleeps and drains the
 * main looper because responses arrive from other threads. The first test covers a first page of
 * 15 games, paging to 20 on scroll, the end of the list, opening game screens by tap, and
 * pull-to-refresh back to 15. The second test covers a failing server, which stops the spinner and
 * shows the empty text. Each state is drawn to a PNG under target, which native graphics mode lets
 * Robolectric render.
 */
package com.torvonex.videoplayer.mxtransfer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drakeet.multitype.MultiTypeAdapter;
import com.torvitec.h5.game.H5Game;
import com.torvitec.h5.game.H5LinkGameLandscapeActivity;
import com.torvitec.h5.game.H5LinkGamePortraitActivity;
import com.torvonex.videoplayer.mxtransfer.ui.view.list.MxRecyclerView;
import com.torvonex.videoplayer.share.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import game.H5LinkGameActivity;
import mockwebserver3.MockWebServer;
import standin.GameServer;

/**
 * The game centre, started as the system starts it, against the stand-in game server with 20
 * games (src/test/resources/gameserver); a tap on a game opens its game screen on its URL.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameCentreTest {

    /**
     * Set by serve at the start of each test and closed by stopServer after it.
     */
    MockWebServer server;

    @After
    public void stopServer() {
        // Closing after each test frees the server's port; the next test starts its own server and
        // sets the property again.
        server.close();
    }

    /** Starts the stand-in for the folder and points ApiConfig's base URL setting at it. */
    void serve(File folder) throws Exception {
        server = GameServer.start(folder);
        System.setProperty("api.base.url", "http://127.0.0.1:" + server.getPort() + "/");
    }

    /** Starts the centre from the manifest: its spinner turns while the first page loads. */
    static GameCentreActivity startCentre() {
        Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), GameCentreActivity.class));
        // Resolving the explicit intent proves the activity is declared in the manifest, as a
        // system launch would need.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        // Only create runs at first, so the spinner can be checked before any page has reached the
        // main thread; the rest of the lifecycle follows.
        ActivityController<GameCentreActivity> controller = Robolectric.buildActivity(GameCentreActivity.class, intent).create();
        MxRecyclerView list = controller.get().findViewById(R.id.recycler_view);
        assertTrue(list.getSwipeRefreshLayout().isRefreshing());
        return controller.start().postCreate(null).resume().visible().get();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms for up to 30 s of wall time and drains the main looper each round so
        // results posted from network threads are delivered. The final assert fails the test if
        // the condition never held.
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static void shot(Activity activity, String name) throws Exception {
        View window = activity.getWindow().getDecorView();
        // Draws the decor view at its laid-out size into an ARGB bitmap and writes it as a
        // lossless PNG to target/<name>.png; FileOutputStream fails if the target folder does not
        // exist.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A finger drawn down the list from its top. */
    static void pullDown(View view) {
        // All events share one down time. The DOWN is at y 10, then twenty MOVE events step y from
        // 40 to 800 in 40-pixel steps with event times offset by y, and the UP is at 900 ms.
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 40; y <= 800; y += 40) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 900, MotionEvent.ACTION_UP, x, 800, 0));
    }

    @Test
    public void listsTheFirstPageThenMoreThenRefreshes() throws Exception {
        serve(new File("src/test/resources/gameserver"));
        GameCentreActivity centre = startCentre();
        MxRecyclerView list = centre.findViewById(R.id.recycler_view);
        SwipeRefreshLayout swipe = list.getSwipeRefreshLayout();
        // The count reaching 15 means the first page arrived and was bound, and the spinner has
        // stopped.
        await(() -> list.getAdapter().getItemCount() == 15);
        assertFalse(swipe.isRefreshing());
        assertEquals(View.GONE, centre.findViewById(R.id.empty_tv).getVisibility());
        // Waits until the first row's icon has loaded so the screenshot shows images and not
        // blanks.
        await(() -> ((ImageView) list.getChildAt(0).findViewById(R.id.iv_game)).getDrawable() != null);
        shot(centre, "game-centre");
        // a tap opens the game's screen by its orientation ("1" is landscape) on the game's URL
        for (int i = 0; i < 2; i++) {
            // Items come from the MultiTypeAdapter in list order, so index i matches child i at
            // the top of a list that has not been scrolled.
            H5Game game = (H5Game) ((MultiTypeAdapter) list.getAdapter()).getItems().get(i);
            list.getChildAt(i).performClick();
            Intent started = shadowOf(centre).getNextStartedActivity();
            // Row 0 is expected to open the portrait screen and row 1 the landscape one.
            Class<? extends H5LinkGameActivity> screen = i == 0 ? H5LinkGamePortraitActivity.class : H5LinkGameLandscapeActivity.class;
            assertEquals(screen.getName(), started.getComponent().getClassName());
            assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0));
            // The started intent is replayed into a real screen activity to check that its web
            // view loaded the game's URL, which must point at the local server.
            H5LinkGameActivity screenActivity = Robolectric.buildActivity(screen, started).setup().get();
            assertEquals(game.url, shadowOf(screenActivity.webView).getLastLoadedUrl());
            assertTrue(game.url, game.url.startsWith("http://127.0.0.1:"));
            shot(screenActivity, "game-screen-" + i);
        }
        // The analytics event is looked for in Robolectric's captured logs under that tag, and
        // polling allows for it arriving after the list.
        await(() -> ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.startsWith("gameCentreEntered")));

        // Scrolling far past the end loads the next page, which brings the count to 20 with "Dot
        // Link" last.
        list.scrollBy(0, 10000);
        await(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("Dot Link", ((H5Game) ((MultiTypeAdapter) list.getAdapter()).getItems().get(19)).name);
        // A second scroll at the end starts no further load: loading-more stays off and the count
        // stays at 20.
        list.scrollBy(0, 10000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(list.getLoadingMore());
        assertEquals(20, list.getAdapter().getItemCount());
        shot(centre, "game-centre-end");

        // SwipeRefreshLayout only takes a pull when its list cannot scroll up, so the list goes
        // back to the top and is idled first.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        pullDown(swipe);
        assertTrue(swipe.isRefreshing());
        shot(centre, "game-centre-pull");
        // the layout calls its listener when the spinner's settle animation ends, and Robolectric
        // draws no frames to end it: call the listener as the layout would
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The refresh reloads only the first page, so the count drops from 20 back to 15.
        await(() -> list.getAdapter().getItemCount() == 15);
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void serverErrorStopsTheSpinnerAndShowsTheEmptyText() throws Exception {
        // a server without its data file answers 500
        serve(Files.createTempDirectory("no-games").toFile());
        GameCentreActivity centre = startCentre();
        SwipeRefreshLayout swipe = ((MxRecyclerView) centre.findViewById(R.id.recycler_view)).getSwipeRefreshLayout();
        // Waits for the spinner to stop rather than for items, since the error brings none.
        await(() -> !swipe.isRefreshing());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.empty_tv).getVisibility());
        shot(centre, "game-centre-error");
    }
}
