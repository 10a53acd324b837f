package screen;

/**
 * Marker of the player screen whose orientation the controls' lock button fixes (they cast it to
 * PlayerActivity).
 */
public interface ScreenLockListener {
}
