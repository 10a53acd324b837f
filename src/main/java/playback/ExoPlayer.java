package playback;

import android.content.Context;

import mediaplayer.BasePlayer;

/**
 * The player under the name that LocalPlayerControlView holds it by: mediaplayer.BasePlayer.
 */
public class ExoPlayer extends BasePlayer {

    public ExoPlayer(Context context) {
        super(context);
    }
}
