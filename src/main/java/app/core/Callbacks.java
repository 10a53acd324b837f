package app.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Creates the app's own widgets for tag names during inflation; null leaves a name to the inflater.
 */
public interface Callbacks {
    View createCustomView(Context context, String name, AttributeSet attrs);
}
