/*
 * Forwards a tap on the back image to the manual-connect fragment's onBackPressed, which asks
 * through a hotspot dialog before finishing the activity.
 */
package app.share.permission;

import android.view.View;

public class BackButtonListener implements View.OnClickListener {

  public final ConnectManualFragment fragment;

  public BackButtonListener(ConnectManualFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.onBackPressed();
  }
}
