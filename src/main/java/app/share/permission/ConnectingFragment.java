/*
 * Runs the sender side of joining a receiver's hotspot. It reads the network name, password, IP,
 * port and security type from its arguments, starts a HotspotConnector with them, and shows
 * progress with a ticking ellipsis and a looping arrow fade. Connector callbacks decide the
 * outcome: a connection with an address stores the socket and network in the shared session and
 * opens the transfer page, a timeout hands over to a manual-password screen, and an error shows a
 * dialog that closes the activity. A QR scan, a typed password or a ConnectParamsEvent can each
 * supply new parameters and reconfigure or replace the connector.
 */
package app.share.permission;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.TransferUtils;
import app.res.LayoutIds;
import app.res.Strings;
import app.res.Styles;
import app.res.ViewIds;
import app.hotspot.connect.BroadcastDiscoverer;
import app.hotspot.connect.ConnectingSocket;
import app.hotspot.connect.HotspotConnector;
import app.hotspot.connect.NetworkHolder;
import app.hotspot.connect.SenderManager;
import e.d.u.a.files.model.FileInfo;
import app.hotspot.ConnectSession;
import app.hotspot.CancelClickListener;
import app.hotspot.HotspotCallback;
import app.hotspot.HotspotSession;
import app.hotspot.HotspotUtils;
import e.d.u.a.ui.TopBarHelper;

public class ConnectingFragment extends BaseFragment implements HotspotConnector.ConnectListener, SenderManager.SenderListener {
    /**
     * Set by onFilesRemoved when the list is non-empty and never cleared. It is passed to
     * openTransferPage.
     */
    public boolean fileNotSupported = false;
    public static final String TAG = ConnectingFragment.class.getSimpleName();
    /**
     * The hotspot ip address to be processed.
     */
    public String ip;

    /**
     * The hotspot port to be processed.
     */
    public int port;

    /**
     * Target network name: it is shown as the receiver, used as the connector's SSID, and compared
     * with a scanned host to choose between reconfiguring and reconnecting.
     */
    public String netInfo;

    /**
     * Set only when onConnected gets a non-empty ip. onTimeout reads it to choose between just
     * stopping the animations and asking for a password.
     */
    public boolean connected;

    /**
     * -1 means no type was supplied, and connect() then leaves the connector's mode unset.
     */
    public int netType;

    public String password;

    public TextView ellipsisText;

    /**
     * Carries the ellipsis ticks, and onDestroyView clears every pending message on it.
     */
    public Handler handler = new Handler();

    /**
     * EllipsisRunnable reads this modulo 3. Starting at 1 makes the first tick show ellipsis1.
     */
    public int ellipsisStep = 1;

    /**
     * Cleared by cancelAnimation. The next pending ellipsis tick sees false and does not repost
     * itself, which ends the loop.
     */
    public boolean ellipsisRunning = true;

    public ImageView backButton;

    /**
     * Non-null while the arrow loop runs. ArrowAnimatorListener restarts it after each pass as
     * long as it is set.
     */
    public AnimatorSet animatorSet;

