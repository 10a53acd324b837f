package playback;

/**
 * screen.BackListener under the name that LocalPlayerView takes it by.
 */
public interface PlayerBackListener extends screen.BackListener {
}
