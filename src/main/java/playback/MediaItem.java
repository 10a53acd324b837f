package playback;

/**
 * One video of the player's playlist.
 */
public class MediaItem {
    /** A file path or a URI. */
    public final String uri;

    public MediaItem(String uri) {
        this.uri = uri;
    }
}
