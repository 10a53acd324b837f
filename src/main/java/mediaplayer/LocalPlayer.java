package mediaplayer;

import android.content.Context;

/**
 * The player under the name that LocalPlayerView holds it by: BasePlayer, through playback.ExoPlayer.
 */
public class LocalPlayer extends playback.ExoPlayer {

    public LocalPlayer(Context context) {
        super(context);
    }
}
