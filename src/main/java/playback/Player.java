/*
 * Declares the callbacks that the player controls listen on. Every EventListener method has an
 * empty default body, so an implementer overrides only the events it needs and can ignore the
 * rest. Each callback except onRenderedFirstFrame receives the Player that raised it.
 */
package playback;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * A player as its controls see it (mediaplayer.BasePlayer is the one player).
 */
public interface Player {

    /** What the player controls hear of playback. */
    interface EventListener {
        default void onPlayerPrepared(Player player) {
        }

        default void onPlay(Player player, long currentPosition, long duration) {
        }

        default void onPause(Player player) {
        }

        /**
         * Note the parameter order: duration comes before progress and bufferedProgress, unlike
         * the order used by onPlay.
         */
        default void onProgress(Player player, long duration, long progress, long bufferedProgress) {
        }

        default void onBuffering(Player player) {
        }

        default void onLoadingChanged(Player player, boolean isLoading) {
        }

        default void onPlayWhenReadyChanged(Player player, boolean playWhenReady) {
        }

        default void onSeekProcessed(Player player) {
        }

        default void onPositionDiscontinuity(Player player, int what, int arg1, int arg2) {
        }

        default void onPlayerError(Player player, Throwable error) {
        }

        default void onTracksChanged(Player player, TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        default void onVideoSizeChanged(Player player, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        }

        default void onRenderedFirstFrame() {
        }
    }
}
