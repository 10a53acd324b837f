/*
 * Edit text that, on release of the center or enter key, asks MxAutoCompleteTextView.showKeyboard
 * to force the soft keyboard. It consumes the key only if that request succeeds.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import d.b.q.k_2;

// an editable text view with software keyboard support
public class MxEditText extends k_2 {

    public MxEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) &&
                MxAutoCompleteTextView.showKeyboard(this, true)) {
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }
}
