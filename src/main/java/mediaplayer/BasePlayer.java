/*
 * Wraps one SimpleExoPlayer and fans its events out to a shared listener list in two vocabularies.
 * Commands such as prepare, play, pause and seekTo go straight to the renderer, and the renderer
 * calls back into the Listener methods here. Each of those routes through tell, which hands the
 * event to every listener that implements the controls' Player.EventListener, the views'
 * EventListener, or both. While the renderer plays, progressAction reposts itself on the
 * main-thread handler to report the position. A stop in playing, an error or release ends that
 * loop.
 */
package mediaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;

import androidx.core.util.Consumer;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.video.VideoListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import playback.Player;

import static com.google.android.exoplayer2.Player.DISCONTINUITY_REASON_SEEK;
import static com.google.android.exoplayer2.Player.STATE_BUFFERING;
import static com.google.android.exoplayer2.Player.STATE_ENDED;
import static com.google.android.exoplayer2.Player.STATE_READY;

/**
 * The local video player over ExoPlayer's SimpleExoPlayer (the renderer). The player views hold it
 * as playback.ExoPlayer and LocalPlayer too, this class under other names. Its listeners are the
 * controls' Player.EventListener and the views' EventListener, each told in its own terms.
 */
public class BasePlayer implements Player, com.google.android.exoplayer2.Player.Listener {

    /** How often the position is reported while playing. */
    public static final long PROGRESS_INTERVAL_MS = 500;

