/*
 * Runnable that hides a ProgressFragment's progress bar, doing nothing if the bar is not yet set
 * or not currently shown.
 */
package app.share.permission;

import android.view.View;

public class HideProgressTask implements Runnable {
    public final ProgressFragment fragment;

    public HideProgressTask(ProgressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.progressBar != null && fragment.progressBar.isShown())
            fragment.progressBar.setVisibility(View.GONE);
    }
}
