/*
 * A RelativeLayout that keeps a checked flag, exposes it through Checkable, and adds the platform
 * checked state to its drawable state so that state-aware backgrounds can follow it. setChecked
 * and toggle change the flag. They refresh the drawable state only when the value really changes,
 * and then report to one optional listener.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

public class CheckableLayout extends RelativeLayout implements Checkable {
    public boolean checked;
    public OnCheckedChangeListener checkedListener;
    /**
     * Extra state appended while checked. Its length is reserved in onCreateDrawableState before
     * merging.
     */
    public static final int[] checkedState = new int[] { android.R.attr.state_checked };

    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean isChecked);
    }

    public CheckableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asks the superclass for room for the extra entries, because mergeDrawableStates writes
        // into that reserved tail.
        int[] drawableState = super.onCreateDrawableState(extraSpace + checkedState.length);
        if (checked) {
            mergeDrawableStates(drawableState, checkedState);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        if (checked != this.checked) {
            this.checked = checked;
            // Makes onCreateDrawableState run again so the background picks up the new checked
            // state.
            refreshDrawableState();
        }
        // The listener is called on every call, even when the value did not change, so calling
        // setChecked(true) twice reports twice.
        if (checkedListener != null)
            checkedListener.onCheckedChanged(this.checked);
    }

    public void setOnViewCheckedListener(OnCheckedChangeListener listener) {
        this.checkedListener = listener;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
