/*
 * Shows a scanner screen with a bottom sheet of nearby receivers and returns the chosen receiver
 * to the caller. A receiver reaches the result in one of two ways. Either handleDecode accepts a
 * scanned code that parses as hotspot info and hands it to the base handling, or onDeviceSelected
 * puts the given string in the "codedContent" extra and finishes with RESULT_OK. onCreate requires
 * the bottom layout to be a CoordinatorLayout child with a BottomSheetBehavior, and registers
 * bottomSheetCallback to rotate the arrow and move the loading view as the sheet expands or
 * collapses. onWifiAvailabilityChanged switches between a searching state, with the loading view
 * shown, and a tap-to-connect state.
 */
package com.torvonex.videoplayer.mxtransfer.ui.scanzxing.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import tasks.IndexedRunnable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.torvonex.barcode.BarcodeReader;
import com.torvonex.videoplayer.mxtransfer.ui.fragment.SimplifyChooseFragment;
import com.torvonex.videoplayer.share.R;

import app.analytics.AnalyticsConstants;
import app.event.BasicEvent;
import app.hotspot.HotspotUtils;
import app.report.CrashReporter;
import app.theme.ThemeManager;
import app.util.TransferUtils;

import display.StatusBarUtil;

/**
 * Scan screen for choosing a receiver. A scanned receiver code or a receiver
 * picked from the bottom sheet is returned to the caller as the result.
 */
public class ChooseReceiverActivity extends CaptureActivity implements SimplifyChooseFragment.WifiChooseListener {

  public View bottomArrowView;
  public TextView bottomTitleView;
  public View loadingView;
  public static final int DEFAULT_VALUE = 0;

  @Override
  public void onWifiAvailabilityChanged(boolean isAvailable) {
    // Arrives through SimplifyChooseFragment.WifiChooseListener: true hides the spinner and asks
    // the user to tap a receiver, while false shows the spinner with the searching text.
    if (isAvailable) {
      loadingView.setVisibility(View.GONE);
      bottomTitleView.setText(getResources().getString(R.string.mxshare_tap_friend_connect));
    } else {
      loadingView.setVisibility(View.VISIBLE);
      bottomTitleView.setText(getResources().getString(R.string.mxshare_search_receiver));
    }
  }

