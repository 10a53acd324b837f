/*
 * Runs the receiving side of a transfer. It gets a hotspot up, starts the shared FileReceiver,
 * then publishes the hotspot name, password, host IP and port as a QR code and as an address given
 * to a ShareConnector. With hotspot_info in the arguments it starts receiving at once. Otherwise
 * an IpCheckTask and a HotspotClosingWaiter run first, then the hotspot is opened, and
 * HotspotManager's onStarted2, onStopped2 and onFailed2 drive startFileReceiver or reopenHotspot.
 * onServerStarted leads to tryInitFileService, and an arriving file list swaps in
 * FileTransferParentFragment. The flags below carry state between these callbacks and the
 * lifecycle.
 */
package app.share.permission;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.List;
import java.util.Set;

import com.torvonex.app.Apps;
import com.torvonex.videoplayer.mxtransfer.core.next.FileReceiver;
import com.torvonex.videoplayer.mxtransfer.temp.ReceiverStartException;
import com.torvonex.videoplayer.mxtransfer.ui.view.RadarLayout;

import app.ThreadPools;
import app.hotspot.HotspotClosingWaiter;
import app.hotspot.HotspotManager;
import app.hotspot.HotspotUtils;
import app.hotspot.IpCheckTask;
import app.hotspot.ShareConnector;
import app.hotspot.connect.FileItem;
import app.hotspot.connect.ReceiverController;
import app.report.CrashReporter;
import app.res.AnimIds;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.Strings;
import app.res.ViewIds;
import e.d.u.a.ui.TopBarHelper;
import app.ui.AppContext;
import app.util.TransferUtils;
import e.d.u.a.files.WifiCipherType;

public class ReceiverWaitingFragment extends BaseFragment implements HotspotManager.HotspotListener {

  public static final String TAG = ReceiverWaitingFragment.class.getSimpleName();

  /**
   * Created in onCreate on the main thread, so the retries, reopens and QR updates posted through
   * it run there. All of them are dropped in onDestroyView.
   */
  public Handler handler;

  public RadarLayout radarLayout;
  public ProgressBar progressBar;
  public TextView deviceNameView, devicePasswordView;
  public TextView selfDeviceNameView;

  public ImageView qrImage;

  /**
   * First read from the arguments, then overwritten with HotspotManager's values when a requested
   * hotspot starts.
   */
  public String hotspotUser;
  public String hotspotPassword;

  /**
   * qrContent is the '#'-joined text QrCodeTask draws. fileServiceAddress is the HotspotUtils
   * encoding of the same values, passed to ShareConnector.
   */
  public String fileServiceAddress, qrContent;
  /**
   * receiverPort comes from onServerStarted. retryCount counts tryInitFileService attempts and is
   * reset to 0 on each server start.
   */
  public int receiverPort, retryCount;

  /**
   * resumed mirrors onResume and onPause. hotspotRequested is true only while an openHotspot
   * issued by reopenHotspot awaits a callback. restartPending holds a reopen that arrived while
   * paused until the next onResume.
   */
  public boolean resumed, hotspotRequested, restartPending;
  /**
   * Set by onFailed2 and cleared by the next reopenHotspot, which then reports the recovery.
   */
  public boolean hotspotError;

  /**
   * Cancelled before a new one is created and in onDestroyView.
   */
  public IpCheckTask ipCheckTask;

  /**
   * Released before being replaced and in onDestroyView.
   */
  public HotspotClosingWaiter wifiTask;

  /**
   * Connector started by tryInitFileService. stopWifiWatch removes its pending work and broadcast
   * receiver, then clears this field.
   */
  public ShareConnector hotspotWatcher;

  /**
   * Kept so that a restart or onDestroyView removes exactly the listener this fragment added to
   * FileReceiver's shared list.
   */
  private FileReceiver.FileEventListener fileListener;

  /**
   * A partial wake lock acquired with a one-second timeout on each resume, and released in onPause
   * if still held.
   */
  public PowerManager.WakeLock wakeLock;

