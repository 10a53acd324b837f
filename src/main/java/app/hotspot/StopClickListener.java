package app.hotspot;

import android.app.Dialog;
import android.view.View;

/**
 * The stop button of the stop dialog: confirms through the callback and closes the dialog.
 */
public final class StopClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final HotspotCallback callback;

    public StopClickListener(Dialog dialog, HotspotCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.onConfirm();
        }
        dialog.dismiss();
    }
}
