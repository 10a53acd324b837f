/*
 * Click listener that starts the target view's scale animation at once, unlike
 * ShowTargetClickListener, which first goes through ActionActivity.runWithStorageAccess.
 */
package e.d.u.a.ui;

import android.view.View;

import com.torvonex.videoplayer.mxtransfer.ui.ActionActivity;
import com.torvonex.videoplayer.mxtransfer.ui.view.TargetUserView;

public class TargetViewClickListener
        implements View.OnClickListener
{
    public TargetViewClickListener(ActionActivity activity, TargetUserView view) {
        this.activity = activity;
        this.view = view;
    }
    
    public final ActionActivity activity;
    
    public final TargetUserView view;
    
    @Override
    public void onClick(View v) {
        view.startScaleAnimation();
    }
}
