package screen;

/**
 * Marker of the player screen that the controls' back button closes (they cast it to
 * PlayerActivity).
 */
public interface BackListener {
}
