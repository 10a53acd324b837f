/*
 * Drives ChooseReceiverActivity under Robolectric with camera and location permissions granted and
 * Wi-Fi on, then checks the result the screen finishes with. The result holds either a QR code
 * read from a fed camera frame or a receiver name tapped in the SimplifyChooseFragment sheet. show
 * builds a frame with SendFlowTest.frameHolding at the camera's preview size and delivers it
 * through the shadow camera's preview callback. Each test sets controller, and close drives it
 * down before clearing HotspotSession.instance.
 */
package app.share.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.torvonex.videoplayer.mxtransfer.ui.fragment.SimplifyChooseFragment;
import com.torvonex.videoplayer.mxtransfer.ui.scanzxing.zxing.android.ChooseReceiverActivity;
import com.torvonex.videoplayer.share.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import app.hotspot.HotspotSession;
import app.hotspot.connect.TransferTest;
import app.ui.AppContext;

/**
 * The receiver scan screen as the system opens it: a receiver's QR code read from a camera frame
 * (after other text, which it refuses and scans on), and a receiver tapped in its sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseReceiverActivityTest {
    ActivityController<ChooseReceiverActivity> controller;

    @Before
    public void grant() {
        // Granted before the activity is built, so the screen finds the permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ((WifiManager) AppContext.context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
    }

    @After
    public void close() {
        // Both tests set controller, so it is never null here.
        controller.pause().stop().destroy();
        HotspotSession.instance = null;
    }

    /** The camera's next frame holds the text as a QR code. */
    static void show(ChooseReceiverActivity screen, String text) {
        // The frame is built at the preview size the camera reports, so its buffer matches what
        // the preview callback receives.
        Camera.Size size = screen.cameraManager.camera.getParameters().getPreviewSize();
        shadowOf(screen.cameraManager.camera).invokePreviewCallback(SendFlowTest.frameHolding(text, size.width, size.height));
    }

    @Test
    public void returnsAScannedReceiverCodeAfterRefusingOtherText() throws Exception {
        controller = Robolectric.buildActivity(ChooseReceiverActivity.class).setup();
        ChooseReceiverActivity screen = controller.get();
        // Called directly to hand the screen its surface holder, as happens when the preview
        // surface appears.
        screen.surfaceCreated(screen.surfaceHolder);
        show(screen, "https://example.com/a-link");
        // The refusal shows as a toast with the scan-again text, and the screen must still be open
        // afterwards.
        TransferTest.waitFor(() -> screen.getString(R.string.mxshare_scan_again).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // The clock is advanced 2000 ms before the second frame is shown.
        SendFlowTest.idle(2000);
        String code = "AndroidShare_1234#abcdefgh#127.0.0.1#19121#1";
        show(screen, code);
        TransferTest.waitFor(screen::isFinishing);
        // The code comes back unchanged in the codedContent extra.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(code, shadowOf(screen).getResultIntent().getStringExtra("codedContent"));
    }

    @Test
    public void returnsTheTappedReceiverOfAScan() throws Exception {
        WifiManager wifi = (WifiManager) AppContext.context.getSystemService(Context.WIFI_SERVICE);
        // A local-only hotspot is requested before the screen opens.
        wifi.startLocalOnlyHotspot(new WifiManager.LocalOnlyHotspotCallback(), null);
        ScanResult other = ShadowScanResult.newInstance("AndroidShare_7777", "02:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -50, 2412);
        shadowOf(wifi).setScanResults(Collections.singletonList(other));
        controller = Robolectric.buildActivity(ChooseReceiverActivity.class).setup();
        ChooseReceiverActivity screen = controller.get();
        SimplifyChooseFragment sheet = (SimplifyChooseFragment) screen.getSupportFragmentManager().findFragmentById(R.id.receiver_list);
        // The scan list holds one result, yet the adapter is expected to reach two items; the
        // AndroidShare_7777 row is then found by its text.
        TransferTest.waitFor(() -> sheet.adapter.getItemCount() == 2);
        assertEquals(screen.getString(R.string.mxshare_tap_friend_connect), screen.bottomTitleView.getText().toString());
        SendFlowTest.row(sheet.recyclerView, "AndroidShare_7777").performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // A tapped receiver returns its network name in codedContent, the same extra a scanned
        // code uses.
        assertEquals("AndroidShare_7777", shadowOf(screen).getResultIntent().getStringExtra("codedContent"));
    }
}
