/*
 * Camera QR scanner screen. It asks for the camera permission, opens the camera once both the
 * permission and the preview surface exist, and hands frames to a ScanResultHandler restricted to
 * QR codes. A decoded text returns to the caller as "codedContent" with RESULT_OK, while a connect
 * or error event from the shared HotspotConnector closes it with RESULT_CANCELED. initialize must
 * precede initCamera, since it builds the CameraManager and decode formats that initCamera uses.
 * onPause and onDestroy tear down the handler by sending message 2 to its decode thread and
 * closing the camera driver.
 */
package com.torvonex.videoplayer.mxtransfer.ui.scanzxing.zxing.android;

import android.app.Activity;
import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.torvonex.barcode.BarcodeFormat;
import com.torvonex.barcode.BarcodeReader;
import com.torvonex.videoplayer.mxtransfer.ui.scanzxing.zxing.view.ViewfinderView;

import app.util.TransferUtils;
import app.res.LayoutIds;
import app.res.Strings;
import app.res.ViewIds;
import app.hotspot.connect.ConnectingSocket;
import app.hotspot.connect.HotspotConnector;
import app.hotspot.connect.NetworkHolder;
import app.hotspot.HotspotSession;
import app.video.transfer.core.ui.scanner.barcode.camera.CameraManager;
import app.video.transfer.core.ui.scanner.barcode.capture.BeepManager;
import app.video.transfer.core.ui.scanner.barcode.capture.FinishListener;
import app.video.transfer.core.ui.scanner.barcode.capture.InactivityTimer;
import app.video.transfer.core.ui.scanner.barcode.capture.ScanResultHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

public class CaptureActivity extends FragmentActivity implements SurfaceHolder.Callback, HotspotConnector.ConnectListener {

  public static final String TAG = CaptureActivity.class.getSimpleName() + "1";

  public CameraManager cameraManager;
  public ScanResultHandler captureHandler;
  public InactivityTimer inactivityTimer;
  public BeepManager beepManager;
  public SurfaceView previewView;
  public ViewfinderView viewfinderView;
  public SurfaceHolder surfaceHolder;
  /**
   * True from a permitted surfaceCreated until surfaceDestroyed; onResume uses it to decide
   * whether the camera can be opened at once.
   */
  public boolean hasSurface;
  public Collection<BarcodeFormat> decodeFormats;
  public String characterSet;
  public ImageButton backButton;

  /**
   * Set false in onCreate when the permission is missing, so surfaceCreated does not open the
   * camera before the user answers.
   */
  public boolean permissionGranted = true;

  /**
   * initialize sets this true and onPause sets it false, so onResume rebuilds the camera state at
   * most once between pauses.
   */
  public boolean paused = false;

  /**
   * Does nothing while cameraManager is null or already open, so the repeated calls from
   * surfaceCreated, onResume and the permission result do not reopen the driver. The handler is
   * made only after openDriver succeeds; any IOException or RuntimeException instead shows the
   * dialog that ends the screen.
   */
  public final void initCamera(SurfaceHolder surfaceHolder) {
    if (surfaceHolder == null) {
      throw new IllegalStateException("No SurfaceHolder provided");
    }
    if (cameraManager != null && !cameraManager.isOpen()) {
      try {
        cameraManager.openDriver(surfaceHolder);
        if (captureHandler == null) {
          captureHandler = new ScanResultHandler(this, decodeFormats, characterSet, cameraManager);
        }
      } catch (IOException ioe) {
        Log.w(TAG, ioe);
        showCameraError();
      } catch (RuntimeException e) {
        Log.w(TAG, "Unexpected error initializing camera", e);
        showCameraError();
      }
    }
  }

  /**
   * Each call makes a fresh CameraManager and hands it to the viewfinder. It clears captureHandler
   * so the next initCamera builds a handler for the new manager. It relies on beepManager and
   * inactivityTimer made in onCreate.
   */
  public final void initialize() {
    paused = true;
    cameraManager = new CameraManager(getApplication());
    viewfinderView = findViewById(ViewIds.viewfinder_view);
    viewfinderView.setCameraManager(cameraManager);

    captureHandler = null;

    beepManager.updatePrefs();
    inactivityTimer.onActivity();

    decodeFormats = new ArrayList<>();
    decodeFormats.add(BarcodeFormat.QR_CODE);
    characterSet = null;
  }


  /**
   * A connector error ends the scan as cancelled.
   */
  @Override
  public void onError2(Throwable e) {
    setResult(RESULT_CANCELED);
    finish();
  }

  public void onCreate(Bundle savedInstanceState) {
    // Translucent bars are requested before super.onCreate. initStatusBar then clears translucent
    // status on API 21 and later, leaving only translucent navigation.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      Window window = getWindow();
      window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
          WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

      window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
          WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }
    initStatusBar();
    super.onCreate(savedInstanceState);

    Window window = getWindow();
    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    setContentView(getLayoutId());

    // Listens on the shared connector so a connection made elsewhere ends this scan; onDestroy
    // removes the listener again.
    HotspotConnector connector = HotspotSession.getInstance().store.connector;
    if (connector != null) {
      connector.listeners.add(this);
    }
    hasSurface = false;
    inactivityTimer = new InactivityTimer(this);
    beepManager = new BeepManager(this);

