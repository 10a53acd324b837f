/*
 * Text watcher that removes CR and LF characters from its MxAutoCompleteTextView, and fires
 * IME_ACTION_DONE when the edit was a single inserted '\n'. editDepth counts nested change
 * callbacks: beforeTextChanged raises it and afterTextChanged lowers it. The deletions made in
 * afterTextChanged trigger nested callbacks at depth 2, and those are not processed again.
 */
package app.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.inputmethod.EditorInfo;

public class NoLineFeedWatcher implements TextWatcher {
    public final MxAutoCompleteTextView editor;
    public int editDepth;
    public boolean singleLineFeedPending;

    public NoLineFeedWatcher(MxAutoCompleteTextView v) {
        editor = v;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (editDepth == 1) {
            // Walks from the end so a deletion does not shift indices still to check. For example,
            // "a\nb\r" becomes "ab".
            for (int i = s.length() - 1; i >= 0; i--) {
                char c = s.charAt(i);
                if (c == '\n' || c == '\r') {
                    Log.d("MX.AutoCompleteTextView", "CR/LF removed at index #" + i);
                    s.delete(i, i + 1);
                }
            }

            // Set by onTextChanged for this same outer edit. The line feed is already gone when
            // the done action fires.
            if (singleLineFeedPending) {
                Log.d("MX.AutoCompleteTextView", "Trigger IME_ACTION_DONE as single LF inserted.");
                editor.onEditorAction(EditorInfo.IME_ACTION_DONE);
            }
        }

        // Runs on every call, nested ones included, balancing the increment in beforeTextChanged.
        editDepth--;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        editDepth++;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.v("MX.AutoCompleteTextView", "onTextChanged - s: " + s + " start: " + start + " before:" + before + " count:" + count + " (depth: " + editDepth + ")");
        if (editDepth == 1) {
            // Only a one-character insertion of '\n' counts. A pasted "x\n" has count 2 and is
            // only stripped, and a lone '\r' never fires the action.
            if (count == 1 && s.charAt(start) == '\n')
                singleLineFeedPending = true;
            else
                singleLineFeedPending = false;
        }
    }
}
