/*
 * One object serves as both the click and the cancel listener of a dialog. The button index is
 * ignored, so any button or a cancel finishes the activity.
 */
package app.video.transfer.core.ui.scanner.barcode.capture;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Closes the activity when its dialog is confirmed or cancelled.
 */
public final class FinishListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    public final Activity activity;

    public FinishListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        activity.finish();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
