/*
 * Hosts a video surface inside an aspect-ratio frame, together with a buffering indicator and a
 * playback controller that overlay it. The constructor inflates the layout and wires the
 * controller's formatter, listeners and buttons. setPlayer then hands the player the surface,
 * gives the controller the same player and registers ComponentListener for player events. That
 * listener resizes the frame to the video's aspect ratio and shows or hides the buffering
 * indicator. Touch taps and key presses go through maybeShowController and showController, which
 * show the controller either until its timeout or indefinitely.
 */
package com.torvonex.videoplayer.mxtransfer.player.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintSet;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.video.VideoListener;
import com.torvitec.monetize.mxads.leadgen.HideAction;
import com.torvonex.videoplayer.mxtransfer.player.CountDownButton;
import com.torvonex.videoplayer.share.R;

import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import mediaplayer.BasePlayer;
import mediaplayer.LocalPlayer;
import playback.PlayerBackListener;
import playback.PlayerGestureDetector;
import playback.PlayerGestureListener;
import playback.PlayerScreenLockListener;
import playback.TimeFormatter;
import tasks.UpdateProgressAction;

public class LocalPlayerView extends FrameLayout {

    /**
     * Determines when the controller should be visible.
     */
    public boolean controllerAutoShow;
    public boolean controllerHideOnTouch;

    /**
     * One instance for the view's lifetime; setPlayer adds it to a player's listener list and
     * removeListeners takes it out again.
     */
    public final ComponentListener componentListener;
    public final AspectRatioFrameLayout contentFrame;
    /**
     * Built lazily by the first touch event, or replaced by setOnGestureListener.
     */
    public PlayerGestureDetector gestureDetector;

    public final View bufferingView;
    public LocalPlayerControlView controller;

    /**
     * Auto-hide delay passed to the controller when it is not shown indefinitely; zero means no
     * timeout.
     */
    public int controllerShowTimeoutMs;
    public boolean controllerHideDuringAds;

    public boolean useController;
    public LocalPlayer player;

    public View surfaceView;

    public boolean useBufferingView;

    /**
     * Inflates the layout into this view, then looks up the frame, buffering view, controller and
     * surface by id. The controller is used without a null check, so the layout must contain it.
     * Ends with the defaults: a 5000 ms timeout, hide on touch, auto-show, hide during ads and the
     * controller in use. The buffering view stays off.
     */
    public LocalPlayerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        LayoutInflater.from(context).inflate(R.layout.layout_local_player, this);
        this.componentListener = new ComponentListener();
        // This view takes focus only when no child wants it.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        AspectRatioFrameLayout aspectRatioFrameLayout = findViewById(R.id.exo_content_frame);
        this.contentFrame = aspectRatioFrameLayout;
        if (aspectRatioFrameLayout != null) {
            // setResizeModeRaw changes the mode once the video size is known.
            aspectRatioFrameLayout.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        }
        this.bufferingView = findViewById(R.id.exo_buffering);
        this.controller = findViewById(R.id.exo_controller);
        this.surfaceView = findViewById(R.id.surface);

        // Set up the controller's formatter, listeners and views.
        final LocalPlayerControlView localPlayerControlView = this.controller;
        // The Formatter and the TimeFormatter share this one builder, so any time text they format
        // is written into the same buffer.
        localPlayerControlView.formatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(localPlayerControlView.formatBuilder, Locale.getDefault());
        localPlayerControlView.formatter = formatter;
        TimeFormatter timeFormatter = new TimeFormatter(localPlayerControlView.context, localPlayerControlView.formatBuilder, formatter);
        localPlayerControlView.timeFormatter = timeFormatter;
        // The listener is created before the control layout is inflated, so it exists when it is
        // attached to each button found below.
        localPlayerControlView.controlListener = localPlayerControlView.new PlayerControlListener();
        localPlayerControlView.hideAction = new HideAction(localPlayerControlView, 11);
        localPlayerControlView.updateProgressAction = new UpdateProgressAction(localPlayerControlView, 13);
        LayoutInflater.from(localPlayerControlView.context).inflate(R.layout.local_playback_control, localPlayerControlView);
        localPlayerControlView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        localPlayerControlView.timeBar = localPlayerControlView.findViewById(R.id.exo_progress);
        localPlayerControlView.durationView = localPlayerControlView.findViewById(R.id.exo_duration);
        localPlayerControlView.positionView = localPlayerControlView.findViewById(R.id.exo_position);
        DefaultTimeBar videoTimeBar = localPlayerControlView.timeBar;
        // Every control view is optional. Each is looked up by id, and its click listener is
        // attached only when the view exists.
        if (videoTimeBar != null) {
            videoTimeBar.addListener(localPlayerControlView.controlListener);
        }

