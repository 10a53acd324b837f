/*
 * ConstraintLayout that forwards window attach and detach to registered LifecycleListener objects,
 * after the superclass handling, in registration order. It iterates over a copy made by
 * snapshotListeners. Touch dispatch is guarded: a NullPointerException drops the rest of the
 * gesture until the next ACTION_DOWN, and it is rethrown wrapped only when e_2.a returns true.
 */
package app.widget.lifecycle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import e.b.a.d.d.o.e_2;

public class LifecycleConstraintLayout extends ConstraintLayout implements LifecycleHost {

    /**
     * Registration order is call order. Duplicates are kept and called once per entry, and no
     * removal method exists here.
     */
    public List<LifecycleListener> listeners = new LinkedList<>();
    /**
     * Reused for every snapshot, so a returned snapshot stays valid only until the next call.
     */
    public List<LifecycleListener> snapshotBuffer = new LinkedList<>();

    public boolean touchDisabled;

    public LifecycleConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addLifecycleListener(LifecycleListener callback) {
        listeners.add(callback);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Masking removes pointer-index bits, so only a true down re-enables dispatch for the new
        // gesture.
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN)
            touchDisabled = false;

        if (!touchDisabled) {
            try {
                return super.dispatchTouchEvent(ev);
            }
            catch (NullPointerException e) {
                // Stays set when rethrown too, so later events of this gesture return false.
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

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        for (LifecycleListener chain : snapshotListeners()) {
            chain.onAttachedToWindow();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        for (LifecycleListener chain : snapshotListeners()) {
            chain.onDetachedFromWindow();
        }
    }

    public final List<LifecycleListener> snapshotListeners() {
        // The shared empty list avoids touching the buffer when no listener is registered.
        if (listeners.isEmpty())
            return Collections.emptyList();

        // copy into a reused list so listeners may change while it is iterated
        snapshotBuffer.clear();
        snapshotBuffer.addAll(listeners);
        return snapshotBuffer;
    }
}
