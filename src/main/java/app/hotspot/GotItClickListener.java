package app.hotspot;

import android.app.Dialog;
import android.view.View;

/**
 * The "got it" button of a notice dialog: closes the dialog and tells the callback, as a cancel.
 */
public final class GotItClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final HotspotCallback callback;

    public GotItClickListener(Dialog dialog, HotspotCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (callback != null) {
            callback.onCancel();
        }
    }
}
