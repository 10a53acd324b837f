/*
 * Starts a connection to a sharing hotspot, either from an SSID or from a scanned QR code.
 * onCreate takes a partial wake lock with a one-second timeout, and onPause releases it if it is
 * still held. The bottom tip button launches the capture activity with request code 0, and
 * onActivityResult matches that code to parse the scanned text. Both connection paths stop
 * scanning first on API 28 and up, then pass the SSID, password and numeric details to
 * TransferUtils.connect. Back press stops the hotspot, calls TransferUtils.setEnabled with true
 * and shows the folder-choosing title bar.
 */
package app.share.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.res.Strings;
import app.res.ViewIds;
import app.analytics.AnalyticsConstants;
import app.event.BasicEvent;
import app.hotspot.HotspotSession;
import app.report.CrashReporter;
import e.d.u.a.ui.TopBarHelper;
import com.torvonex.videoplayer.mxtransfer.ui.scanzxing.zxing.android.CaptureActivity;
import app.util.TransferUtils;

public class ConnectFragment extends BaseFragment {
    public static final String TAG = ConnectFragment.class.getSimpleName();
    public PowerManager.WakeLock wakeLock;
    public TextView bottomTipBtn;

    @Override
    public void onPause() {
        super.onPause();
        // The field is cleared after release, so a second pause skips it. isHeld also covers a
        // lock that its timeout has already released.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public boolean onBackPressed() {
        HotspotSession.getInstance().store.stopHotspot();
        TransferUtils.setEnabled(getActivity(), true);
        TopBarHelper.showTitleTopBar(getActivity(), getResources().getString(Strings.mxshare_choose_folder_title));
        return true;
    }

    public void bindTipButton() {
        bottomTipBtn = (TextView) rootView.findViewById(ViewIds.bottom_tip_btn);
        bottomTipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                // Request code 0 is the one onActivityResult checks before it reads the scanned
                // text.
                startActivityForResult(intent, 0);
                CrashReporter.submit(new BasicEvent("shareQRScanClicked", AnalyticsConstants.CATEGORY));
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.setOnTouchListener(this);
        bindTipButton();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PowerManager powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK, TAG);
        // With the one-second timeout the lock lapses on its own even if onPause never runs.
        wakeLock.acquire(1000);
    }

    public void onConnectFallback() {

    }

    public void connectBySsid(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            Log.d(TAG, "connectByDirect-------ssid is null");
        }
        if (Build.VERSION.SDK_INT >= 28) {
            HotspotSession.getInstance().store.stopScan();
        }
        if (ssid.startsWith("MxShare")) {
            // The hotspot password is derived from the digits following the prefix
            String hostname = ssid.substring(7);
            // With hostname "1234567", the pairs at indices 0..4 give sums 3, 5, 7 and 9,
            // interleaved with the characters at indices 0, 2, 4 and 6, so the password is
            // "13355779". A sum such as 9+9 adds two digits.
            char ch5 = hostname.charAt(0);
            int i5 = Integer.parseInt(String.valueOf(hostname.charAt(0))) + Integer.parseInt(String.valueOf(hostname.charAt(1)));
            char ch6 = hostname.charAt(2);
            int i6 = Integer.parseInt(String.valueOf(hostname.charAt(1))) + Integer.parseInt(String.valueOf(hostname.charAt(2)));
            char ch7 = hostname.charAt(4);
            int i7 = Integer.parseInt(String.valueOf(hostname.charAt(2))) + Integer.parseInt(String.valueOf(hostname.charAt(3)));
            char ch8 = hostname.charAt(6);
            int i8 = Integer.parseInt(String.valueOf(hostname.charAt(3))) + Integer.parseInt(String.valueOf(hostname.charAt(4)));
            String password = "" + ch5 + i5 + ch6 + i6 + ch7 + i7 + ch8 + i8;
            // The last SSID character must be a digit and becomes the final connect argument. For
            // the example above it is 7.
            int ipEnd = Integer.parseInt(ssid.substring(ssid.length() - 1));
            TransferUtils.connect(getActivity(), ssid, password, null, 0, ipEnd);
        } else {
            onConnectFallback();

            // An SSID without the prefix connects with no password and zeros for both numeric
            // arguments.
            TransferUtils.connect(getActivity(), ssid, null, null, 0, 0);
        }
        CrashReporter.submit(new BasicEvent("shareConnectStarted", AnalyticsConstants.CATEGORY));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == 0) && (resultCode == Activity.RESULT_OK)) {
            if (data != null) {
                String discoverProtocal = data.getStringExtra("codedContent");
                if (TextUtils.isEmpty(discoverProtocal)) {
                    Log.d(TAG, "connectByQrcode-------discoverProtocal is null");
                } else {
                    if (Build.VERSION.SDK_INT >= 28) {
                        HotspotSession.getInstance().store.stopScan();
                    }
                    // The scanned text must split on '#' into exactly five fields, passed in order
                    // to connect. The first two take the positions that connectBySsid uses for
                    // SSID and password. Any other field count is ignored silently. A non-numeric
                    // fourth or fifth field makes Integer.valueOf throw NumberFormatException.
                    String[] splitStr = discoverProtocal.split("#");
                    if (splitStr.length == 5) {
                        TransferUtils.connect(getActivity(), splitStr[0], splitStr[1], splitStr[2],
                                Integer.valueOf(splitStr[3]),
                                Integer.valueOf(splitStr[4]));
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }
}
