/*
 * CoordinatorLayout whose dispatchTouchEvent catches a NullPointerException from normal dispatch
 * and marks the gesture disabled. It then either swallows the exception or, when e_2.a returns
 * true, rethrows it wrapped with the context's class name.
 */
package app.widget.lifecycle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import e.b.a.d.d.o.e_2;

/**
 * Ignores the rest of a touch gesture once dispatching it threw
 * a NullPointerException; dispatching resumes with the next ACTION_DOWN.
 */
public class CrashGuardCoordinatorLayout extends CoordinatorLayout {

    public boolean touchDisabled;

    public CrashGuardCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ACTION_MASK strips the pointer-index bits, so only a real down resets the flag, and it
        // does so before the check below.
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN)
            touchDisabled = false;

        if (!touchDisabled) {
            try {
                return super.dispatchTouchEvent(ev);
            }
            catch (NullPointerException e) {
                // Set before the possible rethrow, so the flag stays set either way.
                touchDisabled = true;
                if (e_2.a(e)) {
                    String msg = "null pointer. " + getContext().getClass().getName();
                    RuntimeException wrap = new RuntimeException(msg, e);
                    throw wrap;
                }
            }
        }
        // Reached while disabled or after a swallowed exception. Returning false reports the event
        // as unhandled.
        return false;
    }

}
