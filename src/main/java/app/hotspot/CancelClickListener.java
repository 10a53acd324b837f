/*
 * Click handler for a dialog's cancel button: it calls onCancel on the HotspotCallback if one was
 * given, then dismisses the dialog.
 */
package app.hotspot;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    public final HotspotCallback callback;
    public final android.app.Dialog dialog;

    public CancelClickListener(HotspotCallback callback, android.app.Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A null callback is allowed; the dialog is still dismissed, so it must not be null.
        if (callback != null) {
            callback.onCancel();
        }
        dialog.dismiss();
    }
}
