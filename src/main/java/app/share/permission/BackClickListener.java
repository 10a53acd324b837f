/*
 * Sends taps on the activity's back button to the fragment's onBackClicked, which asks before
 * closing.
 */
package app.share.permission;

import android.view.View;

public class BackClickListener implements View.OnClickListener {

    public final ConnectingFragment fragment;

    public BackClickListener(ConnectingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onBackClicked();
    }
}
