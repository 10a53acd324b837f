package playback;

/**
 * screen.ScreenLockListener under the name that LocalPlayerView takes it by.
 */
public interface PlayerScreenLockListener extends screen.ScreenLockListener {
}
