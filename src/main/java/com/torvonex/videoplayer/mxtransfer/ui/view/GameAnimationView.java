package com.torvonex.videoplayer.mxtransfer.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torvonex.videoplayer.share.R;

import anim.GrowAnimationListener;
import anim.ShrinkAnimationListener;

/*Custom view showing a game image with a grow and a shrink scale animation.*/
public class GameAnimationView extends FrameLayout {
  //declaring variable which holds context
  public Context context;

  //declaring gameImage variable
  public ImageView gameImage;

  //declaring grow and shrink animations
  public ScaleAnimation growAnimation, shrinkAnimation;

  /*constructor to initialise view*/
  public GameAnimationView(Context context, AttributeSet attrs) {
    // The grow animation scales from 80% to 100% around the centre in 450ms, and the shrink
    // animation reverses this in 400ms. Both keep their end scale, so the image does not snap
    // back.
    super(context, attrs, 0);
    //initialising context variable
    this.context = context;

    //declaring and initialising rootView inflating game animation
    View rootView = LayoutInflater.from(context).inflate(R.layout.game_animation_view, this);

    //declaring and initialising gaming imageview through findViewById
    gameImage = (ImageView) rootView.findViewById(R.id.iv_game);

    //declaring and initialising grow animation
    growAnimation = new ScaleAnimation(
        0.8f, 1.0f,
        0.8f, 1.0f,
        Animation.RELATIVE_TO_SELF, 0.5f
        , Animation.RELATIVE_TO_SELF, 0.5f);

    //setting animation to apply after completion of animation
    growAnimation.setFillAfter(true);

    //setting animation duration
    growAnimation.setDuration(450);

    //initialising shrink animation
    shrinkAnimation = new ScaleAnimation(
        1.0f, 0.8f,
        1.0f, 0.8f,
        Animation.RELATIVE_TO_SELF, 0.5f
        , Animation.RELATIVE_TO_SELF, 0.5f);

    //setting fill after to true
    shrinkAnimation.setFillAfter(true);

    //setting shrink duration
    shrinkAnimation.setDuration(400);

    //declaring animation listener for both animation
    Animation.AnimationListener growListener = new GrowAnimationListener(this);
    // Each listener receives this view, so the listeners can act on it when its animation starts,
    // repeats or ends.
    Animation.AnimationListener shrinkListener = new ShrinkAnimationListener(this);

    //setting animation listener for both
    growAnimation.setAnimationListener(growListener);
    shrinkAnimation.setAnimationListener(shrinkListener);
  }
}