    /**
     * Replaced on every connect() call. Cancel, reconfiguration and onDestroyView act on the
     * latest instance.
     */
    public HotspotConnector connectManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.fragment_connectting, null);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCalled = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Undoes what onViewCreated and connect() set up. This covers the connector, the
        // session's reference to it, the sender listener, pending ellipsis ticks and the arrow
        // loop.
        connectManager.cancel();
        HotspotSession.getInstance().store.connector = null;
        SenderManager.getInstance().listeners.remove(this);
        handler.removeCallbacksAndMessages(null);
        cancelAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();
        mCalled = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        mCalled = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        mCalled = true;
    }

    /**
     * Stops both progress indicators. Clearing the flag ends the ellipsis chain at its next tick,
     * and the set is cancelled and dropped. A repeated call only clears the flag again, because
     * animatorSet is already null.
     */
    public final void cancelAnimation() {
        ellipsisRunning = false;
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    @Override
    public boolean onBackClicked() {
        // Returns true on every path, with or without getActivity().
        if (getActivity() == null) {
            return true;
        }
        // Confirming stops the animations and closes the activity. Cancelling does nothing, so the
        // connection attempt keeps running.
        TransferUtils.showExitDialog(getActivity(), new HotspotCallback() {
            @Override
            public void onConfirm() {
                // Only the animations stop here; the connector is cancelled in onDestroyView.
                cancelConnection(ConnectingFragment.this);
                TransferUtils.closeActivity(getActivity());
            }

            @Override
            public void onCancel() {

            }
        });
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnTouchListener(this);
        EventBus.getDefault().register(this);

        // A missing receiver_net_type gives -1, so the connector's mode is left unset. A missing
        // port reads as 0.
        netInfo = arguments.getString("receiver_net_info");
        password = arguments.getString("receiver_net_pw");
        ip = arguments.getString("receiver_net_ip");
        port = arguments.getInt("receiver_net_port");
        netType = arguments.getInt("receiver_net_type", -1);

        ((TextView) rootView.findViewById(ViewIds.sender)).setText(TransferUtils.getDeviceName());
        ((TextView) rootView.findViewById(ViewIds.receiver)).setText(netInfo);
        ellipsisText = (TextView) rootView.findViewById(ViewIds.ellipsisTV);
        // The back button is looked up on getActivity(), not in the fragment's own view.
        backButton = (ImageView)getActivity().findViewById(ViewIds.back_btn);
        backButton.setOnClickListener(new BackClickListener(this));

        // The bottom tip opens the QR scanner, and its result returns to onActivityResult with
        // request code 0.
        rootView.findViewById(ViewIds.bottom_tip_layout).setOnClickListener(new ScanClickListener(this));


        // Registers for SenderManager callbacks such as onFilesRemoved and onConnected().
        // onDestroyView removes it again.
        SenderManager.getInstance().listeners.add(this);
        connect();
        ((TextView) rootView.findViewById(ViewIds.tv1)).setText(netInfo);
        // The first tick comes after 400 ms, and each tick schedules the next.
        handler.postDelayed(new EllipsisRunnable(this), 400);

        final ImageView arrow1 = rootView.findViewById(ViewIds.arrow_iv1);
        final ImageView arrow2 = rootView.findViewById(ViewIds.arrow_iv2);
        final ImageView arrow3 = rootView.findViewById(ViewIds.arrow_iv3);
        arrow1.setAlpha(0.1f);
        arrow2.setAlpha(0.2f);
        arrow3.setAlpha(0.3f);

        // Each arrow fades up from 0.1 to a brighter peak: 0.3, 0.5 and 0.8 for arrows one to
        // three.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(arrow1, "alpha", 0.1f, 0.3f, 0.3f).setDuration(200);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(arrow2, "alpha", 0.1f, 0.5f, 0.5f).setDuration(200);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(arrow3, "alpha", 0.1f, 0.8f, 0.8f).setDuration(200);

        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animator1, animator2, animator3);
        // Setting the set's duration overrides each child's 200 ms, so each fade takes 600 ms and
        // one sequential pass takes 1800 ms before the listener restarts it.
        animatorSet.setDuration(600);
        animatorSet.addListener(new ArrowAnimatorListener(this, arrow1, arrow2, arrow3));
        animatorSet.start();
    }

    /**
     * Builds a new connector with its own cached thread pool, publishes it in the session store,
     * and starts it with the current fields. onViewCreated calls this once. The QR-result and
     * password paths cancel the previous connector before calling it.
     */
    public final void connect() {
        connectManager = new HotspotConnector(Executors.newCachedThreadPool());
        HotspotSession.getInstance().store.connector = connectManager;
        connectManager.listeners.add(this);
        connectManager.targetSsid = netInfo;
        connectManager.setPassword(password);
        connectManager.setAddress(ip, port);
        // The mode is applied only when a security type is known.
        if (netType != -1) {
            connectManager.setMode(netType);
        }
        connectManager.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static class MessageEvent {
        public final String message;

        public MessageEvent(String message) {
            this.message = message;
        }
    }

    public static class ConnectParamsEvent {

        public final String name;
        public final String password;
        public final String ip;
        public final String port;
        public final String type;

        public ConnectParamsEvent(String name, String password, String ip, String port, String type) {
            this.name = name;
            this.password = password;
            this.ip = ip;
            this.port = port;
            this.type = type;
        }
    }

    public static void cancelConnection(ConnectingFragment fragment) {
        fragment.cancelAnimation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 0 matches ScanClickListener. Other results, a missing intent and
        // unparseable text all leave the connector unchanged.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && intent != null) {
            // Handle successful scan
            String text = intent.getStringExtra("codedContent");
            HotspotUtils.HotspotInfo info = HotspotUtils.parseHotspotInfo(text);
            if (info == null) {
                return;
            }

            // Same host as the current target: the running connector gets the new password,
            // address and mode in place, without a restart. Different host: the old connector is
            // cancelled, every field takes the scanned values, and a new connector starts.
            if (netInfo.equals(info.host)) {
                connectManager.setPassword(info.password);
                connectManager.setAddress(info.ip, info.port);
                connectManager.setMode(info.securityType);
            } else {
                connectManager.cancel();
                netInfo = info.host;
                password = info.password;
                ip = info.ip;
                port = info.port;
                netType = info.securityType;
                TransferUtils.showMessage("Connect to " + netInfo);
                connect();
            }
        }
    }

    /**
     * The message is the typed password. The connector gave up when it timed out, so a new one
     * joins with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (getActivity() == null) {
            return;
        }
        // Restores the top bar that onTimeout hid, titled with the connecting string, because the
        // password screen is being replaced by a new attempt.
        TopBarHelper.showCloseTopBarWithTitle(getActivity(), getActivity().getResources().getString(Strings.connectting));
        password = event.message;
        connectManager.cancel();
        connect();
    }

    @Override
    public void onError2(Throwable e) {
        // Any failure reported here closes the whole activity.
        Log.e(TAG, "onConnectingFailed-----isConnected:" + connected);
        TransferUtils.closeActivity(getActivity());
    }

    @Override
    public void onTimeout(Throwable e) {
        Log.e(TAG, "onAutoConnectingFailed-----isConnected:" + connected);
        // When a connection already exists, only the animations stop. Otherwise the SSID is handed
        // to ConnectManualFragment under "hotspot_info", shown over this screen, which stays to
        // hear the typed password.
        if (connected) {
            cancelAnimation();
        } else {
            // The local netInfo copies the field, so the bundle carries the SSID this attempt
            // used.
            FragmentActivity activity = getActivity();
            String netInfo = this.netInfo;
            Fragment connectManualFragment = new ConnectManualFragment();
            Bundle bundle = new Bundle();
            bundle.putString("hotspot_info", netInfo);
            connectManualFragment.setArguments(bundle);
            TransferUtils.showFragment(activity, "connectPassword", ViewIds.fragment_container, connectManualFragment);
            TopBarHelper.hideTopBar(activity);
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectParamsEvent event) {
        // Reconfigures and restarts the current connector without cancelling it or building a new
        // one. Port and type arrive as strings and go through Integer.parseInt, which throws
        // NumberFormatException on non-numeric text.
        connectManager.targetSsid = event.name;
        connectManager.setPassword(event.password);
        connectManager.setAddress(event.ip, Integer.parseInt(event.port));
        connectManager.setMode(Integer.parseInt(event.type));
        connectManager.start();
    }


    @Override
    public void onPeerNamed(String peerName) {
        // Stores the peer's name in the static FileTransferParent.receivedFileTag.
        FileTransferParent.receivedFileTag = peerName;
    }

    @Override
    public void onConnected(String ip, int port, ConnectingSocket socket, NetworkHolder network) {
        Log.i(TAG ,  "onConnected-----ip:" + ip + "----port:" + port + " " + netInfo);
        // An empty ip means the network was joined but no receiver address is known. A
        // BroadcastDiscoverer on SenderManager's executor then searches by SSID, and connected
        // stays false.
        if (TextUtils.isEmpty(ip)) {
            SenderManager manager = SenderManager.getInstance();
            String ssid = netInfo;
            manager.discoverer = new BroadcastDiscoverer(manager, manager.executor);
            manager.discoverer.start(ssid);

        } else {
            // With an address, SenderManager gets the host and port, and the socket and network
            // wait in the session store's pending fields before the transfer page opens.
            connected = true;
            SenderManager manager = SenderManager.getInstance();
            manager.host = ip;
            manager.port = port;

            ConnectSession store = HotspotSession.getInstance().store;
            store.pendingSocket = socket;
            store.pendingNetwork = network;
            cancelAnimation();

            TransferUtils.openTransferPage(getActivity(), fileNotSupported);
        }
    }

    @Override
    public void onConnectError(Throwable error) {
    }

    @Override
    public void onAllFinished() {

    }

    @Override
    public void onFileStarted(int requestId) {

    }

    @Override
    public void onFileCompleted(int requestId) {

    }

    @Override
    public void onFileCancelled(int requestId) {

    }

    @Override
    public void onFileFailed(int requestId, Throwable e) {

    }

    @Override
    public void onFileProgress(int requestId, long progress, long total) {

    }

    @Override
    public void onTotalProgress(long progress, long total, long speed) {

    }

    @Override
    public void onFileRemoved(int requestId) {

    }

    @Override
    public void onConnected() {
        // The SenderManager connection callback opens the transfer page and removes this fragment
        // from the activity.
        cancelAnimation();
        TransferUtils.openTransferPage(getActivity(), fileNotSupported);
        TransferUtils.removeFragment(getActivity(), this);
    }

    @Override
    public void onFileSentNotify(String ssid, int count) {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public void onError(Throwable e) {
        // Shows a non-cancelable dialog whose got-it button is wired through CancelClickListener
        // to this callback. onConfirm does nothing. onCancel stops the animations and closes the
        // activity.
        if (getActivity() == null) {
            return;
        }
        Activity activity = getActivity();
        int layoutId = LayoutIds.other_connect_got_it;
        int viewId = ViewIds.got_btn;
        HotspotCallback callback = new HotspotCallback() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
                // The cancel callback may run after detach, so closing is posted to the UI thread
                // only while getActivity() exists.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelConnection(ConnectingFragment.this);
                        TransferUtils.closeActivity(getActivity());
                    }
                });
            }
        };

        if (activity != null) {
            Dialog dialog = new Dialog(activity, Styles.DialogTheme);
            dialog.show();
            Window window = dialog.getWindow();
            // The dialog is 140 px narrower than the display, so a 1080 px display gives a 940 px
            // dialog. Gravity 17 is Gravity.CENTER.
            int width = activity.getWindowManager().getDefaultDisplay().getWidth() - 140;
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(17);
            View connectGotItLayout = View.inflate(activity, layoutId, null);
            dialog.setContentView(connectGotItLayout);
            // Back presses and outside taps cannot close the dialog, which leaves the got-it
            // button as the only exit.
            dialog.setCancelable(false);
            View gotItBtn = connectGotItLayout.findViewById(viewId);
            gotItBtn.setOnClickListener(new CancelClickListener(callback, dialog));
        }
    }

    @Override
    public void onFilesRemoved(List<FileInfo> files) {
        // A null or empty list changes nothing. Any removed file sets the flag and shows the
        // not-supported toast.
        if (files != null && files.size() > 0) {
            fileNotSupported = true;
            TransferUtils.showToast((Context) getActivity(), getString(Strings.file_not_support));
        }
    }

}