  @Override
  public void onDeviceSelected(String wifiConfig) {
    CrashReporter.submit(new BasicEvent("shareConnectStarted", AnalyticsConstants.defaultTracker));
    // The launching intent is reused, so any extras the caller passed come back with the result
    // alongside "codedContent".
    Intent intent = getIntent();
    intent.putExtra("codedContent", wifiConfig);
    setResult(Activity.RESULT_OK, intent);
    finish();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setNavigationBarColor(ThemeManager.getInstance().getTheme().getColor(this, R.color.mxskin__ffffff_26374c__light));
    View customToolbar = findViewById(R.id.toolbar);
    // The status bar height is added to both the top padding and the layout height, so the toolbar
    // content moves below the status bar without losing space. For example, padding 8 and height
    // 56 with a 24 px status bar become 32 and 80. This pairs with the window laying out under the
    // status bar in initStatusBar.
    int statusBarHeight = StatusBarUtil.getStatusBarHeight(customToolbar.getContext());
    customToolbar.setPadding(
        customToolbar.getPaddingLeft(), customToolbar.getPaddingTop() + statusBarHeight, customToolbar.getPaddingRight(), customToolbar.getPaddingBottom());
    customToolbar.getLayoutParams().height += statusBarHeight;

    bottomTitleView = findViewById(R.id.tv_bottom_title);
    loadingView = findViewById(R.id.loading_view);

    View bottomLayout = findViewById(R.id.layout_bottom);

    ViewGroup.LayoutParams layoutParams = bottomLayout.getLayoutParams();
    // A layout whose bottom view has no CoordinatorLayout parent or no bottom sheet behavior fails
    // here with IllegalArgumentException, before any cast is made.
    if (!(layoutParams instanceof CoordinatorLayout.LayoutParams)) {
      throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
    }

    CoordinatorLayout.Behavior behaviour = ((CoordinatorLayout.LayoutParams) layoutParams).getBehavior();

    if (!(behaviour instanceof BottomSheetBehavior)) {
      throw new IllegalArgumentException("The view is not associated with BottomSheetBehavior");
    }

    bottomSheetBehavior = (BottomSheetBehavior) behaviour;
    // bottomSheetCallback is a field set up when the instance is created, so it already exists
    // here even though it is declared further down.
    bottomSheetBehavior.setBottomSheetCallback(bottomSheetCallback);

    bottomArrowView = findViewById(R.id.iv_bottom_arrow);
    bottomArrowView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The arrow can only expand the sheet; no code here collapses it.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
      }
    });
    // The sheet background uses the same theme colour as the navigation bar set above, and the
    // title and arrow share one text colour.
    changeThemeColor(bottomLayout, (ImageView) bottomArrowView, bottomTitleView);

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  public BottomSheetBehavior<?> bottomSheetBehavior;

  public final BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
    @Override
    public void onStateChanged(View view, int state) {
      // Only the settled expanded and collapsed states change anything; dragging, settling and
      // hidden states leave the arrow and the margin as they were.
      if (state == BottomSheetBehavior.STATE_EXPANDED) {
        bottomArrowView.setRotation(180.0f);
        int newMargin = getResources().getDimensionPixelOffset(R.dimen.dp_101);
        ((ViewGroup.MarginLayoutParams) loadingView.getLayoutParams()).topMargin = newMargin;
        // Changing topMargin on the existing params has no visible effect until a new layout pass,
        // hence requestLayout.
        loadingView.requestLayout();
      } else if (state == BottomSheetBehavior.STATE_COLLAPSED) {
        bottomArrowView.setRotation(0);
        int newMargin = getResources().getDimensionPixelOffset(R.dimen.dp_28);
        ((ViewGroup.MarginLayoutParams) loadingView.getLayoutParams()).topMargin = newMargin;
        loadingView.requestLayout();
      }
    }

    @Override
    public void onSlide(View view, float slideOffset) {

    }
  };

  private void changeThemeColor(View bottomLayout, ImageView arrowView, TextView titleView) {
    int bgColor = ThemeManager.getInstance().getTheme().getColor(this, R.color.mxskin__ffffff_26374c__light);
    int textColor = ThemeManager.getInstance().getTheme().getColor(this, R.color.mxskin__35344c_dadde4__light);
    titleView.setTextColor(textColor);
    arrowView.setImageTintList(ColorStateList.valueOf(textColor));
    bottomLayout.setBackgroundTintList(ColorStateList.valueOf(bgColor));
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_choose_receiver;
  }

  @Override
  public void handleDecode(BarcodeReader.Result result, Bitmap barcode, float scaleFactor) {
    String text = result.getText();
    boolean uriDevice = false;
    // Only text that parseHotspotInfo accepts reaches the base decode handling; empty or
    // unparsable text is rejected.
    if (!TextUtils.isEmpty(text)) {
      if (HotspotUtils.parseHotspotInfo(text) != null) {
        uriDevice = true;
      }
    }
    if (!uriDevice) {
      TransferUtils.showMessage(getResources().getString(R.string.mxshare_scan_again));
      // Scanning is paused and a task is posted on the decor view to run two seconds later; the
      // base decode handling is skipped for this result.
      captureHandler.pause();
      getWindow().getDecorView().postDelayed(new IndexedRunnable(this, 15), 2000L);
      return;
    }
    super.handleDecode(result, barcode, scaleFactor);
  }

  @Override
  public void initStatusBar() {
    Window window = getWindow();
    // On every API level the window lays out under a transparent status bar, which is why onCreate
    // pads the toolbar by the status bar height.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
      window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
      window.setStatusBarColor(Color.TRANSPARENT);
    } else {
      window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
      window.setStatusBarColor(Color.TRANSPARENT);
    }
  }

}
