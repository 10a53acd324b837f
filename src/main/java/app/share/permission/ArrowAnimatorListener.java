/*
 * Keeps the connecting screen's arrow fade looping by restarting the fragment's AnimatorSet each
 * time a pass ends. Before restarting, it puts the three arrows back to their starting alphas of
 * 0.1, 0.2 and 0.3, the same values onViewCreated sets.
 */
package app.share.permission;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.widget.ImageView;

public class ArrowAnimatorListener implements Animator.AnimatorListener {

    public final ConnectingFragment fragment;
    public final ImageView arrow3;
    public final ImageView arrow1;
    public final ImageView arrow2;

    public ArrowAnimatorListener(ConnectingFragment fragment, ImageView arrow1, ImageView arrow2, ImageView arrow3) {
        this.fragment = fragment;
        this.arrow1 = arrow1;
        this.arrow2 = arrow2;
        this.arrow3 = arrow3;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        arrow1.setAlpha(0.1f);
        arrow2.setAlpha(0.2f);
        arrow3.setAlpha(0.3f);
        // The restart is skipped once the fragment has nulled animatorSet, which cancelAnimation
        // does after cancelling it.
        if (fragment.animatorSet != null) {
            fragment.animatorSet.start();
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
