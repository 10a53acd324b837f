package app.selected.ui;

import android.animation.Animator;

import com.torvonex.videoplayer.mxtransfer.ui.view.TargetUserView;

/**
 * Puts the target view back to its resting state when an animation ends. It clears shouldAnimate,
 * runs the view's completion callback, and resets alpha and both scales to 1.
 */
public class TargetUserAnimatorListener implements Animator.AnimatorListener {

	public final TargetUserView targetView;

	public TargetUserAnimatorListener(TargetUserView targetView) {
		this.targetView = targetView;
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		targetView.shouldAnimate = false;
		// The callback runs before alpha and scale are reset, so it still sees the view's values
		// from the end of the animation.
		targetView.animationListener.run();
		targetView.setAlpha(1);
		targetView.setScaleX(1);
		targetView.setScaleY(1);
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

}
