/*
 * Click listener that closes the first-run guide. It stops the hand-gesture animator if one
 * exists, hides the guide layout, the tip view and the mask view, records that the guide was
 * shown, and then brings up the settings guide.
 */
package e.d.u.a.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.torvonex.videoplayer.mxtransfer.ui.ActionActivity;

public class GuideDismissListener implements View.OnClickListener {
    public GuideDismissListener(ActionActivity activity, RelativeLayout layout, View tipView, View maskView) {
        this.activity = activity;
        this.layout = layout;
        this.tipView = tipView;
        this.maskView = maskView;
        
    }
    public final ActionActivity activity;
    public final RelativeLayout layout;
    public final View tipView;
    public final View maskView;

    @Override
    public void onClick(View v) {
        if (activity.handGestureAnimator != null){
            activity.handGestureAnimator.cancel();
        }

        this.layout.setVisibility(View.GONE);
        this.tipView.setVisibility(View.GONE);
        this.maskView.setVisibility(View.GONE);

        // Stores guide_show = true in the private transpot_share_pref preferences; apply writes it
        // asynchronously and does not report failure.
        activity.getSharedPreferences("transpot_share_pref", Context.MODE_PRIVATE).edit().putBoolean("guide_show", true).apply();
        // If the settings guide was already shown, only its bubble is made visible again;
        // otherwise showSettingButton is called.
        if (activity.isSettingGuideShown()) {
            activity.settingGuide.bubbleLayout.setVisibility(View.VISIBLE);
        } else {
            activity.settingGuide.showSettingButton();
        }
    }
}
