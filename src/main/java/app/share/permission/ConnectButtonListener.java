/*
 * Handles the connect button on the manual-connect screen. An empty password only shows a message.
 * Any other text is posted on the default EventBus as a ConnectingFragment.MessageEvent, after
 * which the soft keyboard is closed and an analytics event is submitted through CrashReporter.
 */
package app.share.permission;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

import app.analytics.AnalyticsConstants;
import app.event.BasicEvent;
import app.report.CrashReporter;
import app.res.Strings;
import app.util.TransferUtils;

public class ConnectButtonListener implements View.OnClickListener {

  public final ConnectManualFragment fragment;

  public ConnectButtonListener(ConnectManualFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    String password = fragment.passwordEditText.getText().toString();
    // TextUtils.isEmpty is true only for a zero-length field, so a password of only spaces is
    // still posted.
    if (TextUtils.isEmpty(password)) {
      TransferUtils.showMessage(fragment.getActivity(),
          fragment.getResources().getString(Strings.nullpassword));
    } else {
      ConnectingFragment.MessageEvent messageEvent = new ConnectingFragment.MessageEvent(password);
      EventBus.getDefault().post(messageEvent);
      TransferUtils.closeSoftKeyboard((Activity) fragment.getActivity());
      BasicEvent event = new BasicEvent("sharePWConnectClicked",
          AnalyticsConstants.CATEGORY);
      CrashReporter.submit(event);
    }
  }
}