  @Override
  public void onFailed2(int errorCode) {
    Throwable e = new IllegalStateException("hotspot turn on error: " + errorCode);
    e.printStackTrace();
    CrashReporter.report(e);
    hotspotRequested = false;
    hotspotError = true;
    // While paused, the reopen is deferred to onResume. Otherwise it is retried after one second.
    if (!resumed) {
      restartPending = true;
    } else {
      reopenHotspot(1000);
    }
  }

  @Override
  public void onStarted2() {
    restartPending = false;
    // Only a start this fragment asked for restarts the receiver. A start from elsewhere just
    // clears restartPending.
    if (hotspotRequested) {
      hotspotRequested = false;
      HotspotManager manager = HotspotManager.getInstance();
      // The published name and password are taken from the manager at this point, replacing those
      // read from the arguments.
      hotspotUser = manager.getSsid();
      hotspotPassword = manager.getPassword();
      Log.e("test",
          "new hotspot: " + hotspotUser);
      startFileReceiver();
    }

  }

  @Override
  public void onStopped2() {
    CrashReporter.report(new IllegalStateException("hotspot exception"));
    hotspotRequested = false;
    TransferUtils.logMessage("hotspot exception.");
    // On API 25 (N_MR1) a stop never triggers a reopen. On other versions it reopens after two
    // seconds, or on the next onResume when paused.
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
      return;
    }
    if (!resumed) {
      restartPending = true;
    } else {
      reopenHotspot(2000);
    }

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    rootView = inflater.inflate(LayoutIds.fragment_receiver_waiting, null);
    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    view.setOnTouchListener(this);
    radarLayout = rootView.findViewById(ViewIds.radarLayout);
    deviceNameView = rootView.findViewById(ViewIds.device_name);
    devicePasswordView = rootView.findViewById(ViewIds.device_password);

    selfDeviceNameView = rootView.findViewById(ViewIds.self_device_name);
    selfDeviceNameView.setText(TransferUtils.getDeviceName());

