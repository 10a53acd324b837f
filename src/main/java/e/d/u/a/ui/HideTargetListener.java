package e.d.u.a.ui;

import com.torvonex.videoplayer.mxtransfer.ui.ActionActivity;
import com.torvonex.videoplayer.mxtransfer.ui.view.TargetUserView;

/**
 * When the scale animation ends, starts the send flow and then restores the view's size for the
 * next use.
 */
public class HideTargetListener implements TargetUserView.ScaleAnimationListener {
    public HideTargetListener(ActionActivity activity, TargetUserView view) {
        this.activity = activity;
        this.view = view;
    }
    public final ActionActivity activity;
    public final TargetUserView view;
    
    @Override
    public void onAnimationEnd() {
        ActionActivity.launchSend(activity);
        view.resetSize();
    }
}
