package e.d.u.a.ui;

import android.app.Activity;
import android.view.View;

import app.util.TransferUtils;

/**
 * Goes back one step in the activity's fragment back stack.
 */
public final class BackButtonListener
        implements View.OnClickListener
{
    public BackButtonListener(Activity activity) {
        this.activity = activity;
    }
    
    public final Activity activity;
    
    @Override
    public void onClick(View v) {
        TransferUtils.popBackStack(activity);
    }
}
