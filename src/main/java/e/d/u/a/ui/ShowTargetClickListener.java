/*
 * Click listener that starts the target view's scale animation through
 * ActionActivity.runWithStorageAccess, passing null where DragTouchListener passes a Runnable that
 * resets the size.
 */
package e.d.u.a.ui;

import android.view.View;

import com.torvonex.videoplayer.mxtransfer.ui.ActionActivity;
import com.torvonex.videoplayer.mxtransfer.ui.view.TargetUserView;

public class ShowTargetClickListener implements View.OnClickListener {
    public ShowTargetClickListener(ActionActivity activity, TargetUserView view) {
        this.activity = activity;
        this.view = view;
    }
    
    public final ActionActivity activity;
    public final TargetUserView view;

    @Override
    public void onClick(View v) {
            ActionActivity.runWithStorageAccess(activity, new Runnable() {
                @Override
                public void run() {
                    view.startScaleAnimation();
                }
            }, null);
    }
}
