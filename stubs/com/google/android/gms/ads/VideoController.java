package com.google.android.gms.ads;

import android.os.SystemClock;

/**
 * Stand-in for Google Mobile Ads' VideoController (no served version of Google Mobile Ads fits
 * the build): the play state of an ad's video, which runs on the clock for the duration of its
 * MediaContent; nothing is decoded. States: 0 not started, 1 playing, 2 paused, 3 ended.
 */
public class VideoController {
    private final MediaContent content;
    private VideoLifecycleCallbacks callbacks;
    private long playedMillis;
    private long playStart = -1;

    VideoController(MediaContent content) {
        this.content = content;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public boolean isCustomControlsEnabled() {
        return true;
    }

    public void play() {
        if (playStart >= 0) return;
        playStart = SystemClock.uptimeMillis();
        if (callbacks != null) callbacks.onVideoPlay();
    }

    public void pause() {
        playedMillis = positionMillis();
        playStart = -1;
    }

    public int getPlaybackState() {
        if (positionMillis() >= content.getDuration() * 1000) return 3;
        return playStart >= 0 ? 1 : playedMillis > 0 ? 2 : 0;
    }

    long positionMillis() {
        long played = playStart < 0 ? playedMillis : playedMillis + SystemClock.uptimeMillis() - playStart;
        return Math.min(played, (long) (content.getDuration() * 1000));
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoPlay() {
        }
    }
}
