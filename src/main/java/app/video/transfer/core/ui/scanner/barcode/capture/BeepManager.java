package app.video.transfer.core.ui.scanner.barcode.capture;

import android.app.Activity;
import android.media.AudioManager;

/**
 * The scan screen's sound settings: its volume keys act on the media stream. It holds no player,
 * so closing releases nothing.
 */
public final class BeepManager {
    public final Activity activity;

    public BeepManager(Activity activity) {
        this.activity = activity;
    }

    public void updatePrefs() {
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    public void close() {
    }
}
