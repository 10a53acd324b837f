/*
 * Keeps a list of dialogs and acts as their dismiss listener. It removes each dismissed dialog and
 * passes the dismissal up through any parent registry.
 */
package app.ui;

import android.content.DialogInterface;
import android.util.Log;

import java.util.ArrayList;

public final class DialogRegistry implements DialogInterface.OnDismissListener {

    public final ArrayList<DialogInterface> dialogs = new ArrayList<DialogInterface>();
    public final DialogRegistry parent = null;

    public final void propagateDismiss(DialogInterface dialog) {
        DialogRegistry parent = this.parent;
        if (parent != null) parent.propagateDismiss(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A dialog that is not in the list is ignored here, but it is still logged and propagated.
        dialogs.remove(dialog);
        Log.v("App.DialogRegistry", dialog.toString() + " is unregistred from " + this + " (left:" + dialogs.size() + ")");
        DialogRegistry parent = this.parent;
        if (parent != null) parent.propagateDismiss(dialog);
    }

    public void dismissAll() {
        for (DialogInterface dialog : dialogs) {
            dialog.dismiss();
        }
    }
}