        localPlayerControlView.topLayout = localPlayerControlView.findViewById(R.id.player_control);

        localPlayerControlView.playButton = localPlayerControlView.findViewById(R.id.exo_play);
        if (localPlayerControlView.playButton != null) {
            // A round-capped, anti-aliased 6-pixel stroke paint for the play button. The
            // controller itself is registered as the button's time-over listener.
            localPlayerControlView.playButton.paint = new Paint();
            localPlayerControlView.playButton.paint.setStyle(Paint.Style.STROKE);
            localPlayerControlView.playButton.paint.setStrokeCap(Paint.Cap.ROUND);
            localPlayerControlView.playButton.paint.setAntiAlias(true);
            localPlayerControlView.playButton.paint.setDither(true);
            localPlayerControlView.playButton.paint.setStrokeWidth(6.0f);
            localPlayerControlView.playButton.setOnClickListener(localPlayerControlView.controlListener);
            localPlayerControlView.playButton.setTimeOverListener(localPlayerControlView);
        }
        localPlayerControlView.pauseButton = localPlayerControlView.findViewById(R.id.exo_pause);
        if (localPlayerControlView.pauseButton != null) {
            localPlayerControlView.pauseButton.setOnClickListener(localPlayerControlView.controlListener);
        }
        localPlayerControlView.previousButton = localPlayerControlView.findViewById(R.id.exo_prev);
        if (localPlayerControlView.previousButton != null) {
            localPlayerControlView.previousButton.setOnClickListener(localPlayerControlView.controlListener);
        }
        localPlayerControlView.nextButton = localPlayerControlView.findViewById(R.id.exo_next);
        if (localPlayerControlView.nextButton != null) {
            localPlayerControlView.nextButton.setOnClickListener(localPlayerControlView.controlListener);
        }

        localPlayerControlView.backButton = localPlayerControlView.findViewById(R.id.back);
        if (localPlayerControlView.backButton != null) {
            localPlayerControlView.backButton.setOnClickListener(localPlayerControlView.controlListener);
        }

        ImageView rotateButton = localPlayerControlView.findViewById(R.id.exo_refresh);
        if (rotateButton != null) {
            rotateButton.setOnClickListener(localPlayerControlView.controlListener);
        }

        localPlayerControlView.lockButton = localPlayerControlView.findViewById(R.id.lock);
        if (localPlayerControlView.lockButton != null) {
            localPlayerControlView.lockButton.setOnClickListener(localPlayerControlView.controlListener);
        }
        localPlayerControlView.bottomLayout = localPlayerControlView.findViewById(R.id.time_progress);

        ConstraintSet cSet = new ConstraintSet();
        cSet.clone(localPlayerControlView.topLayout);
        // The controller is non-null here, so the timeout is 5000 ms. showController passes it on
        // when it does not show indefinitely.
        this.controllerShowTimeoutMs = this.controller != null ? 5000 : 0;
        this.controllerHideOnTouch = true;
        this.controllerAutoShow = true;
        this.controllerHideDuringAds = true;
        this.useController = true;


