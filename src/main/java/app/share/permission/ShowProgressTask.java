/*
 * Runnable that makes a ProgressFragment's progress bar visible once the bar has been set, and
 * does nothing before that.
 */
package app.share.permission;

import android.view.View;

public class ShowProgressTask implements Runnable {
    public final ProgressFragment            fragment;

    public ShowProgressTask(ProgressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.progressBar != null)
            fragment.progressBar.setVisibility(View.VISIBLE);
    }
}
