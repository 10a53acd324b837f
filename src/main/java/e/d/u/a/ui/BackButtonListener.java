package e.d.u.a.ui;

import android.app.Activity;
import android.view.View;

/**
 * Casts the activity to d.m.a.d_2, so other activity types throw ClassCastException on click.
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
        e.b.a.d.d.o.e_2.b((d.m.a.d_2)activity);
    }
}
