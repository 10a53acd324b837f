/*
 * An auto-complete text field that attaches a NoLineFeedWatcher when the noLineFeed attribute is
 * true, and asks for the soft keyboard when the center or enter key is released. showKeyboard is
 * static, so MxEditText reuses the same checks and flag choice.
 */
package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

import com.torvonex.app.Apps;

import e.b.a.d.d.o.e_2;

import com.app.res.Styleables;

import d.b.q.c_2;

/**
 * @attr noLineFeed
 */
public class MxAutoCompleteTextView extends c_2 {

    public boolean noLineFeed;

    public MxAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray ta = context.obtainStyledAttributes(attrs, Styleables.MXAutoCompleteTextView, 0, 0);
        // Defaults to false, so the watcher is attached only when the attribute is set.
        noLineFeed = ta.getBoolean(Styleables.MXAutoCompleteTextView_noLineFeed, false);

        if (noLineFeed)
            addTextChangedListener(new NoLineFeedWatcher(this));
        ta.recycle();
    }

    public static boolean showKeyboard(AutoCompleteTextView edit, boolean ime) {
        // Returns false without asking when e_2.j and e_2.k are both true, or while the suggestion
        // popup is showing.
        if ((!e_2.j || !e_2.k) &&
                !edit.isPopupShowing()) {
            final InputMethodManager imm = (InputMethodManager) Apps.getSystemService(edit.getContext(), Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                final int flag;
                // When ime is true the request uses SHOW_FORCED, otherwise SHOW_IMPLICIT. Both
                // callers shown pass true.
                if (ime)
                    flag = InputMethodManager.SHOW_FORCED;
                else
                    flag = InputMethodManager.SHOW_IMPLICIT;
                // Returns the input manager's result. A false result lets onKeyUp fall through to
                // the superclass.
                return imm.showSoftInput(edit, flag);
            }
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The key is consumed only when the keyboard request succeeded. Every other key, or a
        // failed request, gets default handling.
        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) && showKeyboard(this, true)) {
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }
}
