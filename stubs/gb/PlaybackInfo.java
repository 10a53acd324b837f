package gb;

/**
 * Stand-in for the ad library's playback settings of an in-app video (not served): the seconds
 * after which it can be skipped and the seconds its progress bar runs.
 */
public class PlaybackInfo {
    public final String cmsVideoId;
    public final long skipAfterSeconds;
    public final long duration;
    public final boolean landscape;
    public final long progressDurationSeconds;

    public PlaybackInfo(String cmsVideoId, long skipAfterSeconds, long duration, boolean landscape,
                        long progressDurationSeconds) {
        this.cmsVideoId = cmsVideoId;
        this.skipAfterSeconds = skipAfterSeconds;
        this.duration = duration;
        this.landscape = landscape;
        this.progressDurationSeconds = progressDurationSeconds;
    }
}