    /**
     * Holds listeners of any type, since tell and the frame and cue callbacks test each entry with
     * instanceof. The copy-on-write list lets a listener add or remove itself during a callback
     * without breaking the loop in progress.
     */
    public final List<Object> listeners = new CopyOnWriteArrayList<>();
    public final SimpleExoPlayer renderer;
    public View displayView;
    public VideoSize videoSize;
    /**
     * Bound to the main looper, so progressAction runs on the main thread whichever thread posts
     * it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** False from prepare until the renderer is first ready, so that prepared is told once. */
    public boolean prepared;
    /**
     * Reports once, then reposts itself while the renderer still plays. Playing from 0 ms, reports
     * fall at about 0, 500 and 1000 ms; the first run after playback stops reports once more and
     * lets the loop end.
     */
    public final Runnable progressAction = new Runnable() {
        @Override
        public void run() {
            notifyProgress();
            if (isPlaying()) {
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public BasePlayer(Context context) {
        // From here on the renderer's events come back to this object through the Listener methods
        // below.
        renderer = new SimpleExoPlayer.Builder(context).build();
        renderer.addListener(this);
    }

    /** Size of the video as its renderer reports it. */
    public static class VideoSize {
        public final int width;
        public final int height;

        public VideoSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /** What the player views hear of playback. */
    public interface EventListener {
        default void onPrepared(BasePlayer player) {
        }

        default void onPlayingChanged(BasePlayer player, boolean isPlaying) {
        }

        default void onPaused(BasePlayer player) {
        }

        default void onProgress(BasePlayer player, long position, long duration, long bufferedPosition) {
        }

        default void onBufferingChanged(BasePlayer player, boolean isBuffering) {
        }

        default void onSeekCompleted(BasePlayer player, long position, long duration) {
        }

        default void onPlaybackEnded(BasePlayer player) {
        }

        default void onPlaybackStopped(BasePlayer player) {
        }

        default void onError(BasePlayer player, Throwable error) {
        }

        default void onVideoSizeChanged(BasePlayer player, int width, int height, int rotationDegrees, float pixelRatio) {
        }

        default void onTracksChanged(BasePlayer player, TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        default void onPlayerStateChanged(BasePlayer player, int state, int what, int extra) {
        }
    }

    /** Opens the video at the uri (a file path or a URI) and plays it once it is ready. */
    public void prepare(String uri) {
        // Cleared before the new item, so the next ready state counts as a first one and prepared
        // listeners hear it again for this video.
        prepared = false;
        renderer.setMediaItem(com.google.android.exoplayer2.MediaItem.fromUri(uri));
        renderer.prepare();
        // Play is requested before the renderer is ready; it starts once buffering allows, and
        // onIsPlayingChanged then starts the progress loop.
        renderer.play();
    }

    /**
     * Only stored; attachDisplay is what hands a view to the renderer.
     */
    public void setDisplay(View view) {
        displayView = view;
    }

    public void attachDisplay(View view) {
        // A view that is not a SurfaceView is ignored, so the renderer gets no surface from it.
        if (view instanceof SurfaceView) {
            renderer.setVideoSurfaceView((SurfaceView) view);
        }
    }

    public void play() {
        renderer.play();
    }

    public void pause() {
        renderer.pause();
    }

    public void seekTo(long positionMs) {
        renderer.seekTo(positionMs);
    }

    public boolean isPlaying() {
        return renderer.isPlaying();
    }

    public boolean isLoading() {
        return renderer.isLoading();
    }

    public boolean isEnded() {
        return renderer.getPlaybackState() == STATE_ENDED;
    }

    public boolean isPlayingAd() {
        return renderer.isPlayingAd();
    }

    public long getCurrentPosition() {
        return renderer.getCurrentPosition();
    }

    public long getDuration() {
        return renderer.getDuration();
    }

    public void release() {
        // The progress loop is stopped first, so no queued run reads the renderer after it is
        // released.
        handler.removeCallbacks(progressAction);
        renderer.release();
        // Only the views hear of the stop; the controls' consumer does nothing.
        tell(l -> { }, l -> l.onPlaybackStopped(this));
    }

    public void notifyProgress() {
        // Read once, so both listener kinds are told the same three numbers.
        long position = getCurrentPosition(), duration = getDuration(), buffered = renderer.getBufferedPosition();
        tell(l -> l.onProgress(this, duration, position, buffered), l -> l.onProgress(this, position, duration, buffered));
    }

    /** Tells each listener: the controls through the first, the views through the second. */
    public void tell(Consumer<Player.EventListener> controls, Consumer<EventListener> views) {
        // Not else-if: an object implementing both interfaces hears the event twice, once in each
        // form.
        for (Object listener : listeners) {
            if (listener instanceof Player.EventListener) {
                controls.accept((Player.EventListener) listener);
            }
            if (listener instanceof EventListener) {
                views.accept((EventListener) listener);
            }
        }
    }

    // The renderer's events

    @Override
    public void onPlaybackStateChanged(int state) {
        // STATE_IDLE matches no branch and tells no one.
        if (state == STATE_BUFFERING) {
            tell(l -> l.onBuffering(this), l -> l.onBufferingChanged(this, true));
        } else if (state == STATE_READY) {
            // Ready ends buffering for the views; the controls hear only the start of buffering.
            tell(l -> { }, l -> l.onBufferingChanged(this, false));
            // Only the first ready state after prepare reports prepared; later ready states, after
            // a seek or a rebuffer, skip this.
            if (!prepared) {
                prepared = true;
                tell(l -> l.onPlayerPrepared(this), l -> l.onPrepared(this));
            }
            notifyProgress();
        } else if (state == STATE_ENDED) {
            // Reporting before onPlaybackEnded lets the views see the final position before they
            // hear of the end.
            notifyProgress();
            tell(l -> { }, l -> l.onPlaybackEnded(this));
        }
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        if (isPlaying) {
            tell(l -> l.onPlay(this, getCurrentPosition(), getDuration()), l -> l.onPlayingChanged(this, true));
            // Removing before posting keeps a single progress chain; a second start would
            // otherwise double the reports.
            handler.removeCallbacks(progressAction);
            handler.post(progressAction);
        } else {
            // Views hear two calls here, onPlayingChanged false and then onPaused. Any change of
            // isPlaying to false, such as buffering or reaching the end, counts as a pause.
            tell(l -> l.onPause(this), l -> {
                l.onPlayingChanged(this, false);
                l.onPaused(this);
            });
        }
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        // Only the controls hear this and the loading change below; the views' consumer is empty.
        tell(l -> l.onPlayWhenReadyChanged(this, playWhenReady), l -> { });
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        tell(l -> l.onLoadingChanged(this, isLoading), l -> { });
    }

    @Override
    public void onPositionDiscontinuity(com.google.android.exoplayer2.Player.PositionInfo oldPosition,
                                        com.google.android.exoplayer2.Player.PositionInfo newPosition, int reason) {
        // Discontinuities for other reasons, such as moving to the next item, are ignored.
        if (reason == DISCONTINUITY_REASON_SEEK) {
            tell(l -> l.onSeekProcessed(this), l -> l.onSeekCompleted(this, getCurrentPosition(), getDuration()));
            notifyProgress();
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The loop is stopped because a failed renderer no longer plays; the error itself is
        // passed on unchanged.
        handler.removeCallbacks(progressAction);
        tell(l -> l.onPlayerError(this, error), l -> l.onError(this, error));
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        tell(l -> l.onTracksChanged(this, trackGroups, trackSelections), l -> l.onTracksChanged(this, trackGroups, trackSelections));
    }

    @Override
    public void onVideoSizeChanged(com.google.android.exoplayer2.video.VideoSize size) {
        // Kept so the size can be read after the event has passed.
        videoSize = new VideoSize(size.width, size.height);
        tell(l -> l.onVideoSizeChanged(this, size.width, size.height, size.unappliedRotationDegrees, size.pixelWidthHeightRatio),
                l -> l.onVideoSizeChanged(this, size.width, size.height, size.unappliedRotationDegrees, size.pixelWidthHeightRatio));
    }

    @Override
    public void onRenderedFirstFrame() {
        // Not routed through tell: listeners here are also tested against ExoPlayer's
        // VideoListener, and one that is both gets the call twice.
        for (Object listener : listeners) {
            if (listener instanceof Player.EventListener) {
                ((Player.EventListener) listener).onRenderedFirstFrame();
            }
            if (listener instanceof VideoListener) {
                ((VideoListener) listener).onRenderedFirstFrame();
            }
        }
    }

    @Override
    public void onCues(List<Cue> cues) {
        // Only listeners that are ExoPlayer TextOutputs get subtitle cues; neither of the two
        // listener interfaces carries them.
        for (Object listener : listeners) {
            if (listener instanceof TextOutput) {
                ((TextOutput) listener).onCues(cues);
            }
        }
    }
}