        // The controller starts hidden; the first tap or key event brings it up through
        // maybeShowController.
        if (this.controller != null) {
            this.controller.hide();
        }
    }

    /**
     * Taps do nothing while the controller is off or no player is attached. When the controller is
     * hidden, the tap forces it to show. When it is visible, the tap hides it only if
     * controllerAutoShow is true; otherwise the tap leaves it on screen.
     */
    public static void handleGestureTap(LocalPlayerView playerView, MotionEvent motionEvent) {
        if (playerView.useController && playerView.player != null) {
            if (!playerView.controller.isVisible()) {
                playerView.maybeShowController(true);
            } else if (playerView.controllerAutoShow) {
                playerView.controller.hide();
            }
        }
    }

    /**
     * Returns early when an ad is playing and controllerHideDuringAds is set. Otherwise it shows
     * the controller if forced, if it is already shown with no timeout, or if it would be shown
     * indefinitely. Example: player attached and controllerHideOnTouch true gives showIndefinitely
     * false, so a forced call shows it with the 5000 ms timeout.
     */
    public final void maybeShowController(boolean isForced) {
        boolean isPlayingAd;
        LocalPlayer currentPlayer = this.player;
        boolean isShowingIndefinitely = false;
        if (currentPlayer == null || !currentPlayer.isPlayingAd()) {
            isPlayingAd = false;
        } else {
            isPlayingAd = true;
        }
        if (isPlayingAd && this.controllerHideDuringAds) {
            return;
        }
        if (this.useController) {
            // A controller that is visible with a timeout of zero or less counts as shown
            // indefinitely, so a call with isForced false still refreshes it.
            if (this.controller.isVisible() && this.controller.getShowTimeoutMs() <= 0) {
                isShowingIndefinitely = true;
            }
            boolean showIndefinitely;
            LocalPlayer attachedPlayer = this.player;
            // Without a player the controller stays up indefinitely; with one, it does so only
            // when hide-on-touch is off.
            if (attachedPlayer != null) {
                showIndefinitely = !this.controllerHideOnTouch;
            } else {
                showIndefinitely = true;
            }
            if (isForced || isShowingIndefinitely || showIndefinitely) {
                showController(showIndefinitely);
            }
        }
    }

    /**
     * Detaches componentListener from this view's player and the controller's listener from the
     * controller's player. Both are looked up separately because they are separate fields.
     */
    public void removeListeners() {
        BasePlayer basePlayer = this.player;
        if (basePlayer != null) {
            basePlayer.listeners.remove(this.componentListener);
        }
        LocalPlayerControlView localPlayerControlView = this.controller;
        if (localPlayerControlView != null) {
            BasePlayer controllerPlayer = localPlayerControlView.player;
            if (controllerPlayer != null) {
                controllerPlayer.listeners.remove(localPlayerControlView.controlListener);
            }
        }
    }

    public void setBufferingVisibility(int visibility) {
        View view = this.bufferingView;
        // The view changes only when useBufferingView is set, which is false by default, and only
        // on an actual change.
        if (view != null && this.useBufferingView && visibility != view.getVisibility()) {
            this.bufferingView.setVisibility(visibility);
        }
    }

    /**
     * During an ad, all keys go straight to the normal view dispatch. Otherwise every key event,
     * press or release, first forces the controller to show. Then the event is consumed, passed to
     * the media key handling, or given to the children.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        boolean isDpadKey;
        boolean consumedByController;
        LocalPlayer currentPlayer = this.player;
        if (currentPlayer != null && currentPlayer.isPlayingAd()) {
            return super.dispatchKeyEvent(keyEvent);
        }
        int keyCode = keyEvent.getKeyCode();
        boolean handled = true;
        // The d-pad keys, the diagonals included.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_UP_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_DOWN_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_UP_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            isDpadKey = true;
        } else {
            isDpadKey = false;
        }
        // This must be worked out before maybeShowController runs below, since showing the
        // controller would make isVisible true. A d-pad key that arrives while the controller is
        // hidden is consumed, so that press only reveals the controller and no child sees it.
        if (!isDpadKey || !this.useController || this.controller.isVisible()) {
            consumedByController = false;
        } else {
            consumedByController = true;
        }
        maybeShowController(true);
        if (consumedByController || dispatchMediaKeyEvent(keyEvent)) {
            return handled;
        }
        // Only reached for keys that were neither consumed above nor counted as media keys. The
        // result is whether the normal dispatch handled the event.
        if (super.dispatchKeyEvent(keyEvent)) {
        } else {
            handled = false;
        }
        return handled;
    }

    // Media keys count as handled while the controller has a player attached.
    private boolean dispatchMediaKeyEvent(KeyEvent keyEvent) {
        if (!this.useController) {
            return false;
        }
        LocalPlayerControlView localPlayerControlView = this.controller;
        int keyCode = keyEvent.getKeyCode();
        // Any of these media keys counts as handled once the controller has a player, whether the
        // key is going down or up.
        if (localPlayerControlView.player != null && (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE || keyCode == KeyEvent.KEYCODE_MEDIA_NEXT || keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS)) {
            // Only evaluated for a key-down that is neither fast-forward nor rewind; it has no
            // effect on the result, which is true for all the listed keys.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode != KeyEvent.KEYCODE_MEDIA_FAST_FORWARD && keyCode != KeyEvent.KEYCODE_MEDIA_REWIND) {
                keyEvent.getRepeatCount();
            }
            return true;
        }
        return false;
    }

    /**
     * A no-op when useController is false. A timeout of 0 keeps the controller up until hidden
     * explicitly; otherwise controllerShowTimeoutMs is used. hideAfterTimeout runs after
     * setShowTimeoutMs, so it sees the timeout chosen here.
     */
    public void showController(boolean showIndefinitely) {
        if (!this.useController) {
            return;
        }
        LocalPlayerControlView localPlayerControlView = this.controller;
        if (showIndefinitely) {
            localPlayerControlView.setShowTimeoutMs(0);
        } else {
            localPlayerControlView.setShowTimeoutMs(this.controllerShowTimeoutMs);
        }
        localPlayerControlView.show();
        localPlayerControlView.hideAfterTimeout();
    }

    public LocalPlayer getPlayer() {
        return this.player;
    }

    public View getSurfaceView() {
        return this.surfaceView;
    }

    /**
     * Always returns true, so this view consumes the whole gesture stream from ACTION_DOWN on and
     * the detector receives the events that follow. If setOnGestureListener was never called, a
     * default detector is built whose single taps go to handleGestureTap.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.gestureDetector == null) {
            PlayerGestureListener gestureListener = new PlayerGestureListener(getContext());
            PlayerGestureListener.TapListener tapListener = new PlayerGestureListener.TapListener() {

                @Override
                public void onSingleTap(MotionEvent event) {
                    handleGestureTap(LocalPlayerView.this, event);
                }
            };
            gestureListener.tapListener = tapListener;
            this.gestureDetector = new PlayerGestureDetector(getContext(), gestureListener);
        }
        this.gestureDetector.onTouchEvent(event);
        return true;
    }

    public void setControllerPlayerBackListener(PlayerBackListener playerBackListener) {
        this.controller.setPlayerBackListener(playerBackListener);
    }

    public void setControllerVisibilityListener(LocalPlayerControlView.VisibilityListener visibilityListener) {
        // Throws IllegalStateException when the layout supplied no controller.
        Assertions.checkState(this.controller != null);
        this.controller.setVisibilityListener(visibilityListener);
    }

    /**
     * Overwrites the given listener's tap listener so single taps still toggle the controller. It
     * then replaces any existing detector, including a lazily built one.
     */
    public void setOnGestureListener(PlayerGestureListener gestureListener) {
        PlayerGestureListener.TapListener tapListener = new PlayerGestureListener.TapListener() {

            @Override
            public void onSingleTap(MotionEvent event) {
                LocalPlayerView.handleGestureTap(LocalPlayerView.this, event);
            }
        };
        gestureListener.tapListener = tapListener;
        this.gestureDetector = new PlayerGestureDetector(getContext(), gestureListener);
    }


    /**
     * Nothing happens when the same player is passed again. A different player must be non-null,
     * as it is dereferenced at once. The surface is handed to it through setDisplay, and attached
     * directly only when the player already has a renderer. A player swapped out here keeps
     * componentListener until removeListeners is called for it.
     */
    public void setPlayer(LocalPlayer newPlayer) {
        if (this.player != newPlayer) {
            this.player = newPlayer;
            newPlayer.setDisplay(this.surfaceView);
            this.controller.setPlayer(newPlayer);
            LocalPlayer currentPlayer = this.player;
            View view = this.surfaceView;
            currentPlayer.displayView = view;
            if (currentPlayer.renderer != null) {
                currentPlayer.attachDisplay(view);
            }
            this.player.listeners.add(this.componentListener);
        }
    }

    public void setPlayerScreenLockListener(PlayerScreenLockListener screenLockListener) {
        this.controller.setPlayerScreenLockListener(screenLockListener);
    }

    public void setPreviousNextListener(LocalPlayerControlView.PreviousNextListener previousNextListener) {
        this.controller.setPreviousNextListener(previousNextListener);
    }

    /**
     * Does nothing without a frame, a player or a known video size, so it must follow the first
     * size report. Example: 1920x1080 in mode 1 fits, in mode 0 fills; 720x1280 in mode 1 zooms,
     * in mode 0 fits; a square video always fits.
     */
    public void setResizeModeRaw(int resizeMode) {
        LocalPlayer.VideoSize videoSize;
        AspectRatioFrameLayout aspectRatioFrameLayout = this.contentFrame;
        if (aspectRatioFrameLayout != null) {
            if (this.player != null) {
                videoSize = this.player.videoSize;
                if (videoSize == null) {
                    return;
                }
                int width = videoSize.width;
                int height = videoSize.height;
                // In mode 1 a portrait video is zoomed and a landscape or square one is fitted. In
                // any other mode a landscape video fills and the rest fit.
                if (resizeMode == 1) {
                    if (width > height) {
                        aspectRatioFrameLayout.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                    } else if (height > width) {
                        aspectRatioFrameLayout.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                    } else {
                        aspectRatioFrameLayout.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                    }
                } else if (width > height) {
                    aspectRatioFrameLayout.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                } else if (height > width) {
                    aspectRatioFrameLayout.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                } else {
                    aspectRatioFrameLayout.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                }
            }
        }
    }

    public void setUseAnimator(boolean useAnimator) {
        LocalPlayerControlView localPlayerControlView = this.controller;
        if (localPlayerControlView != null) {
            localPlayerControlView.setUseAnimator(useAnimator);
        }
    }

    public void setUseBufferingView(boolean useBufferingView) {
        this.useBufferingView = useBufferingView;
    }

    public void setUseProgressView(boolean useProgressView) {
        LocalPlayerControlView localPlayerControlView = this.controller;
        if (localPlayerControlView != null) {
            localPlayerControlView.setUseProgressView(useProgressView);
        }
    }

    /**
     * A SurfaceView draws on its own surface, so it is given the same visibility directly.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        View view = this.surfaceView;
        if (view instanceof SurfaceView) {
            view.setVisibility(visibility);
        }
    }


    /**
     * Player events arrive here once setPlayer registers this listener. Only size changes and the
     * events that touch buffering act; the other callbacks do nothing. The buffering indicator is
     * shown only while buffering is reported, and it is hidden on end, error, stop and seek
     * completion.
     */
    public final class ComponentListener implements View.OnClickListener, TextOutput, VideoListener, View.OnLayoutChangeListener, BasePlayer.EventListener {
        public ComponentListener() {
        }

        @Override
        public void onProgress(BasePlayer basePlayer, long position, long duration, long bufferedPosition) {
        }

        @Override
        @SuppressLint("SourceLockedOrientationActivity")
        public void onVideoSizeChanged(BasePlayer basePlayer, int width, int height, int rotationDegrees, float pixelRatio) {
            AspectRatioFrameLayout aspectRatioFrameLayout = LocalPlayerView.this.contentFrame;
            if (aspectRatioFrameLayout != null) {
                // A zero width or height falls back to 1.0, so the float division never yields an
                // infinite or NaN ratio.
                aspectRatioFrameLayout.setAspectRatio(height != 0 && width != 0 ? width * pixelRatio / height : 1.0f);
            }
        }

        @Override
        public void onPlaybackEnded(BasePlayer basePlayer) {
            LocalPlayerView.this.setBufferingVisibility(View.GONE);
        }

        @Override
        public void onError(BasePlayer basePlayer, Throwable th) {
            LocalPlayerView.this.setBufferingVisibility(View.GONE);
        }

        @Override
        public void onBufferingChanged(BasePlayer basePlayer, boolean isBuffering) {
            // Still subject to setBufferingVisibility's own gate, so nothing appears unless
            // setUseBufferingView(true) was called.
            LocalPlayerView.this.setBufferingVisibility(isBuffering ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onPlayingChanged(BasePlayer basePlayer, boolean isPlaying) {
        }

        @Override
        public void onRenderedFirstFrame() {
        }

        @Override
        public void onPrepared(BasePlayer basePlayer) {
        }

        @Override
        public void onCues(List<Cue> list) {
        }

        @Override
        public void onClick(View view) {
            view.getId();
        }

        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        }

        @Override
        public void onPlaybackStopped(BasePlayer basePlayer) {
            LocalPlayerView.this.setBufferingVisibility(View.GONE);
        }

        @Override
        public void onTracksChanged(BasePlayer basePlayer, TrackGroupArray trackGroupArray, TrackSelectionArray trackSelections) {
        }

        @Override
        public void onPlayerStateChanged(BasePlayer basePlayer, int state, int what, int extra) {
        }

        @Override
        public void onPaused(BasePlayer basePlayer) {
        }

        @Override
        public void onSeekCompleted(BasePlayer basePlayer, long position, long duration) {
            // A finished seek clears the indicator even if no buffering-off event followed.
            LocalPlayerView.this.setBufferingVisibility(View.GONE);
        }
    }
}
