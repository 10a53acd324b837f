/*
 * A FrameLayout overlay of playback controls that shows and hides itself, optionally with a 500 ms
 * alpha fade, and mirrors the attached player's state in play/pause buttons and a time bar. The
 * inner PlayerControlListener is added to the player's listeners by setPlayer and handles player
 * events, time bar scrubbing and button clicks, passing next, previous, back and lock actions to
 * the host, which it casts to PlayerActivity. Auto-hide is tracked through hideAtMs:
 * hideAfterTimeout stores a deadline and posts hideAction while attached, onAttachedToWindow
 * resumes or runs it, and onDetachedFromWindow drops pending callbacks. While locked is true,
 * auto-hide scheduling and play/pause updates are skipped.
 */
package com.torvonex.videoplayer.mxtransfer.player.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import playback.ExoPlayer;
import playback.MediaItem;
import playback.Player;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayerLibraryInfo;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.exoplayer2.util.Util;
import com.torvonex.videoplayer.mxtransfer.player.CountDownButton;
import com.torvonex.videoplayer.share.R;

import screen.BackListener;
import screen.PlayerActivity;
import screen.ScreenLockListener;
import screen.TimeFormatter;

import java.util.Formatter;

import utils.ActivityUtils;

public class LocalPlayerControlView extends FrameLayout
    implements CountDownButton.OnTimeOverListener {
  static {
    // Runs once when the class is loaded, adding this module name to the library's registered
    // module list.
    ExoPlayerLibraryInfo.registerModule("goog.exo.ui");
  }

  public static final int DEFAULT_INDEX = 0;
  public Context context;
  /**
   * Screen-lock mode, toggled by the lock button; hideAfterTimeout, updateNavigation, onPlay and
   * onPause all skip their work while it is true.
   */
  public boolean locked = false;

  // component
  public TextView positionView;
  public TextView durationView;
  public DefaultTimeBar timeBar;
  public PreviousNextListener previousNextListener;
  public ScreenLockListener screenLockListener;
  public TimeFormatter timeFormatter;
  public View previousButton;
  public View nextButton;


  public View pauseButton;
  public CountDownButton playButton;
  public StringBuilder formatBuilder;
  public Formatter formatter;
  public PlayerControlListener controlListener;
  public Runnable updateProgressAction;
  public Runnable hideAction;
  public boolean useProgressView;
  public ImageView lockButton;
  public ImageView backButton;
  public BackListener backListener;

  public ExoPlayer player;
  /**
   * Uptime deadline in milliseconds for auto-hide, or C.TIME_UNSET when none is pending; it is
   * kept even while detached so onAttachedToWindow can resume the timer.
   */
  public long hideAtMs;
  /**
   * Zero or a negative value turns auto-hide off in hideAfterTimeout.
   */
  public int showTimeoutMs;
  public boolean attachedToWindow;
  /**
   * True from onScrubStart until onScrubStop.
   */
  public boolean scrubbing;
  public VisibilityListener visibilityListener;
  /**
   * Together with windowCount, decides whether the lock button leaves previous and next visible:
   * index 0 always hides previous, and index windowCount - 1 always hides next.
   */
  public int currentWindowIndex = 0;
  public int windowCount = 0;
  public boolean useAnimator;
  public ObjectAnimator fadeAnimator;
  /**
   * True while a fade-out runs; show checks it so a show during fade-out fades back in, and the
   * fade-out listener checks it so a fade-out that show has taken over does not set the view to
   * GONE.
   */
  private boolean fadingOut;

  public LocalPlayerControlView(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    this.context = context;
  }

  /**
   * Does nothing if already visible and not fading out, so repeated calls neither restart the fade
   * nor reset focus.
   */
  public void show() {
    if (!isVisible() || fadingOut) {
      fadingOut = false;

      if (useAnimator) {
        // Cancels any running fade first so two animators don't drive alpha at the same time.
        if (fadeAnimator != null) {
          fadeAnimator.cancel();
          fadeAnimator = null;
        }

        fadeAnimator = ObjectAnimator
            .ofFloat(this, "alpha", 0.0f, 1.0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationCancel(Animator animation) {
            super.onAnimationCancel(animation);
            setVisibility(View.VISIBLE);
          }

          @Override
          public void onAnimationEnd(Animator animation, boolean isReverse) {
            setVisibility(View.VISIBLE);
          }
        });
        animatorSet.play(fadeAnimator);
        animatorSet.setDuration(500);
        animatorSet.start();
        // Visibility is set at once so the rising alpha is drawn; the listener sets VISIBLE again
        // on end or cancel.
        setVisibility(View.VISIBLE);
      } else {
        setVisibility(View.VISIBLE);
      }

      updateSystemUi(View.VISIBLE);
      // Runs after visibility changes because updateNavigation returns early while the view is not
      // visible.
      updateNavigation();
      if (playButton != null) {
        playButton.requestFocus();
      }
    }
  }

  public void hide() {
    // Once playback has ended the controls are left on screen, and only the system UI update runs.
    if (((player != null) && (player.isEnded()))) {
      updateSystemUi(View.GONE);
      return;
    }
    if (!isVisible()) {
      return;
    }

    if (useAnimator) {
      if (fadeAnimator != null) {
        fadeAnimator.cancel();
        fadeAnimator = null;
      }

      fadeAnimator = ObjectAnimator
          .ofFloat(this, "alpha", 1.0f, 0.0f);

      // The view stays VISIBLE with falling alpha; the listener sets GONE at end or cancel only if
      // fadingOut is still true.
      fadingOut = true;
      AnimatorSet animatorSet = new AnimatorSet();
      animatorSet.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationCancel(Animator animation) {
          if (fadingOut) {
            fadingOut = false;
            setVisibility(View.GONE);
          }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
          if (fadingOut) {
            fadingOut = false;
            setVisibility(View.GONE);
          }
        }
      });
      animatorSet.play(fadeAnimator);
      animatorSet.setDuration(500);
      animatorSet.start();
    } else {
      setVisibility(View.GONE);
    }

    updateSystemUi(View.GONE);
    // Drops pending hide and progress callbacks and clears the deadline, so a later attach does
    // not hide the view again.
    removeCallbacks(hideAction);
    removeCallbacks(updateProgressAction);
    hideAtMs = C.TIME_UNSET;
  }

  // Schedules hiding of the controls after showTimeoutMs, unless the screen is locked.
  public final void hideAfterTimeout() {
    if (locked) {
      return;
    }
    removeCallbacks(hideAction);
    if (showTimeoutMs > 0) {
      // Example: showTimeoutMs 3000 at uptime 10000 gives hideAtMs 13000; if detached, only the
      // deadline is stored and onAttachedToWindow posts the remaining delay.
      hideAtMs = SystemClock.uptimeMillis() + showTimeoutMs;
      if (attachedToWindow) {
        postDelayed(hideAction, showTimeoutMs);
      }
    } else {
      hideAtMs = C.TIME_UNSET;
    }
  }

  public boolean isVisible() {
    return getVisibility() == View.VISIBLE;
  }

  public final void updateNavigation() {
    if (locked) {
      return;
    }
    if (player != null) {
      // Play/pause is first set from isPlaying alone, even when the controls are hidden or
      // detached.
      updatePlayPauseButton(player.isPlaying());
    }
    if (!isVisible() || !attachedToWindow) {
      return;
    }
    // Here a loading player counts as not playing, so the play button shows while buffering.
    boolean isPlaying = (((player != null) && (player.isPlaying())) && (!player.isLoading()));

    // If the focused button is about to be hidden, focus moves to the one being shown, so key
    // focus stays on the controls.
    boolean requestPlayPauseFocus = false;
    if (playButton != null) {
      requestPlayPauseFocus |= isPlaying && playButton.isFocused();
      playButton.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
    }
    if (pauseButton != null) {
      requestPlayPauseFocus |= !isPlaying && pauseButton.isFocused();
      pauseButton.setVisibility(!isPlaying ? View.GONE : View.VISIBLE);
    }
    if (requestPlayPauseFocus) {
      if (isPlaying && pauseButton != null) {
        pauseButton.requestFocus();
      } else if (!isPlaying && playButton != null) {
        playButton.requestFocus();
      }
    }
  }

  /**
   * Shows exactly one of the two buttons; unlike updateNavigation it does not check them for null.
   */
  public final void updatePlayPauseButton(boolean isPlaying) {
    if (isPlaying) {
      playButton.setVisibility(View.GONE);
      pauseButton.setVisibility(View.VISIBLE);
    } else {
      playButton.setVisibility(View.VISIBLE);
      pauseButton.setVisibility(View.GONE);
    }
  }

  /**
   * Acts only when hiding: if the host is added and its orientationMode is 2,
   * ActivityUtils.updateOrientation runs on its activity. The listener is cast to PlayerActivity,
   * so any other VisibilityListener throws ClassCastException.
   */
  public final void updateSystemUi(int visibility) {
    if (visibilityListener != null) {
      PlayerActivity playerActivity = (PlayerActivity) this.visibilityListener;
      if ((playerActivity.isAdded()) && (playerActivity.orientationMode == 2)) {
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
          ActivityUtils.updateOrientation(playerActivity.getActivity());
        }
      }
    }
  }

  public ExoPlayer getPlayer() {
    return this.player;
  }

  public int getShowTimeoutMs() {
    return this.showTimeoutMs;
  }

  /**
   * Called by CountDownButton when its count-down ends; moves to the next item through the host
   * cast to PlayerActivity.
   */
  @Override
  public void onTimeOver() {
    ((PlayerActivity)previousNextListener).playNext();
  }

  /**
   * One instance serves as time bar scrub listener, click listener for every button and player
   * event listener; several callbacks do nothing.
   */
  public final class PlayerControlListener implements TimeBar.OnScrubListener,
      OnClickListener, Player.EventListener {

    @Override
    public void onLoadingChanged(Player player, boolean isLoading) {
      if (LocalPlayerControlView.this.useProgressView) {
      }
    }

    @Override
    public void onPlayerError(Player player, Throwable e) {
    }

    @Override
    public void onPositionDiscontinuity(Player p, int what, int arg1, int arg2) {

    }

    @Override
    public void onTracksChanged(Player player, TrackGroupArray trackGroups,
                                TrackSelectionArray trackSelections) {
    }

    @Override
    public void onBuffering(Player player) {
      if (LocalPlayerControlView.this.useProgressView) {
      }
    }

    @Override
    public void onPlayWhenReadyChanged(Player player, boolean playWhenReady) {
    }

    @Override
    public void onPause(Player p) {

      // Skipped while locked because lock mode hides both play and pause.
      if (!locked) {
        updatePlayPauseButton(false);
      }
    }

    @Override
    public void onSeekProcessed(Player p) {

    }

    @Override
    public void onRenderedFirstFrame() {

    }

    @Override
    public void onPlay(Player player, long currentPosition, long duration) {

      if (!locked) {
        updatePlayPauseButton(true);
      }
    }

    @Override
    public void onProgress(Player player, long duration, long progress, long bufferedProgress) {
      // Time bar and text are updated only when the progress view is enabled; the values are
      // passed as received.
      if (!LocalPlayerControlView.this.useProgressView) {
        return;
      }
      if (timeBar != null) {
        timeBar.setPosition(progress);
        timeBar.setBufferedPosition(bufferedProgress);
        timeBar.setDuration(duration);
      }
      if (durationView != null) {
        durationView.setText(timeFormatter.formatDuration(duration));
        positionView.setText(timeFormatter.formatPosition(progress));
      }
    }

    @Override
    public void onPlayerPrepared(Player player) {
      // Shows the play button and then shows the controls once the player is prepared.
      if (!locked) {
        updatePlayPauseButton(false);
      }
      show();
    }

    @Override
    public void onScrubMove(TimeBar timeBar, long position) {
      if (positionView != null) {
        // Scrub text is built with Util.getStringForTime and the shared formatBuilder, while
        // onProgress uses timeFormatter.
        positionView.setText(Util.getStringForTime(formatBuilder, formatter,
            position));
      }
    }

    @Override
    public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
      scrubbing = false;
      // A cancelled scrub seeks nowhere, but auto-hide is restarted either way.
      if (!canceled && player != null) {
        player.seekTo(position);
      }
      hideAfterTimeout();
    }

    @Override
    public void onScrubStart(TimeBar timeBar, long position) {
      scrubbing = true;
      if (positionView != null) {
        positionView.setText(Util.getStringForTime(formatBuilder, formatter,
            position));
      }
    }

    @Override
    public void onVideoSizeChanged(Player player, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

    }

    @Override
    public void onClick(View view) {
      if (nextButton == view) {
        PlayerActivity playerActivity = (PlayerActivity) previousNextListener;
        playerActivity.playNext();
      } else if (previousButton == view) {
        PlayerActivity playerActivity = (PlayerActivity) previousNextListener;
        // Pressing previous on the first item closes the activity instead of moving back.
        if (playerActivity.currentIndex == 0) {
          playerActivity.activity.finish();
        } else {
          playerActivity.previousIndex = playerActivity.savedIndex;
          playerActivity.currentIndex--;
          // The decremented index is checked against the playlist size before the item is read.
          if (playerActivity.currentIndex < playerActivity.playlist.size()) {
            final MediaItem item = playerActivity.playlist.get(playerActivity.currentIndex);
            playerActivity.prepareItem(item);
            playerActivity.currentItem = item;
            if (playerActivity.itemChangeListener != null) {
              playerActivity.itemChangeListener.onItemChanged(item.uri);
            }
            playerActivity.updateNavigationButtons();
          }
        }
      } else if (playButton == view) {
        if (player == null) {
          return;
        }
        // An ended player is rewound to 0 so play starts over.
        if (player.isEnded()) {
          player.seekTo(0);
        }
        player.play();
        updatePlayPauseButton(true);
      } else if (pauseButton == view) {
        if (player == null) {
          return;
        }
        player.pause();
        updatePlayPauseButton(false);
      } else if (backButton == view) {
        if (backListener != null) {
          ((PlayerActivity) backListener).activity.finish();
        }
      } else if (lockButton == view) {
        // Toggling lock swaps the icon and hides or restores the buttons, texts and bottom layout.
        locked = !locked;
        lockButton
            .setBackgroundResource(locked ? R.drawable.ic_locked : R.drawable.ic_unlock);
        if (currentWindowIndex == 0) {
          previousButton.setVisibility(View.GONE);
        } else {
          previousButton.setVisibility(locked ? View.GONE : View.VISIBLE);
        }
        // Example: with windowCount 5 and currentWindowIndex 4, next stays hidden whether locked
        // or not.
        if (currentWindowIndex == (windowCount - 1)) {
          nextButton.setVisibility(View.GONE);
        } else {
          nextButton.setVisibility(locked ? View.GONE : View.VISIBLE);
        }
        backButton.setVisibility(locked ? View.GONE : View.VISIBLE);
        durationView.setVisibility(locked ? View.GONE : View.VISIBLE);
        positionView.setVisibility(locked ? View.GONE : View.VISIBLE);
        bottomLayout.setVisibility(locked ? View.GONE : View.VISIBLE);
        // On unlock the play/pause pair follows the player again; on lock both are hidden.
        if (!locked) {
          if (player != null) {
            updatePlayPauseButton(player.isPlaying());
          }
        } else {
          pauseButton.setVisibility(locked ? View.GONE : View.VISIBLE);
          playButton.setVisibility(locked ? View.GONE : View.VISIBLE);
        }

        PlayerActivity playerActivity = (PlayerActivity) screenLockListener;
        // Locking fixes the current orientation; unlocking returns it to the sensor.
        if (locked) {
          playerActivity.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        } else {
          playerActivity.activity.setRequestedOrientation(
              ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
      }

      // Every click restarts auto-hide, but hideAfterTimeout returns at once while locked, leaving
      // any already posted hide in place.
      hideAfterTimeout();
    }
  }

  public interface PreviousNextListener {
  }


  public interface VisibilityListener {
  }

  public ConstraintLayout topLayout;
  public ConstraintLayout bottomLayout;

  public void setPlayer(ExoPlayer player) {
    // A null player or the current one is ignored; otherwise controlListener moves from the old
    // player's listeners to the new one's.
    if ((this.player == player) || (player == null)) {
      return;
    }

    if (this.player != null) {
      this.player.listeners.remove(this.controlListener);
    }
    this.player = player;
    player.listeners.add(this.controlListener);
    updateNavigation();
  }

  public void setVisibilityListener(VisibilityListener listener) {
    this.visibilityListener = listener;
  }

  public void setShowTimeoutMs(int showTimeoutMs) {
    this.showTimeoutMs = showTimeoutMs;
    // The timer is restarted only when visible, so the new timeout takes effect at once.
    if (isVisible()) {
      hideAfterTimeout();
    }
  }

  public void setPlayerBackListener(BackListener backListener) {
    this.backListener = backListener;
  }

  public void setUseProgressView(boolean enable) {
    this.useProgressView = enable;
  }

  public void setUseAnimator(boolean useAnimator) {
    this.useAnimator = useAnimator;
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    attachedToWindow = true;
    long hideAtMs = this.hideAtMs;
    if (hideAtMs != C.TIME_UNSET) {
      // Example: hideAtMs 13000 at uptime 12000 posts hideAction after 1000 ms; at uptime 14000
      // the deadline has passed and hide runs now.
      long delayMs = hideAtMs - SystemClock.uptimeMillis();
      if (delayMs <= 0) {
        hide();
      } else {
        postDelayed(hideAction, delayMs);
      }
    } else if (isVisible()) {
      hideAfterTimeout();
    }
    updateNavigation();
  }

  @Override
  public void onDetachedFromWindow() {
    // Pending callbacks are dropped but hideAtMs is kept, so reattaching resumes the same
    // deadline.
    super.onDetachedFromWindow();
    attachedToWindow = false;
    removeCallbacks(hideAction);
    removeCallbacks(updateProgressAction);
  }

  public void setPreviousNextListener(PreviousNextListener previousNextListener) {
    this.previousNextListener = previousNextListener;
  }

  public void setNextVisibility(int visibility) {
    // Does nothing when the button is absent.
    if (nextButton != null) {
      nextButton.setVisibility(visibility);
    }
  }

  public void setPreviousVisibility(int visibility) {
    if (previousButton != null) {
      previousButton.setVisibility(visibility);
    }
  }

  public void setPlayerScreenLockListener(ScreenLockListener screenLockListener) {
    this.screenLockListener = screenLockListener;
  }
}
