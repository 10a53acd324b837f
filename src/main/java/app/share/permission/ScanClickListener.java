/*
 * Opens the QR capture activity for a result with request code 0, which
 * ConnectingFragment.onActivityResult matches to read the scanned hotspot details. It also reports
 * a shareQRScanClicked event with default parameters through CrashReporter.
 */
package app.share.permission;

import android.content.Intent;
import android.view.View;

import app.analytics.AnalyticsConstants;
import app.report.CrashReporter;
import app.event.BasicEvent;
import com.torvonex.videoplayer.mxtransfer.ui.scanzxing.zxing.android.CaptureActivity;

public class ScanClickListener implements View.OnClickListener {

    public final ConnectingFragment fragment;

    public ScanClickListener(ConnectingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), CaptureActivity.class);
        fragment.startActivityForResult(intent, 0);
        CrashReporter.submit(new BasicEvent("shareQRScanClicked", AnalyticsConstants.DEFAULT_PARAMS));
    }
}
