package app.hotspot;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    public final HotspotCallback callback;
    public final androidx.appcompat.app.AlertDialog dialog;

    public CancelClickListener(HotspotCallback callback, androidx.appcompat.app.AlertDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.onCancel();
        }
        dialog.dismiss();
    }
}
