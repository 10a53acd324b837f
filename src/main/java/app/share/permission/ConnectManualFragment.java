/*
 * Shows a screen where the user either types a hotspot password or scans a QR code to join a
 * receiver. onViewCreated looks up the views and attaches separate listener classes, each holding
 * this fragment and reading its public view fields. Both routes end by posting an event on the
 * default EventBus for ConnectingFragment. ConnectButtonListener posts a password MessageEvent,
 * and onActivityResult posts a ConnectParamsEvent built from a scan result.
 */
package app.share.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import app.hotspot.HotspotCallback;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.TransferUtils;

public class ConnectManualFragment extends BaseFragment {

  public Button connectButton;

  public EditText passwordEditText;

  public TextView bottomTipView;

  public ImageView backImage;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // With a null parent, layout attributes on the root element are not resolved against the
    // container.
    rootView = inflater.inflate(LayoutIds.fragment_connect_manual, null);
    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    view.setOnTouchListener(this);
    getArguments().getString("hotspot_info");
    bottomTipView = rootView.findViewById(ViewIds.bottom_tip_btn);
    bottomTipView.setOnClickListener(new QrScanClickListener(this));
    passwordEditText = rootView.findViewById(ViewIds.password_et);
    passwordEditText.setOnFocusChangeListener(new SoftInputFocusListener(this));
    passwordEditText.setOnEditorActionListener(new PasswordEditorActionListener(this));
    connectButton = rootView.findViewById(ViewIds.connect_btn);
    connectButton.setOnClickListener(new ConnectButtonListener(this));
    backImage = rootView.findViewById(ViewIds.back_btn);
    backImage.setOnClickListener(new BackButtonListener(this));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public boolean onBackPressed() {
    // Back does not leave directly. Confirming in the dialog finishes the activity, cancelling
    // keeps the screen, and returning true marks the press as handled.
    TransferUtils.showHotspotDialog(getActivity(), new HotspotCallback() {
      @Override
      public void onCancel() {

      }

      @Override
      public void onConfirm() {
        TransferUtils.finishActivity(getActivity());
      }
    });
    return true;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only request code 0 with RESULT_OK is handled, and a null Intent is ignored.
    if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
      if (data != null) {
        String info = data.getStringExtra("codedContent");
        // The text must split into exactly five '#'-separated fields, the layout
        // ReceiverWaitingFragment writes (name, password, host IP, port, security type). split
        // drops trailing empty strings, so "a#b#c#d#" gives four parts and shows the error
        // message.
        String[] hotspotInfo = info.split("#");
        if (hotspotInfo != null && hotspotInfo.length == 5) {
          ConnectingFragment.ConnectParamsEvent connectParamsEvent = new ConnectingFragment.ConnectParamsEvent(
              hotspotInfo[0],
              hotspotInfo[1],
              hotspotInfo[2],
              hotspotInfo[3],
              hotspotInfo[4]
          );
          EventBus.getDefault().post(connectParamsEvent);
          TransferUtils.closeSoftKeyboard((Activity) getActivity());
        } else {
          TransferUtils.showMessage(getActivity(), "discoverProtocal error");
        }
      }
    }
  }
}