    backButton = findViewById(ViewIds.capture_imageview_back);
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        CaptureActivity.this.finish();
      }
    });
    previewView = findViewById(ViewIds.preview_view);
    surfaceHolder = previewView.getHolder();
    surfaceHolder.addCallback(this);

    // Request code 205 is not checked in onRequestPermissionsResult, which re-reads the permission
    // state instead.
    if (!TransferUtils.hasCameraPermission(this)) {
      permissionGranted = false;
      ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 205);
    }

  }

  /**
   * On API 21 and later the window draws the status bar itself in transparent. Any failure is
   * printed and ignored.
   */
  public void initStatusBar() {
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public int getLayoutId() {
    return LayoutIds.capture;
  }

  @Override
  public void onDestroy() {
    HotspotConnector connector = HotspotSession.getInstance().store.connector;
    if (connector != null) {
      connector.listeners.remove(this);
    }
    // The handler is marked DONE and its preview stopped before the decode thread is told to quit
    // with message 2. An interrupt during the join is swallowed, so teardown continues.
    if (captureHandler != null) {
      captureHandler.state = ScanResultHandler.State.DONE;
      captureHandler.cameraManager.stopPreview();

      Message quit = Message.obtain(captureHandler.decodeThread.getHandler(), 2);
      quit.sendToTarget();
      // 等待解码线程退出（最多500ms）后再移除剩下的消息
      try {
        captureHandler.decodeThread.join(500L);
      } catch (InterruptedException e) {
      }

      // Drops decode results already posted, so none reaches the handler after it is released.
      captureHandler.removeMessages(ViewIds.decode_succeeded);
      captureHandler.removeMessages(ViewIds.decode_failed);
      captureHandler = null;
    }
    if (inactivityTimer != null) {
      inactivityTimer.cancel();
    }
    if (beepManager != null) {
      beepManager.close();
    }
    if (cameraManager != null) {
      cameraManager.closeDriver();
    }
    if (!hasSurface) {
      SurfaceView surfaceView = findViewById(ViewIds.preview_view);
      SurfaceHolder surfaceHolder = surfaceView.getHolder();
      surfaceHolder.removeCallback(this);
    }
    inactivityTimer.shutdown();
    super.onDestroy();
  }

  @Override
  public void onPause() {
    // The camera and the decode thread are let go while the screen is away; onResume makes new
    // ones, and opens the camera at once if the surface outlived the pause.
    if (captureHandler != null) {
      captureHandler.pause();
      Message.obtain(captureHandler.decodeThread.getHandler(), 2).sendToTarget();
      captureHandler = null;
    }
    if (cameraManager != null) {
      cameraManager.closeDriver();
    }
    super.onPause();
    // Cleared after teardown so the next onResume rebuilds the camera through initialize.
    paused = false;
  }


  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (TransferUtils.hasCameraPermission(this)) {
      permissionGranted = true;
      initialize();
      initCamera(surfaceHolder);
    } else {
      finish();
    }

  }

  @Override
  public void onResume() {
    super.onResume();
    if (TransferUtils.hasCameraPermission(this) && !paused) {
      initialize();
      if (hasSurface) {
        initCamera(surfaceHolder);
      }
    }
  }

  /**
   * The holder is saved even without the permission so the permission result can open the camera
   * on it. initCamera has no effect until the first initialize has created cameraManager.
   */
  public void surfaceCreated(SurfaceHolder holder) {
    Log.d(TAG, "======surfaceCreated======");
    this.surfaceHolder = holder;
    if (!hasSurface && permissionGranted) {
      hasSurface = true;
      initCamera(holder);
    }

  }

  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
  }

  /**
   * Only the flag changes here; the camera itself is closed in onPause and onDestroy.
   */
  public void surfaceDestroyed(SurfaceHolder holder) {
    Log.d(TAG, "======surfaceDestroyed======");
    hasSurface = false;
  }

  public final void showCameraError() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(getString(Strings.app_name));
    builder.setMessage(getString(Strings.msg_camera_framework_bug));
    // Both the OK button and cancelling the dialog go to FinishListener.
    builder.setPositiveButton(Strings.button_ok, new FinishListener(this));
    builder.setOnCancelListener(new FinishListener(this));
    builder.show();
  }


  /**
   * A decoded code goes back to the screen that opened the scan, as "codedContent".
   */
  public void handleDecode(BarcodeReader.Result result, Bitmap barcode, float scaleFactor) {
    // Only the decoded text goes back; the screen closes right after setting the result.
    inactivityTimer.onActivity();
    Intent intent = new Intent();
    intent.putExtra("codedContent", result.getText());
    setResult(RESULT_OK, intent);
    finish();
  }

  @Override
  public void onTimeout(Throwable error) {
  }

  @Override
  public void onConnected(String tag, int networkId, ConnectingSocket connectingSocket, NetworkHolder holder) {
    setResult(RESULT_CANCELED);
    finish();
  }
}
