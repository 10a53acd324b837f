package com.torvitec.monetize.mxads.leadgen;

import com.torvonex.videoplayer.mxtransfer.player.view.LocalPlayerControlView;

/**
 * The player controls' hiding work, chosen by a case id: 11 hides the controls when their time is
 * up, unless the screen is locked (hideAfterTimeout schedules no hide while locked).
 */
public class HideAction implements Runnable {
    public final LocalPlayerControlView view;
    public final int caseId;

    public HideAction(LocalPlayerControlView view, int caseId) {
        this.view = view;
        this.caseId = caseId;
    }

    @Override
    public void run() {
        if (caseId == 11 && !view.locked) {
            view.hide();
        }
    }
}
