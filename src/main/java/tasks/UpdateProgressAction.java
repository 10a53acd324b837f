package tasks;

import com.torvonex.videoplayer.mxtransfer.player.view.LocalPlayerControlView;

import playback.ExoPlayer;

/**
 * The player controls' progress work, chosen by a case id: 13 shows the player's position,
 * duration and buffered position on the controls.
 */
public class UpdateProgressAction implements Runnable {
    public final LocalPlayerControlView view;
    public final int caseId;

    public UpdateProgressAction(LocalPlayerControlView view, int caseId) {
        this.view = view;
        this.caseId = caseId;
    }

    @Override
    public void run() {
        ExoPlayer player = view.player;
        if (caseId == 13 && player != null) {
            player.notifyProgress();
        }
    }
}
