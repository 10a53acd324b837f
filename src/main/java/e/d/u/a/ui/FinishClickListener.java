/*
 * Dialog button listener that finishes the given ActionActivity whichever button was pressed,
 * ignoring both the dialog and which.
 */
package e.d.u.a.ui;

import android.content.DialogInterface;

import com.torvonex.videoplayer.mxtransfer.ui.ActionActivity;

public class FinishClickListener implements DialogInterface.OnClickListener {
    public FinishClickListener(ActionActivity activity) {
        this.activity = activity;
    }

    public final ActionActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
