/*
 * Subclass of d.u.a.e_2 with the same touch guard as the lifecycle layouts. Once dispatch throws a
 * NullPointerException, later events of that gesture return false until an ACTION_DOWN. The
 * exception is rethrown wrapped with the context's class name only when e_2.a returns true.
 */
package app.widget.lifecycle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import e.b.a.d.d.o.e_2;

public class TouchGuardView extends d.u.a.e_2 {

    public boolean touchDisabled;

    public TouchGuardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The mask removes pointer-index bits, so only a true down resets the flag.
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN)
            touchDisabled = false;

        if (!touchDisabled) {
            try {
                return super.dispatchTouchEvent(ev);
            }
            catch (NullPointerException e) {
                // Set before the e_2.a check, so the gesture is ignored whether the exception is
                // swallowed or rethrown.
                touchDisabled = true;
                if (e_2.a(e)) {
                    String msg = "null pointer. " + getContext().getClass().getName();
                    RuntimeException wrap = new RuntimeException(msg, e);
                    throw wrap;
                }
            }
        }
        return false;
    }

}
