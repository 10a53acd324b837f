/*
 * Base for fragments that show a loading indicator. It inflates the loading layout into rootView,
 * so rootView must be a ViewGroup, and keeps the bar for the show and hide tasks to toggle.
 */
package app.share.permission;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import app.media.share.core.R;

public abstract class ProgressFragment extends BaseFragment {
    public ProgressBar progressBar;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.setOnTouchListener(this);
        LayoutInflater inflater = getLayoutInflater();
        inflater.inflate(R.layout.layout_loading, (ViewGroup) rootView);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb);
    }

}
