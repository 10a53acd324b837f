/*
 * Click handler on the manual-connect screen that starts the QR capture activity through the
 * fragment, so the result returns to ConnectManualFragment with request code 0.
 */
package app.share.permission;

import android.content.Intent;
import android.view.View;

import com.torvonex.videoplayer.mxtransfer.ui.scanzxing.zxing.android.CaptureActivity;

public class QrScanClickListener implements View.OnClickListener {
    public final ConnectManualFragment fragment;

    public QrScanClickListener(ConnectManualFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), CaptureActivity.class);
        int requestCode = 0;
        fragment.startActivityForResult(intent, requestCode);
    }
}
