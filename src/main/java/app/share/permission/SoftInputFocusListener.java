/*
 * Focus listener for an input on ConnectManualFragment. When the field gains focus, the window
 * switches to pan mode so the field stays visible above the keyboard. When it loses focus, the
 * keyboard is hidden.
 */
package app.share.permission;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class SoftInputFocusListener implements View.OnFocusChangeListener {
    public final ConnectManualFragment fragment;

    public SoftInputFocusListener(ConnectManualFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            fragment.getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } else {
            // getActivity is assumed non-null here; only the InputMethodManager is checked.
            InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED open.
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