    progressBar = rootView.findViewById(ViewIds.progress);
    qrImage = rootView.findViewById(ViewIds.qrimg);
    hotspotUser = getArguments().getString("hotspot_info");
    hotspotPassword = getArguments().getString("receiver_net_pw");
    // Single spaces pass showDeviceInfo's emptiness check, so the labels appear with blank values
    // until tryInitFileService fills them in.
    showDeviceInfo(" ", " ");
    radarLayout.setUseRing(true);
    radarLayout.setColor(getResources().getColor(ColorIds.white));
    radarLayout.setCount(4);
    radarLayout.start();
    // With no hotspot name the hotspot must be prepared first (Wi-Fi check, wait for closing, then
    // open). With one, the receiver starts straight away and this fragment listens for hotspot
    // changes.
    if (TextUtils.isEmpty(hotspotUser)) {
      startWifiWatch();
    } else {
      HotspotManager.getInstance().addListener(this);
      startFileReceiver();
    }
    // Stays visible until QrCodeTask hides it.
    progressBar.setVisibility(View.VISIBLE);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    handler = new Handler();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();
    resumed = true;
    PowerManager powerManager = (PowerManager) Apps.getSystemService(Context.POWER_SERVICE);
    wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
    // The one-second timeout means the device is held awake only briefly after each resume.
    wakeLock.acquire(1000);
    // A reopen deferred while paused runs here after one second.
    if (restartPending) {
      restartPending = false;
      reopenHotspot(1000);
    }
  }

  @Override
  public void onPause() {
    // Once cleared, later hotspot failures set restartPending instead of reopening.
    resumed = false;
    super.onPause();
    if (wakeLock != null && wakeLock.isHeld()) {
      wakeLock.release();
      wakeLock = null;
    }
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    HotspotManager.getInstance().removeListener(this);
    stopWifiWatch();
    // A receiver that was stopped meanwhile is not created again just to drop the listener.
    if (fileListener != null && FileReceiver.instance != null) {
      FileReceiver.instance.listeners.remove(fileListener);
    }
    fileListener = null;
    // A null token removes every callback and message on this handler, including pending
    // InitRetryTask, ScanRefreshTask, reopen and QR-display runnables.
    handler.removeCallbacksAndMessages(null);
    if (ipCheckTask != null) {
      ipCheckTask.cancel();
      ipCheckTask = null;
    }
    if (wifiTask != null) {
      wifiTask.release();
      wifiTask = null;
    }
  }

  @Override
  public boolean onBackPressed() {
    TransferUtils.finishActivity(getActivity());
    return true;
  }

  @Override
  public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
    // When visible is false, null is returned and no custom transition is played.
    if (!visible) {
      return null;
    }
    return enter ? AnimationUtils.loadAnimation(getActivity(), AnimIds.fragment_in_anim) :
        AnimationUtils.loadAnimation(getActivity(), AnimIds.fragment_out_anim);

  }

  /**
   * Each line is a resource label followed by the value. The label gets a regular font span, and
   * the value gets bold plus a semibold font span. For a 7-character label and name "abc", the
   * regular span covers 0 to 7 and the value spans cover 7 to 10. An empty value or a detached
   * fragment leaves both views untouched.
   */
  public final void showDeviceInfo(String deviceName, String devicePassword) {
    if (TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(devicePassword) || getActivity() == null) {
      return;
    }
    String name = getResources().getString(Strings.str_device_name);
    SpannableStringBuilder ssb = new SpannableStringBuilder(name);
    ssb.append(deviceName);
    ssb.setSpan(new TypefaceSpan("muli_regular"), 0, name.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    ssb.setSpan(new StyleSpan(Typeface.BOLD), name.length(), name.length() + deviceName.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    ssb.setSpan(new TypefaceSpan("muli_semibold"), name.length(),
        name.length() + deviceName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    deviceNameView.setText(ssb);

    String desc = getResources().getString(Strings.str_desc);
    ssb = new SpannableStringBuilder(desc);
    ssb.append(devicePassword);
    ssb.setSpan(new TypefaceSpan("muli_regular"), 0, desc.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    ssb.setSpan(new StyleSpan(Typeface.BOLD), desc.length(), desc.length() + devicePassword.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    ssb.setSpan(new TypefaceSpan("muli_semibold"), desc.length(),
        desc.length() + devicePassword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    devicePasswordView.setText(ssb);
  }

  /**
   * Registers a fresh event listener on the shared FileReceiver, replacing this fragment's earlier
   * one. It then starts the receiver's transport controller. onServerStarted later carries the
   * real port into tryInitFileService.
   */
  public final void startFileReceiver() {

    // Of these callbacks, only onMessage, onFileListReady and onServerStarted act.
    final FileReceiver.FileEventListener listener = new FileReceiver.FileEventListener() {
      @Override
      public void onStatusChanged(String status) {

      }

      @Override
      public void onMessage(String message) {
        Log.d(TAG, "====onSenderInfoGot==" + message);
        // The message goes into the static FileTransferParent.sentFileTag, so it outlives this
        // fragment.
        FileTransferParent.sentFileTag = message;
      }

      @Override
      public void onFileListReady(List<FileItem> fileItems, Set<String> copies) {
        // Once a file list arrives, this screen is finished: hotspot callbacks and the connector
        // are stopped before the transfer screen replaces it.
        HotspotManager.getInstance().removeListener(ReceiverWaitingFragment.this);
        stopWifiWatch();
        if (getActivity() != null) {
          FragmentActivity fragmentActivity = getActivity();
          FileTransferParentFragment fragment = FileTransferParentFragment.newInstance();
          TransferUtils.replaceFragment(fragmentActivity, "showReceiveFile",
              ViewIds.fragment_container, fragment);
          TopBarHelper.showCloseTopBar(fragmentActivity);
          TransferUtils.registerListener(getActivity(), ReceiverWaitingFragment.this);
        }

      }

      @Override
      public void onFileStart(int index) {
      }

      @Override
      public void onFileFinished(int index) {

      }

      @Override
      public void onFileProgress(int index, long current, long total) {

      }

      @Override
      public void onFileSkipped(int index) {

      }

      @Override
      public void onFileDeleted(int index) {

      }

      @Override
      public void onFileReceiving(int index, long total, long current) {

      }

      @Override
      public void onServerStarted(int port) {
        // Skipped when detached, because tryInitFileService needs the activity.
        if (getActivity() != null) {
          // The port is stored as the receiver port. The retry count is reset so the service setup
          // gets its full set of attempts.
          receiverPort = port;
          retryCount = 0;
          tryInitFileService(ReceiverWaitingFragment.this);
        }
      }

      @Override
      public void onTotalProgress(long current, long total, long bytePerSecond) {

      }

      @Override
      public void onAllFilesFinished() {

      }

      @Override
      public void onFileFailed(int index, Throwable e) {

      }

      @Override
      public void onConnectionError(Throwable e) {

      }

      @Override
      public void onException(Exception e) {

      }

      @Override
      public void onClosed() {

      }
    };

    FileReceiver receiver = FileReceiver.getInstance();
    // Removing the previous listener first prevents duplicate callbacks when a reopen leads to a
    // second startFileReceiver.
    if (fileListener != null) {
      receiver.listeners.remove(fileListener);
    }
    fileListener = listener;
    receiver.listeners.add(listener);

    FileReceiver fileReceiver = FileReceiver.getInstance();
    // This exception is reported on every start, regardless of outcome.
    CrashReporter.report(new ReceiverStartException());
    fileReceiver.remoteName = hotspotUser;
    // the receiver controller listens on the fixed port 19121
    ReceiverController controller = fileReceiver.transport;
    controller.port = 19121;
    // The controller is submitted to its own executor as the task to run.
    controller.executor.submit(controller);
  }

  public final void startWifiWatch() {
    if (getActivity() == null) {
      return;
    }
    // Only one IpCheckTask is kept. An earlier one is cancelled before the replacement is created.
    if (ipCheckTask != null) {
      ipCheckTask.cancel();
    }

    ipCheckTask = new IpCheckTask(new IpCheckTask.IpCheckCallback() {
      @Override
      public void onResult(boolean enabled) {
        if (!TransferUtils.isActivityValid(getActivity())) {
          return;
        }
        // A false result is error type 1 (a toast, then ScanRefreshTask after three seconds). A
        // true result waits on a HotspotClosingWaiter, and only a successful close adds the
        // hotspot listener and opens the hotspot with no delay.
        if (!enabled) {
          ReceiverWaitingFragment.handleError(ReceiverWaitingFragment.this, 1);
        } else {
          if (wifiTask != null) {
            wifiTask.release();
          }

          wifiTask = new HotspotClosingWaiter(new HotspotClosingWaiter.ClosingCallback() {
            @Override
            public void onClosed(boolean status) {
              if (!TransferUtils.isActivityValid(getActivity())) {
                return;
              }
              Log.e(TAG, "onclosed:" + status);
              if (status) {
                HotspotManager.getInstance().addListener(ReceiverWaitingFragment.this);
                reopenHotspot(0);
              } else {
                // A failed close is error type 2, which restarts this whole watch.
                ReceiverWaitingFragment.handleError(ReceiverWaitingFragment.this, 2);
              }
            }
          });
        }
      }
    });
  }

  /**
   * Tears down the ShareConnector set by tryInitFileService. The null check makes repeated calls
   * harmless, and ipCheckTask and wifiTask are not touched.
   */
  public final void stopWifiWatch() {
    if (hotspotWatcher != null) {
      hotspotWatcher.handler.removeCallbacksAndMessages(null);
      hotspotWatcher.context.unregisterReceiver(hotspotWatcher.receiver);
      hotspotWatcher = null;
    }
  }

  /**
   * Type 1 shows an error toast and schedules ScanRefreshTask after three seconds. Any other type
   * calls startWifiWatch again at once, with no limit on how often that repeats.
   */
  public static void handleError(ReceiverWaitingFragment fragment, int errorType) {
    Log.e(TAG, "onError: " + errorType);
    Throwable e = new IllegalStateException("receiver waiting error: " + errorType);
    CrashReporter.report(e);
    if (errorType == 1) {
      Context context = AppContext.getContext();
      String errorMsg = context.getResources().getString(Strings.close_wifi_error);
      TransferUtils.showToast(context, errorMsg, true);
      fragment.handler.postDelayed(new ScanRefreshTask(fragment), 3000);
    } else {
      fragment.startWifiWatch();
    }
  }

  /**
   * Resets the screen to a waiting state: spinner shown, FileReceiver stopped, connector torn
   * down, QR and device info blanked. After delay ms it sets hotspotRequested and opens the
   * hotspot, so the following onStarted2 restarts the receiver.
   */
  public final void reopenHotspot(long delay) {
    // The first reopen after a failure reports a recovery event and clears the flag.
    if (hotspotError) {
      hotspotError = false;
      Throwable e = new IllegalStateException("reopen successful.");
      CrashReporter.report(e);
    }
    progressBar.setVisibility(View.VISIBLE);
    FileReceiver.getInstance().stop();
    stopWifiWatch();
    qrImage.setImageBitmap(null);
    showDeviceInfo(" ", " ");
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (!TransferUtils.isActivityValid(getActivity())) {
          return;
        }
        hotspotRequested = true;
        HotspotManager.getInstance().openHotspot();
      }
    }, delay);
  }


  // Builds the QR code content and starts the file service once a host IP is available;
  // retries every second and gives up after five attempts.
  public static void tryInitFileService(ReceiverWaitingFragment fragment) {
    // The limit is checked before the IP lookup, so at count 5 the activity finishes even if an IP
    // has just appeared. onServerStarted resets the count to 0.
    if (fragment.retryCount >= 5) {
      TransferUtils.logMessage("Initialize failed.");
      Throwable e = new IllegalStateException("Initialize failed.");
      CrashReporter.report(e);
      TransferUtils.finishActivity(fragment.getActivity());
      return;
    }
    final String hostIp = TransferUtils.getHostIp();
    if (TextUtils.isEmpty(hostIp)) {
      // InitRetryTask increments retryCount and calls back after one second, so attempts run at
      // counts 0 through 4.
      fragment.handler.postDelayed(new InitRetryTask(fragment), 1000);
    } else if (!TransferUtils.isActivityValid(fragment.getActivity())) {
      // A missing activity ends the attempt with no further retry.
      return;
    } else {
      final int receiverPort = fragment.receiverPort;
      final String hotspotUser = fragment.hotspotUser;
      final String hotspotPassword = fragment.hotspotPassword;
      // the fifth field is the hotspot's security type, which the sender reads to join it
      final int securityType = WifiCipherType.WIFICIPHER_WPA2.ordinal();
      Log.i(TAG, "MxTransferService######>>>" +
          "getHotspotAllInfo-----getUser：" + fragment.hotspotUser + "----getHostIP：" +
          TransferUtils.getHostIp());

      // For name "A", password "p", host "h" and port 8000, this gives "A#p#h#8000#" followed by
      // the type ordinal. A '#' inside the name or password adds a field, and
      // ConnectManualFragment's five-field check then rejects the scan.
      fragment.qrContent = hotspotUser + "#" + hotspotPassword +
          "#" + hostIp + "#" + receiverPort + "#" + securityType;
      fragment.fileServiceAddress =
          HotspotUtils.encodeHotspotInfo(fragment.hotspotUser, fragment.hotspotPassword, hostIp,
              fragment.receiverPort, securityType);
      ThreadPools.getExecutor().execute(new QrCodeTask(fragment));
      Log.d(TAG, "initFileService---onReady------true-----" + fragment.fileServiceAddress);
      // Any earlier connector is torn down before the new one is started and stored.
      fragment.stopWifiWatch();
      ShareConnector fileServerConnector = new ShareConnector(fragment.getActivity().getApplicationContext());
      fileServerConnector.start(fragment.fileServiceAddress, false);
      fragment.hotspotWatcher = fileServerConnector;
      fragment.showDeviceInfo(fragment.hotspotUser, fragment.hotspotPassword);
    }
  }

}
