/*
 * Shows a screen inviting the user to send this app to a nearby device over Bluetooth. The button
 * opens a confirm dialog built from a custom layout, and an analytics event is recorded for every
 * click. On confirm, the app's own installed package file is wrapped in a FileProvider content URI
 * and offered through a chooser limited to the system Bluetooth package. A second event is
 * recorded only if that chooser starts. Any failure shows a toast instead. Back presses pop the
 * activity's back stack through TransferUtils.
 */
package app.share.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import app.util.TransferUtils;
import app.analytics.AnalyticsConstants;
import app.report.CrashReporter;
import app.event.BasicEvent;
import app.media.share.core.R;
import app.hotspot.CancelClickListener;
import app.hotspot.ConfirmClickListener;
import app.hotspot.HotspotCallback;

import java.io.File;

public class BluetoothInviteFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Assigned in onViewCreated, so it is null until the view exists.
     */
    public Button                       bluetoothButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.setOnTouchListener(this);
        // rootView is set in onCreateView, which runs before onViewCreated, so it is non-null
        // here.
        bluetoothButton = (Button) rootView.findViewById(R.id.turnon_bluetooth_btn);
        bluetoothButton.setOnClickListener(this);
        TextView bluetoothTipTextView = (TextView) rootView.findViewById(R.id.bluetooth_share_tips);
        // labelRes is the app label's resource id, and getString turns it into the app name shown
        // in the tip.
        String appName = getString(getActivity().getApplicationInfo().labelRes);
        bluetoothTipTextView.setText(getResources().getString(R.string.app_bluetooth_tip_new, appName));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root layout params are not resolved against
        // any container.
        rootView = inflater.inflate(R.layout.fragment_invite, null);
        return rootView;
    }

    @Override
    public boolean onBackPressed() {
        TransferUtils.popBackStack(getActivity());
        // Returning true marks the back press as handled once the pop is requested.
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.turnon_bluetooth_btn) {
            // The dialog opens first and the event is sent on every click, whether or not the user
            // goes on to confirm.
            openBluetoothConfirmDialog();
            CrashReporter.submit(new BasicEvent("inviteBTClicked", AnalyticsConstants
                    .defaultParams));
        }
    }

    /**
     * Builds and shows the confirm dialog; only the confirm path does any work, since onCancel is
     * empty.
     */
    private void openBluetoothConfirmDialog() {
        HotspotCallback callback = new HotspotCallback() {
            @Override
            public void onConfirm() {
                try {
                    PackageManager packageManager = getActivity().getPackageManager();
                    ApplicationInfo info = packageManager.getApplicationInfo(getContext()
                            .getPackageName(), 0);
                    // sourceDir is the path of the installed base package file, which is the file
                    // sent to the other device.
                    String file = info.sourceDir;

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    File srcFile = new File(file);
                    // The authority is the package name plus ".fileprovider" and has to match a
                    // provider declared for this app; a path outside its configured roots makes
                    // this throw, which lands in the catch below.
                    Uri u = FileProvider.getUriForFile(getContext(), getActivity().getPackageName() +
                            ".fileprovider", srcFile);
                    intent.putExtra(Intent.EXTRA_STREAM, u);
                    intent.setType("*/*");
                    // Restricts resolution to the system Bluetooth package, so the chooser offers
                    // only its targets.
                    intent.setPackage("com.android.bluetooth");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//设置临时授权
                    Intent chooser = Intent.createChooser(intent, getResources().getString(R
                            .string.bluetooth_chooser_title));
                    // NEW_TASK lets the chooser start as its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(chooser);
                } catch (Exception e) {
                    // Any failure, such as a missing package or a rejected URI, is logged and
                    // the user is told that the share could not start.
                    e.printStackTrace();
                    Toast.makeText(getContext(), R.string.bluetooth_share_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                // This runs only when the share was started, since a failure returns from the
                // catch block.
                CrashReporter.submit(new BasicEvent("inviteBTTurnOnClicked", AnalyticsConstants
                        .defaultParams));
            }

            @Override
            public void onCancel() {
            }
        };

        // These four resource ids feed the dialog's title, body, cancel and OK texts below.
        Context context = getActivity();
        int title = R.string.confirm_app_bluetooth_title;
        int tipcontent = R.string.confirm_app_bluetooth_tipcontent;
        int cancelbtn = R.string.confirm_app_bluetooth_cancel_btn;
        int okbtn = R.string.confirm_app_bluetooth_ok_btn;
        View view = View.inflate(context, R.layout.dialog_cover_custom_layout, null);
        final TextView titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(context.getResources().getString(title));
        final TextView contentView = (TextView) view.findViewById(R.id.tipcontent);
        contentView.setText(context.getResources().getString(tipcontent));
        final TextView cancelBtn = (TextView) view.findViewById(R.id.cancel_btn);
        cancelBtn.setText(context.getResources().getString(cancelbtn));
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        // The dialog is created before the listeners because each one is given both the callback
        // and this dialog.
        final AlertDialog dialog = builder.create();
        cancelBtn.setOnClickListener(new CancelClickListener(callback, dialog));

        TextView okBtn = (TextView) view.findViewById(R.id.ok_btn);
        okBtn.setText(context.getResources().getString(okbtn));
        okBtn.setOnClickListener(new ConfirmClickListener(callback, dialog));
        dialog.show();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // enter is true when this fragment is being added and false when it is leaving, which
        // picks the in or out animation.
        if (enter) {
            return AnimationUtils.loadAnimation(getActivity(), R.anim.fragment_in_anim);
        } else {
            return AnimationUtils.loadAnimation(getActivity(), R.anim.fragment_out_anim);
        }
    }
}
