/*
 * Hides the soft keyboard when the password field reports an editor action with IME_NULL, which is
 * what a hardware Enter key produces. It always returns false, so the field's default handling
 * still runs and no connect is started from here.
 */
package app.share.permission;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public class PasswordEditorActionListener implements TextView.OnEditorActionListener {

  public final ConnectManualFragment fragment;

  public PasswordEditorActionListener(ConnectManualFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_NULL) {
      InputMethodManager inputMethodManager =
          (InputMethodManager) fragment.getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
      inputMethodManager.hideSoftInputFromWindow(
          fragment.getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }
    return false;
  }
}
