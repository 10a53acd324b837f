/*
 * Drives ActionActivity under Robolectric and checks view visibility, started intents and which
 * fragment ActionActivity.currentFragment reports. The first test keeps one activity through a
 * fixed sequence: guide dismissal, a refused storage permission, the history fragment and back, a
 * drag on the receive button, then leaving through the dialog. A second activity built afterwards
 * shows that the guide stays hidden and that back finishes it. The second test sets location,
 * storage, the GPS provider and Bluetooth before setup, so a tap on the receive button reaches the
 * waiting fragment.
 */
package com.torvonex.videoplayer.mxtransfer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.history.transfer.HistoryFragment;
import app.res.ViewIds;
import app.share.permission.HotspotFragment;
import app.share.permission.ReceiverWaitingFragment;

/**
 * The home screen as a new user meets it: the first-run guide, the storage-permission gate, the
 * history button, and receive by drag or by tap.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionActivityTest {

    /**
     * Runs main-looper tasks due within the given virtual milliseconds so posted work and fragment
     * transactions complete; these tests advance the main looper only through calls like this.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void homeScreenLeadsToEachFlow() {
        // This activity lives through the whole test, so each later step runs on the state the
        // earlier ones left behind.
        ActivityController<ActionActivity> first = Robolectric.buildActivity(ActionActivity.class).setup();
        ActionActivity home = first.get();
        idle(100);
        // On a first run the guide overlay is visible, and a click on it dismisses it.
        View guide = home.findViewById(ViewIds.guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());

        // storage is asked for at the start; refused for good, the dialog offers the settings or
        // leaving
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(home).getNextStartedActivityForResult().intent.getAction());
        // The denied result is fed in directly because no system permission dialog runs here; the
        // activity answers it with an AlertDialog.
        home.onRequestPermissionsResult(65265, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button opens the app's details page in the system settings, seen as the
        // next activity started for result.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        Intent settings = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        // History opens a HistoryFragment; back pops it, so currentFragment returns null while the
        // activity keeps running.
        home.findViewById(ViewIds.history).performClick();
        idle(500);
        assertTrue(ActionActivity.currentFragment(home) instanceof HistoryFragment);
        home.onBackPressed();
        idle(500);
        assertNull(ActionActivity.currentFragment(home));
        assertTrue(!home.isFinishing());

        // dragging the button down picks the receive target
        View drag = home.findViewById(ViewIds.drag_btn);
        // The three events share down time 0 with event times 0, 10 and 20, and move from y 300 to
        // y 360 at x 50. The UP ends at the moved point, so the gesture is a 60-pixel downward
        // drag. Without the grants made in the second test, it lands on HotspotFragment rather
        // than the waiting screen.
        drag.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 300, 0));
        drag.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 360, 0));
        drag.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, 360, 0));
        idle(1000);
        assertTrue(ActionActivity.currentFragment(home) instanceof HotspotFragment);

        // the dialog's other button leaves the app
        home.onRequestPermissionsResult(65265, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button finishes the activity, and the controller then takes it through
        // pause, stop and destroy before a fresh one is built.
        idle(100);
        assertTrue(home.isFinishing());
        first.pause().stop().destroy();

        // This activity is built after the first was destroyed, and its guide is already gone, so
        // the dismissal outlives the activity instance.
        ActionActivity again = Robolectric.buildActivity(ActionActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(ViewIds.guide).getVisibility());
        // back on the home screen tears the transfer state down and leaves
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void receiveWithEverythingGrantedOpensTheWaitingScreen() {
        // Permissions, the GPS provider and Bluetooth are set on the shared application before the
        // activity is built, so its checks see them from the first tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BluetoothAdapter.getDefaultAdapter().enable();
        ActionActivity home = Robolectric.buildActivity(ActionActivity.class).setup().get();
        home.findViewById(ViewIds.switch_down).performClick();
        idle(1000);
        assertTrue(ActionActivity.currentFragment(home) instanceof ReceiverWaitingFragment);
    }
}
