package app.hotspot;

import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {
    public final HotspotCallback callback;
    public final d.b.k.g_2 dialog;

    public ConfirmClickListener(HotspotCallback callback, d.b.k.g_2 dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.onConfirm();
        }
        dialog.dismiss();
    }
}
