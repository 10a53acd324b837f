package app.hotspot;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    public final HotspotCallback callback;
    public final d.b.k.g_2 dialog;

    public CancelClickListener(HotspotCallback callback, d.b.k.g_2 dialog) {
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
