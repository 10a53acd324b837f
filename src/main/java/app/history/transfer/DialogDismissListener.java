/*
 * Dialog button listener that keeps a HistoryFragment reference but does nothing when clicked.
 */
package app.history.transfer;

import android.content.DialogInterface;

public class DialogDismissListener implements DialogInterface.OnClickListener {
    public final HistoryFragment owner;

    public DialogDismissListener(HistoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
