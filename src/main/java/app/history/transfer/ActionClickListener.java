/*
 * Dialog button listener that calls HistoryFragment.deleteGroup with the stored fragment, the
 * stored index and 1, whichever button was pressed.
 */
package app.history.transfer;

import android.content.DialogInterface;

public class ActionClickListener implements DialogInterface.OnClickListener {
    public final HistoryFragment owner;
    public final int index;

    public ActionClickListener(HistoryFragment owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        HistoryFragment.deleteGroup(this.owner, this.index, 1);
    }
}
