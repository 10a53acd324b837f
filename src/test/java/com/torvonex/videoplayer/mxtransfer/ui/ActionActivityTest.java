package com.torvonex.videoplayer.mxtransfer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.history.transfer.HistoryFragment;
import app.res.ViewIds;
import app.share.permission.HotspotFragment;

/**
 * The home screen as a new user meets it: the first-run guide, the storage-permission gate, and
 * the history and receive buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionActivityTest {

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void homeScreenLeadsToEachFlow() {
        ActivityController<ActionActivity> first = Robolectric.buildActivity(ActionActivity.class).setup();
        ActionActivity home = first.get();
        idle(100);
        View guide = home.findViewById(ViewIds.guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());

        // storage is asked for at the start; refused for good, the dialog offers the settings or
        // leaving
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(home).getNextStartedActivityForResult().intent.getAction());
        home.onRequestPermissionsResult(65265, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        Intent settings = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        home.findViewById(ViewIds.history).performClick();
        idle(500);
        assertTrue(ActionActivity.currentFragment(home) instanceof HistoryFragment);
        home.onBackPressed();
        idle(500);
        assertNull(ActionActivity.currentFragment(home));
        assertTrue(!home.isFinishing());

        home.findViewById(ViewIds.switch_down).performClick();
        idle(1000);
        assertTrue(ActionActivity.currentFragment(home) instanceof HotspotFragment);
        first.pause().stop().destroy();

        ActionActivity again = Robolectric.buildActivity(ActionActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(ViewIds.guide).getVisibility());
    }
}
