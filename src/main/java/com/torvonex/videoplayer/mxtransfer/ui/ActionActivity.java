/*
 * Runs the main send/receive screen. It places a drag button between two target views and shows
 * first-run guides. It lets the user pick or create a save folder through a stack of folder
 * chooser fragments. It also accepts files shared in from other apps and tears down all transfer
 * state when the screen is left with no fragment open. Folder choices on secondary (SD card)
 * storage may first need a granted document tree. In that case pendingPath and pendingOperation
 * carry the choice across requestSdcardAccess to onActivityResult, and storageAccess caches the
 * granted tree. Most clicks and results are routed through currentFragment, the last fragment the
 * support FragmentManager reports. Storage permission is requested at the end of onCreate and
 * again from the permission callbacks.
 */
package com.torvonex.videoplayer.mxtransfer.ui;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PersistableBundle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.torvonex.videoplayer.mxtransfer.ShareService;
import com.torvonex.videoplayer.mxtransfer.core.next.FileReceiver;
import com.torvonex.videoplayer.mxtransfer.ui.view.TargetUserView;

import app.ThreadPools;
import app.analytics.AnalyticsConstants;
import app.base.style.Styleables;
import app.theme.ThemeManager;
import app.report.CrashReporter;
import app.event.BasicEvent;
import app.res.ColorIds;
import app.res.Dimens;
import app.res.LayoutIds;
import app.res.Strings;
import app.base.transfer.module.ThemeIds;
import app.res.ViewIds;
import e.d.u.a.files.FileDeleteTask;
import e.d.u.a.files.FileNameIndex;
import app.hotspot.connect.SenderManager;
import app.hotspot.CancelClickListener;
import app.hotspot.ConfirmClickListener;
import app.hotspot.FileUtils;
import app.hotspot.HotspotCallback;
import app.hotspot.HotspotManager;
import app.hotspot.HotspotSession;
import app.hotspot.HotspotUtils;
import app.hotspot.DismissClickListener;
import app.base.transfer.module.core.hotspot.SavePathCheckListener;
import app.hotspot.SenderDataManager;
import e.d.u.a.files.model.FileInfo;
import e.d.u.a.files.model.FolderInfo;
import e.d.u.a.ui.DismissTargetListener;
import e.d.u.a.ui.DragTouchListener;
import e.d.u.a.ui.FinishClickListener;
import e.d.u.a.ui.GuideDismissListener;
import e.d.u.a.ui.HideTargetListener;
import e.d.u.a.ui.MediaScanner;
import e.d.u.a.ui.OpenSettingsClickListener;
import e.d.u.a.ui.SdCardFileHelper;
import e.d.u.a.ui.SerializableMarker;
import e.d.u.a.ui.ShowTargetClickListener;
import e.d.u.a.ui.TargetViewClickListener;
import e.d.u.a.ui.TopBarHelper;
import app.share.permission.BaseFragment;
import app.share.permission.FolderChooseFragment;
import app.share.permission.HotspotFragment;
import app.share.permission.BluetoothInviteFragment;
import app.share.permission.NameComparator;
import app.share.permission.PermissionFragment;
import app.history.transfer.HistoryFragment;
import app.transfer.history.TransferHistoryDatabase;
import app.ui.BaseActivity;
import app.base.ui.StatusBarStyle;
import app.util.TransferUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so every instance shares it; onCreate sets it from the dp_118 dimension. The local
     * of the same name in onCreate is a separate 120 dp value used only for the layout margins.
     */
    public static int dragBtnSize;
    public static boolean isTransferring = false;
    public static boolean isOnline = true;
    /**
     * Set to true by handleIncomingIntent when shared-in files go through the start-send flow
     * (sendMode 1) rather than startTransfer.
     */
    public static Boolean pendingSend = false;
    /**
     * Created only on the first-run branch of onCreate, so it stays null once the guide has been
     * shown; onDestroy cancels it when present.
     */
    public ObjectAnimator handGestureAnimator;
    /**
     * Built in onCreate after setContentView, because its constructor looks up views; onResume
     * dereferences it without a null check.
     */
    public SettingGuide settingGuide;
    /**
     * Null until showChooseFolderView first inflates the ViewStub; each later call reuses the
     * inflated view, which is why other methods check for null before hiding it.
     */
    public View chooseFolderView;
    /**
     * Wraps the SD card document tree; it is rebuilt from the stored tree URI when needed, or from
     * the URI returned by the access request in onActivityResult.
     */
    public SdCardFileHelper storageAccess;
    /**
     * The chooser folder waiting for SD card access; onActivityResult clears it after handling an
     * SDCARD_CODE result.
     */
    public String pendingPath;
    /**
     * 0 means no follow-up, PENDING_OPEN saves the folder as the save path and PENDING_CREATE
     * opens the create-folder dialog; reset to 0 after each SDCARD_CODE result.
     */
    public int pendingOperation;
    public float lastRawY;
    public int downY = 0, downLeft = 0, downTop = 0, downRight = 0, downBottom = 0;
    public boolean dragging = false;
    public StatusBarStyle statusBarStyle = new StatusBarStyle();
    public int alpha0 = 255;
    public int alpha1 = 255;
    public int alphaStep = 4;
    public int downViewTop = 0;
    public int dragLeft = 0;
    public int dragTop = 0;
    public int dragRight = 0;
    public int dragBottom = 0;
    /**
     * Created by startMediaScan during onCreate and disconnected in onStop.
     */
    public MediaScannerConnection mediaScanner = null;

    /** The back-stack name of each level of the folder chooser. */
    public static final String CHOOSER_TAG = "showChooseReceiverFolderPath";
    /**
     * Preference key in "transpot_share_pref": onActivityResult writes the trimmed tree URI under
     * it, and refreshSdcardState removes it when no secondary storage is found.
     */
    private static final String SHARE_SDCARD_URI = "sdcard_uri";
    private static final int PENDING_OPEN = 1;
    private static final int PENDING_CREATE = 2;
    /**
     * Request code for the SD card access intent; the storage permission flow uses 65265 and 65266
     * instead, so these branches stay separate.
     */
    private static final int SDCARD_CODE = 8000;

    /**
     * Static entry point used by SettingGuide's click handlers to reset a save path that can no
     * longer be reached before a dialog or chooser shows it.
     */
    public static void refreshStorageState(ActionActivity activity) {
        activity.refreshSdcardState();
    }

    /**
     * Pushes a fresh chooser at the storage-root level (empty current_path) under CHOOSER_TAG.
     * Every level shares that back-stack name, so one inclusive popBackStack closes the whole
     * chooser.
     */
    public static void showChooseFolderView(ActionActivity activity) {
        // The four chooser buttons are wired to this activity's onClick only once, when the stub
        // is inflated.
        if (activity.chooseFolderView == null) {
            activity.chooseFolderView = ((ViewStub) activity.findViewById(ViewIds.choose_folder_path_viewstub)).inflate();
            activity.chooseFolderView.findViewById(ViewIds.cancel_btn).setOnClickListener(activity);
            activity.chooseFolderView.findViewById(ViewIds.create_btn_layout).setOnClickListener(activity);
            activity.chooseFolderView.findViewById(ViewIds.back_title).setOnClickListener(activity);
            ((TextView)activity.chooseFolderView.findViewById(ViewIds.ok_btn)).setOnClickListener(activity);
        }
        // Made visible on every call, because cancel, OK and back leave it INVISIBLE rather than
        // removing it.
        activity.chooseFolderView.setVisibility(View.VISIBLE);
        Fragment f = new FolderChooseFragment();
        Bundle args = new Bundle();
        args.putString("current_path", "");
        args.putString("last_current_path", "");
        f.setArguments(args);
        TransferUtils.showFragment(activity, CHOOSER_TAG, ViewIds.declarepath_container, f);
    }

    /**
     * Ties the setting bubble, setting button and its cover layout together. Three of its
     * listeners (covered setting button, choose-path button, guide button) refresh storage state
     * first. They then open showSavePathDialog when asking for a save path is enabled, or go
     * straight to the folder chooser.
     */
    public class SettingGuide {
        public View bubbleLayout;
        public RelativeLayout settingBtnLayout;
        public ImageView settingBtn;
        public ImageView coveredSettingBtn;
        public TextView choosePathBtn;
        public RelativeLayout choosePathCoveredLayout;
        public Button guideBtn;

        public SettingGuide(final Activity activity) {
            bubbleLayout = activity.findViewById(ViewIds.setting_bublble_layout);
            settingBtnLayout = activity.findViewById(ViewIds.setting_btn_layout);
            settingBtn = activity.findViewById(ViewIds.setting_btn);
            coveredSettingBtn = activity.findViewById(ViewIds.covered_setting_btn);
            choosePathBtn = activity.findViewById(ViewIds.choose_save_path_btn);
            choosePathCoveredLayout = activity.findViewById(ViewIds.choose_path_covered_layout);
            guideBtn = activity.findViewById(ViewIds.iv_guide);

            // Tapping the bubble records it as seen and swaps it for the plain setting button.
            bubbleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TransferUtils.markSettingGuideShown(ActionActivity.this);
                    bubbleLayout.setVisibility(View.GONE);
                    settingBtnLayout.setVisibility(View.VISIBLE);
                }
            });
            settingBtnLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // As written here shouldShowGuide returns true, so each tap on the setting
                    // button flips the cover layout between visible and gone.
                    if(shouldShowGuide()) {
                        if (choosePathCoveredLayout.getVisibility() == View.VISIBLE) {
                            choosePathCoveredLayout.setVisibility(View.GONE);
                        } else {
                            choosePathCoveredLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            coveredSettingBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Refreshing first means a save path on a removed card or a deleted folder is
                    // already reset to the default before the dialog shows it.
                    refreshStorageState(ActionActivity.this);
                    if(TransferUtils.isAskSavePathEnabled(activity)){
                        showSavePathDialog();
                    }else{
                        showChooseFolderView(ActionActivity.this);
                    }
                    hideBubble();
                    TransferUtils.markSettingGuideShown(ActionActivity.this);
                }
            });
            choosePathBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshStorageState(ActionActivity.this);
                   if(TransferUtils.isAskSavePathEnabled(activity)){
                       showSavePathDialog();
                   }else{
                        showChooseFolderView(ActionActivity.this);
                    }
                    choosePathCoveredLayout.setVisibility(View.GONE);
                }
            });
            // Any tap on the parent layout closes the open cover, so it behaves like a popup that
            // closes on an outside touch.
            findViewById(ViewIds.parent_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choosePathCoveredLayout.setVisibility(View.GONE);
                }
            });
            guideBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshStorageState(ActionActivity.this);
                    if(TransferUtils.isAskSavePathEnabled(activity)){
                        showSavePathDialog();
                    }else{
                        showChooseFolderView(ActionActivity.this);
                    }
                    choosePathCoveredLayout.setVisibility(View.GONE);
                    hideBubble();
                    TransferUtils.markSettingGuideShown(ActionActivity.this);
                }
            });
            choosePathCoveredLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choosePathCoveredLayout.setVisibility(View.GONE);
                }
            });
        }

        public void hideBubble() {
            bubbleLayout.setVisibility(View.GONE);
        }

        /**
         * Called from onCreate and from onResume when no fragment is showing; the white tint is
         * set each time before the button is shown.
         */
        public void showSettingButton(){
            settingBtn.setColorFilter(getResources().getColor(ColorIds.white));
            settingBtnLayout.setVisibility(View.VISIBLE);
        }
    }

    public boolean shouldShowGuide() {
        return true;
    }

    /**
     * Shows history in fragment_container under the back-stack name "showHistory", switches the
     * top bar to a back bar titled with the history string, and submits a "shareHistoryClicked"
     * event.
     */
    public final void showHistoryFragment() {
        Fragment fragment = new HistoryFragment();
        TransferUtils.showFragment(this, "showHistory", ViewIds.fragment_container, fragment);
        String title = getString(Strings.action_histroy);
        TopBarHelper.showBackTopBarWithTitle(this, title);

        BasicEvent event = new BasicEvent("shareHistoryClicked", AnalyticsConstants.defaultTracker);
        CrashReporter.submit(event);
    }

    /**
     * Same pattern as showHistoryFragment, but for the invite screen with the invite top bar and a
     * "shareInviteClicked" event.
     */
    public final void showInviteFragment() {
        Fragment fragment = new BluetoothInviteFragment();

        TransferUtils.showFragment(this, "invite", ViewIds.fragment_container, fragment);
        String title = getResources().getString(Strings.app_bluetooth_title);
        TopBarHelper.showInviteTopBar(this, title);

        BasicEvent event = new BasicEvent("shareInviteClicked", AnalyticsConstants.defaultTracker);
        CrashReporter.submit(event);
    }

    /**
     * Makes sure the stored save path still points somewhere usable, falling back to
     * FileUtils.getDefaultShareDirectory otherwise. First, with no secondary storage and a path
     * outside primary external storage, it resets the path and drops the stored SD card URI. Then
     * a path on secondary storage (API 21+) is checked by walking the granted document tree. Any
     * other path is checked with File.exists.
     */
    public final void refreshSdcardState(){
        String path = TransferUtils.getSavePath(this);
        if(TextUtils.isEmpty(FileUtils.getSecondaryStoragePath(this)) && !path.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())){
            TransferUtils.setSavePath(this, FileUtils.getDefaultShareDirectory());
            SharedPreferences sp = getSharedPreferences("transpot_share_pref", Context.MODE_PRIVATE);
            sp.edit().remove(SHARE_SDCARD_URI).apply();
        }
        // Read again because the first block may have just replaced the path with the default.
        path = TransferUtils.getSavePath(this);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && FileUtils.isOnSecondaryStorage(path)){
            // restore the default path when the saved SD card folder can't be reached
            if(storageAccess == null){
                // Only the stored tree URI can build a helper here; without one, the SD card path
                // is left unchecked and unchanged.
                Uri sdcardUri = TransferUtils.getSdcardUri(this);
                if(sdcardUri != null){
                    storageAccess = new SdCardFileHelper(sdcardUri);
                }
            }
            if(storageAccess != null){
                boolean exist = true;
                // The walk starts at the granted tree root and descends one name per segment;
                // empty segments are skipped.
                DocumentFile startFile = DocumentFile.fromTreeUri(this, storageAccess.treeUri);
                String[] splits = storageAccess.relativeSegments(this, path);
                if (splits != null && splits.length != 0) {
                    int len = splits.length;
                    for (int i = 0; i < len; i++) {
                        String displayName = splits[i];
                        if (TextUtils.isEmpty(displayName)) {
                            continue;
                        }
                        // findFile returns null when no child of that name exists, so one missing
                        // folder anywhere along the path marks the whole path as gone.
                        startFile = startFile.findFile(displayName);
                        if (startFile == null) {
                            exist = false;
                            break;
                        }
                    }
                }
                if(!exist){
                    TransferUtils.setSavePath(this, FileUtils.getDefaultShareDirectory());
                }
            }
        }else{
            // restore the default path when the saved folder no longer exists
            boolean exist;

            // An empty path counts as existing, so an unset save path is never overwritten here.
            if (TextUtils.isEmpty(path)) {
              exist = true;
            } else {
                File dir = new File(path);
                exist = dir.exists();
            }

            if(!exist){
                TransferUtils.setSavePath(this, FileUtils.getDefaultShareDirectory());
            }
        }
    }

    /**
     * Routes results by request code. 65266 re-runs the storage permission request, and
     * SDCARD_CODE completes a folder choice that was waiting on SD card access. Any other code
     * goes to the current fragment, but only when that fragment is a PermissionFragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 65266){
            requestStoragePermission();
        }else if(requestCode == SDCARD_CODE){
            if (resultCode == Activity.RESULT_OK) {
                storageAccess = new SdCardFileHelper(data.getData());
                // Keeps the URI up to and including the first "%3A" (an encoded ':'), so the
                // stored value names the volume root rather than the picked subfolder. For example
                // "…/tree/ABCD-1234%3AShare" becomes "…/tree/ABCD-1234%3A"; a URI without "%3A" is
                // stored unchanged.
                String filterUri = data.getData().toString();
                String[] splits = filterUri.split("%3A");
                if (splits.length > 1) {
                    filterUri = splits[0] + "%3A";
                }
                SharedPreferences sp = getSharedPreferences("transpot_share_pref", Context.MODE_PRIVATE);
                sp.edit().putString(SHARE_SDCARD_URI, filterUri).apply();

                // Resumes what the user was doing before the grant: PENDING_OPEN saves the folder
                // and closes every chooser level, PENDING_CREATE opens the create dialog for that
                // folder.
                if (pendingOperation == PENDING_OPEN) {
                    TransferUtils.setSavePath(this, pendingPath);
                    TransferUtils.showToast(this, getString(Strings.choose_folder_path_success));
                    getSupportFragmentManager().popBackStack(CHOOSER_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                } else if (pendingOperation == PENDING_CREATE) {
                    showCreateFolderDialog(pendingPath);
                }
            } else {
                // A refused grant only shows a tip; the pending state below is still cleared, so
                // the user must press OK or create again.
                TransferUtils.showToast(this, getString(Strings.create_sdcard_folder_permission_tip));
            }

            // Cleared for every SDCARD_CODE result so a later, unrelated grant cannot replay an
            // old choice.
            pendingOperation = 0;
            pendingPath = null;

        }
        else {
            Fragment fragment = currentFragment(this);
            if (fragment instanceof PermissionFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Back is handed to the top fragment when it is a BaseFragment, and super.onBackPressed is
     * never called. Only with no fragment left is the transfer state torn down and the activity
     * finished.
     */
    @Override
    public void onBackPressed() {
        getSupportFragmentManager();

        Fragment f = currentFragment(this);
        if ( f != null ) {
            if (f instanceof BaseFragment) {
                ((BaseFragment) f).onBackPressed();
            }
        } else {
            resetTransferState();
            TopBarHelper.showBackTopBar(this);
            closeActivity();
        }
        // f is the fragment captured before back was handled, so a chooser that has just moved
        // back to the root (empty currentPath) gets its overlay hidden.
        hideChooseViewIfEmpty(f);
    }

    /**
     * Acts only on a FolderChooseFragment. The view is hidden when the chooser has no current
     * path.
     */
    public final void hideChooseViewIfEmpty(Fragment f){
        if (!(f instanceof FolderChooseFragment)) {
            return;
        }
        // Reached only for a FolderChooseFragment, so the cast never fails here.
        FolderChooseFragment ff = (FolderChooseFragment) f;
        if (ff != null) {
            if (TextUtils.isEmpty(ff.currentPath) && chooseFolderView != null) {
                chooseFolderView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (chooseFolderView != null) {
            chooseFolderView.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Dispatches the clicks registered on this activity: history and invite from the main screen,
     * and OK, cancel, create and back from the chooser overlay. The chooser buttons act only when
     * a FolderChooseFragment is on top.
     */
    @Override
    public void onClick(View v) {
        Fragment f = currentFragment(this);
        if (v.getId() == ViewIds.history) {
            showHistoryFragment();
        } else if (v.getId() == ViewIds.invite) {
            showInviteFragment();
        } else if (v.getId() == ViewIds.ok_btn) {

            if (f instanceof FolderChooseFragment) {
                // The overlay is hidden only for a non-empty path; an empty path leaves it open so
                // the toast below can ask the user to pick a folder.
                if (chooseFolderView != null && !TextUtils.isEmpty(((FolderChooseFragment) f).currentPath)) {
                    chooseFolderView.setVisibility(View.INVISIBLE);
                }
                FolderChooseFragment ff = (FolderChooseFragment) f;
                String path = ff.currentPath;
                if (TextUtils.isEmpty(path)) {
                    TransferUtils.showToast(this, getString(Strings.choose_folder_path_empty));
                } else {
                    // Stored before the branch so onActivityResult can finish the save if access
                    // has to be requested.
                    pendingPath = path;
                    // an SD card folder needs granted access first
                    if (FileUtils.isOnSecondaryStorage(path) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // The stored tree URI replaces any cached helper; with no stored URI the
                        // cached helper, if any, is kept.
                        Uri sdcardUri = TransferUtils.getSdcardUri(this);
                        if (sdcardUri != null) {
                            storageAccess = new SdCardFileHelper(sdcardUri);
                        }
                        // exists confirms the granted tree reaches this folder; otherwise the
                        // grant is requested and the save waits for onActivityResult.
                        if (storageAccess != null && storageAccess.exists(this, path)) {
                            saveFolderPath(this, path);
                        } else {
                            pendingOperation = PENDING_OPEN;
                            requestSdcardAccess(path);
                        }
                    } else {
                        saveFolderPath(this, path);
                    }
                }
            }
        } else if (v.getId() == ViewIds.cancel_btn) {
            if (chooseFolderView != null) {
                chooseFolderView.setVisibility(View.INVISIBLE);
            }
            // Inclusive pop by CHOOSER_TAG removes every chooser level at once, however deep the
            // user went.
            getSupportFragmentManager().popBackStack(CHOOSER_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else if (v.getId() == ViewIds.create_btn_layout) {
            if (f instanceof FolderChooseFragment) {
                FolderChooseFragment ff = (FolderChooseFragment) f;
                String path = ff.currentPath;
                // An empty current path means the root list of storage volumes is shown, where no
                // folder can be created.
                if (TextUtils.isEmpty(path)) {
                    TransferUtils.showToast(this, getString(Strings.no_create_folder_path_in_root));
                    return;
                }

                // Same access check as OK, but the follow-up is PENDING_CREATE, which opens the
                // create dialog after the grant.
                pendingPath = path;
                if (FileUtils.isOnSecondaryStorage(path) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Uri sdcardUri = TransferUtils.getSdcardUri(this);
                    if (sdcardUri != null) {
                        storageAccess = new SdCardFileHelper(sdcardUri);
                    }
                    if (storageAccess != null && storageAccess.exists(this, path)) {
                        saveSdcardPathCompat(this, path);
                    } else {
                        pendingOperation = PENDING_CREATE;
                        requestSdcardAccess(path);
                    }
                } else {
                    saveSdcardPathCompat(this, path);
                }
            }
        } else if (v.getId() == ViewIds.back_title) {
            // onBackPressed runs hideChooseViewIfEmpty again with the new top fragment after this
            // call.
            hideChooseViewIfEmpty(f);
            onBackPressed();

        }
    }

    /**
     * Runs ifAccessed on the UI thread when the current save path can be written. That covers no
     * secondary storage, a save path off secondary storage, API below 19, or a granted tree that
     * reaches the path. Otherwise it requests SD card access with no pending follow-up and runs
     * errorCallback if given. Storage state is refreshed first, so a vanished SD folder has
     * already been replaced by the default path.
     */
    public static void runWithStorageAccess(ActionActivity activity, Runnable ifAccessed, Runnable errorCallback) {
        activity.refreshSdcardState();

        String sdcardPath = FileUtils.getSecondaryStoragePath(activity);
        if (TextUtils.isEmpty(sdcardPath)) {
            activity.runOnUiThread(ifAccessed);
            return;
        }

        String path = TransferUtils.getSavePath(activity);
        if(!FileUtils.isOnSecondaryStorage(path) || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            activity.runOnUiThread(ifAccessed);
            return;
        }

        // From here the save path is on secondary storage, so it replaces the volume root as the
        // path the grant must reach.
        if(!TextUtils.isEmpty(path)){
            sdcardPath = path;
        }

        // A cached helper is trusted as is; only when none exists is one built from the stored
        // tree URI.
        if (activity.storageAccess == null) {
            Uri sdcardUri = TransferUtils.getSdcardUri(activity);
            if (sdcardUri != null) {
                activity.storageAccess = new SdCardFileHelper(sdcardUri);
                if (activity.storageAccess.exists(activity, sdcardPath)) {
                    activity.runOnUiThread(ifAccessed);
                    return ;
                }
            }
        } else {
            if (activity.storageAccess.exists(activity, sdcardPath)) {
                activity.runOnUiThread(ifAccessed);
                return ;
            }
        }

        // With pendingOperation 0, a later grant just stores the tree URI and helper without
        // saving or creating anything.
        activity.pendingOperation = 0;
        activity.requestSdcardAccess(sdcardPath);
        if (errorCallback != null) {
            activity.runOnUiThread(errorCallback);
        }
    }

    /**
     * Despite the name it saves nothing; it opens the create-folder dialog inside the given parent
     * folder.
     */
    public static void saveSdcardPathCompat(ActionActivity activity, String path) {
        activity.showCreateFolderDialog(path);
    }

    /**
     * Stores the chosen folder as the save path, confirms with a toast, and closes every chooser
     * level.
     */
    public static void saveFolderPath(ActionActivity activity, String path){
        TransferUtils.setSavePath(activity, path);
        TransferUtils.showToast(activity, activity.getString(Strings.choose_folder_path_success));
        activity.getSupportFragmentManager().popBackStack(CHOOSER_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Sets up, in order: session and history database, the Bluetooth check, content view, layout
     * margins, drag and target listeners, guides, media scan, shared-in files, first-launch
     * cleanup, and the storage permission request.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        HotspotSession.getInstance();
        getIntent().putExtra("ignore", 0);
        // Paired with TransferHistoryDatabase.release in onDestroy, which also runs when the
        // Bluetooth check below finishes the activity.
        TransferHistoryDatabase.retain();
        Serializable serializableExtra = getIntent().getSerializableExtra("downloadItemArrayList");
        if (serializableExtra != null) {
            SerializableMarker marker = (SerializableMarker) serializableExtra;
        }

        // Without Bluetooth the activity finishes before setContentView, so none of the view setup
        // below runs.
        if (!HotspotUtils.isBluetoothSupported()) {
            finish();
            TransferUtils.showMessage(this, getResources().getString(Strings.no_bluetooth));
            return;
        }

        HotspotManager.getInstance();

        setContentView(LayoutIds.activity_action_selector_new);

        View userContainer = findViewById(ViewIds.user_container);
        View switchUp = findViewById(ViewIds.switch_up);
        View switchUpTxt = findViewById(ViewIds.switch_up_text);
        View guideTip = findViewById(ViewIds.guide_drag_tip);

        View guideDrag = findViewById(ViewIds.guide_drag);
        // 设置一下位置
        int radarHeight = TransferUtils.dpToPx(this, 50);
        int switchMargin = TransferUtils.dpToPx(this, 9);
        int guideTipMargin = TransferUtils.dpToPx(this, 15);
        int dragBtnSize = TransferUtils.dpToPx(this, 120);
        int userContainerHeight = TransferUtils.dpToPx(this, 358);
        Resources resources = getResources();
        // The framework's status bar dimension is used when present; the app's own dimen is the
        // fallback when it is missing or reads 0.
        int identifier = resources.getIdentifier("status_bar_height", "dimen", "android");
        //获取statusBar高度：
        int statusBarHeight = 0;
        if (identifier > 0) {
            statusBarHeight = resources.getDimensionPixelSize(identifier);
        }
        if (statusBarHeight == 0) {
            statusBarHeight = resources.getDimensionPixelSize(Dimens.status_bar_height);
        }

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        // Splits the screen height left after the radar, drag button, user container and status
        // bar into equal halves above and below. For example, at density 3 on a 1920 px screen
        // with a 72 px status bar: (1920 − 150 − 360 − 1074 − 72) / 2 = 132 px. Then the switch
        // views get 132 − 27 = 105 and the guide tip gets 72 − 45 + 132 = 159.
        int userContainerMargin = (height - radarHeight - dragBtnSize - userContainerHeight - statusBarHeight) / 2;
        ((RelativeLayout.LayoutParams)userContainer.getLayoutParams()).topMargin = userContainerMargin;
        ((RelativeLayout.LayoutParams)switchUp.getLayoutParams()).topMargin = userContainerMargin - switchMargin;
        ((RelativeLayout.LayoutParams)switchUpTxt.getLayoutParams()).topMargin = userContainerMargin - switchMargin;
        ((RelativeLayout.LayoutParams)guideTip.getLayoutParams()).topMargin = statusBarHeight - guideTipMargin + userContainerMargin;

        findViewById(ViewIds.history).setOnClickListener(this);
        findViewById(ViewIds.invite).setOnClickListener(this);

        // The two targets share the drag button's touch listener, which also takes the dp_20
        // threshold.
        TargetUserView switchMusic = findViewById(ViewIds.switch_up);
        switchMusic.setOnClickListener(new TargetViewClickListener(this, switchMusic));
        switchMusic.setScaleAnimationListener(new HideTargetListener(this, switchMusic));
        TargetUserView switchVideo = findViewById(ViewIds.switch_down);
        switchVideo.setOnClickListener(new ShowTargetClickListener(this, switchVideo));
        switchVideo.setScaleAnimationListener(new DismissTargetListener(this, switchVideo));
        LinearLayout dragButton = findViewById(ViewIds.drag_btn);
        // Sets the static field, not the local 120 dp value used in the margin math above.
        ActionActivity.dragBtnSize = (int) getResources().getDimension(Dimens.dp_118);
        int dragButtonTransThreshold = (int) getResources().getDimension(Dimens.dp_20);
        dragButton.setOnTouchListener(new DragTouchListener(this, dragButton, switchMusic, dragButtonTransThreshold, switchVideo));

        // guide
        final boolean isGuideShown = isGuideShown();
        RelativeLayout guideMsg = findViewById(ViewIds.guide);
        View handGesture = findViewById(ViewIds.hand_gesture);

        guideMsg.setOnClickListener(new GuideDismissListener(this, guideMsg, handGesture, guideDrag));

        settingGuide = new SettingGuide(this);
        // "guide_show" defaults to false, so the drag guide and hand animation appear until that
        // preference is set. The setting bubble shows when "setting_guide_show" is true, which is
        // its default.
        if (isGuideShown) {
            guideMsg.setVisibility(View.GONE);
            handGesture.setVisibility(View.GONE);
            guideDrag.setVisibility(View.GONE);
            if (isSettingGuideShown()) {
                settingGuide.bubbleLayout.setVisibility(View.VISIBLE);
            } else {
                settingGuide.hideBubble();
            }
        } else {
            // First-run hint: the hand rises by 100 dp while fading from alpha 1 to 0.2 every 1.5
            // s and repeats without end, restarting each cycle. onDestroy cancels it.
            float translationY = getResources().getDimension(Dimens.dp_100);
            ObjectAnimator an = ObjectAnimator.ofPropertyValuesHolder((ImageView) findViewById(ViewIds.hand_gesture),
                    PropertyValuesHolder.ofFloat("translationY", 0, -translationY),
                    PropertyValuesHolder.ofFloat("alpha", 1, 0.2f));
            an.setDuration(1500);
            an.setRepeatCount(ObjectAnimator.INFINITE);
            an.setRepeatMode(ObjectAnimator.RESTART);
            an.start();
            // Kept so onDestroy can cancel the infinite animation.
            handGestureAnimator = an;
        }


        // Start async scan
        startMediaScan();
        // Called on every create, so the setting button is visible even while the guide still
        // covers the screen.
        settingGuide.showSettingButton();

        if (getIntent() != null) {
            handleIncomingIntent();
        }
        ensureAppInitialized();

        // The flag is read and then immediately written as false, so FileDeleteTask is queued only
        // on the first launch that finds no stored flag. The shared FileNameIndex is created on
        // demand before the task gets it.
        SharedPreferences sharedPref = getSharedPreferences("transpot_share_pref", Context.MODE_PRIVATE);
        boolean first = sharedPref.getBoolean("first_open", true);
        sharedPref.edit().putBoolean("first_open", false).apply();
        if (first) {
            if (FileNameIndex.instance == null) {
                FileNameIndex.instance = new FileNameIndex();
            }
            FileNameIndex index = FileNameIndex.instance;
            ThreadPools.executor().execute(new FileDeleteTask(index));
        }
        // Last step of onCreate, so the permission dialog appears over a fully set up screen.
        requestStoragePermission();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Reads the theme colour here, but on API 21+ adjustSystemWindows in onResume, which
        // follows onStart, then sets the status bar transparent.
        applyStatusBarColor();
    }

    @Override
    public void onPause() {
        super.onPause();
        HotspotSession.getInstance();
    }

    @Override
    public void onResume() {
        super.onResume();
        HotspotSession.getInstance();

        // With no fragment, the main top bar and setting button are restored. A fragment other
        // than the chooser hides the setting button, and the chooser leaves it as it is.
        Fragment f = currentFragment(this);
        if(f == null){
            TopBarHelper.showBackTopBar(this);
            settingGuide.showSettingButton();
        }
        else if(!(f instanceof FolderChooseFragment)){
            settingGuide.settingBtnLayout.setVisibility(View.GONE);
        }
        adjustSystemWindows();
    }

    public void onPrepareSend() {
    }

    public void onDismissSend() {
    }

    /**
     * For the storage request (65265), a denial with no rationale to show gets a dialog that
     * cannot be dismissed: OK opens settings, cancel finishes the activity. A denial that still
     * allows a rationale is simply requested again. Every other code is forwarded to the top
     * fragment when it is a PermissionFragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 65265) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // 需要用户手动去设置里开启权限

                    new AlertDialog.Builder(this)
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.ok, new OpenSettingsClickListener(this))
                            .setNegativeButton(android.R.string.cancel, new FinishClickListener(this))
                            .setMessage("Write storage permission is necessary for file sharing.\n\nPlease turn on permissions at [Setting] > [Permission]")
                            .create().show();
                } else {
                    //再次请求权限
                    if (handler == null) {
                        // The handler field is not declared in this class; it is created on first
                        // use.
                        handler = new Handler();
                    }
                    // Posting delays the new request until this callback has returned.
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            requestStoragePermission();
                        }
                    });
                }
            }
        } else {
            final Fragment fragment = currentFragment(this);
            if (fragment instanceof PermissionFragment) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Shows the current save path with a checkbox for the "ask for save path" setting. Tapping the
     * path or the choose text runs onConfirm, which opens the folder chooser; the OK text only
     * dismisses.
     */
    public final void showSavePathDialog() {
        HotspotCallback callback = new HotspotCallback() {
            @Override
            public void onConfirm() {
                showChooseFolderView(ActionActivity.this);
            }

            @Override
            public void onCancel() {

            }
        };

        String path = TransferUtils.getSavePath(this);
        List<FolderInfo> all = FileUtils.listStorageRoots(this, null);
        if (all != null) {
            // show the path relative to its storage root
            for (FolderInfo root : all) {
                if (TextUtils.isEmpty(path) || TextUtils.isEmpty(root.parentPath) || !path.startsWith(root.parentPath)) {
                    continue;
                }
                // Swaps the storage root prefix for a slash and the root's name, e.g. a root with
                // parentPath "/storage/emulated/0" and name "Internal" turns
                // "/storage/emulated/0/Share" into "/Internal/Share". Only the first matching root
                // is used.
                path = path.replaceFirst(root.parentPath, File.separator + root.name);
                break;
            }
        }

        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(LayoutIds.dialog_ask_if_choose_save_path_layout, null);
        alertDialog.setView(view);
        TextView choose_tv = view.findViewById(ViewIds.choose_tv);
        TextView ok_tv = view.findViewById(ViewIds.ok_tv);
        TextView path_tv = view.findViewById(ViewIds.path_tv);
        path_tv.setText(path);
        path_tv.setOnClickListener(new ConfirmClickListener(callback, alertDialog));
        CheckBox checkBox = view.findViewById(ViewIds.checkbox);
        checkBox.setChecked(TransferUtils.isAskSavePathEnabled(this));
        checkBox.setOnCheckedChangeListener(new SavePathCheckListener(this));
        choose_tv.setOnClickListener(new ConfirmClickListener(callback, alertDialog));
        ok_tv.setOnClickListener(new DismissClickListener(alertDialog));

        alertDialog.show();
        // The width is applied after show, since the dialog window's layout is set once it is
        // showing: 312 dp for theme type 1, 350 dp otherwise.
        if (ThemeManager.getInstance().getTheme().getType() == 1) {
            alertDialog.getWindow().setLayout(TransferUtils.dpToPx(this, 312), LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            alertDialog.getWindow().setLayout(TransferUtils.dpToPx(this, 350), LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        alertDialog.setCancelable(true);

    }

    /**
     * Adds files shared in through ACTION_SEND or ACTION_SEND_MULTIPLE to the sender's selection.
     * sendMode 0 (no receiver greeting, or an older protocol) pops the back stack and starts the
     * transfer with startTransfer. sendMode 1 (protocol V2) marks pendingSend and enters the send
     * flow.
     */
    public final void handleIncomingIntent() {
        int sendMode = 0;
        if (SenderManager.getInstance().helloReceived) {
            // A greeting without a finished session means a transfer is in progress, so the
            // incoming files are ignored.
            if(!SenderManager.getInstance().finished){
                return;
            }
            boolean isProtocolV2 = SenderManager.getInstance().isProtocolV2();
            if(!isProtocolV2){
                sendMode = 0;
            }else {
                sendMode = 1;
            }
        }
        // get from 3rd part
        Intent intent = getIntent();
        Log.e("ActionActivity","getFilesFromThirdPart" +intent);
        String action = intent.getAction();
        if (Intent.ACTION_SEND.equals(action)) {
            // Each check ends the method quietly: no stream extra, a URI that cannot become a file
            // URI, or a file inside the app's own data directory.
            Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (uri == null) {
                return;
            }
            uri = TransferUtils.toFileUri(uri);
            if (uri == null) {
                return;
            }
            File file = new File(uri.getPath());
            if (isPrivateFile(file)) {
                return;
            }
            String filePath = file.getAbsolutePath();
            Log.d("ActionActivity", "====filePath===" + filePath);

            FileInfo fileInfo = new FileInfo();
            fileInfo.name = FileUtils.getFileNameOrPath(filePath);
            fileInfo.filePath = filePath;
            // Every file shared in this way is given fileType 5, whatever its content.
            fileInfo.fileType = 5;
            fileInfo.size = file.length();
            if (sendMode == 0) {
                TransferUtils.popBackStack(this);
                HotspotSession.getInstance().store.senderData.selectFile(fileInfo);
                TransferUtils.startTransfer(this, 1, true);
            } else {
                HotspotSession.getInstance().store.senderData.selectFile(fileInfo);
                pendingSend = true;
                TransferUtils.startSendFlow(this);
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            boolean hasFile = false;
            ArrayList<Uri> imageUris = getIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (imageUris == null) {
                return;
            }

            // In sendMode 0 the back stack is popped before the loop, even if no URI is accepted
            // afterwards.
            if (sendMode == 0) {
                TransferUtils.popBackStack(this);
            }

            for (Uri uri : imageUris) {
                if (uri == null) {
                    continue;
                }
                uri = TransferUtils.toFileUri(uri);
                if (uri == null) {
                    continue;
                }
                File file = new File(uri.getPath());
                if (isPrivateFile(file)) {
                    continue;
                }
                String filePath = file.getAbsolutePath();
                FileInfo fileInfo = new FileInfo();
                fileInfo.name = FileUtils.getFileNameOrPath(filePath);
                fileInfo.filePath = filePath;
                fileInfo.fileType = 5;
                fileInfo.size = file.length();
                HotspotSession.getInstance().store.senderData.selectFile(fileInfo);

                hasFile = true;
            }
            // The transfer starts only if at least one URI passed every check; a list of only
            // rejected URIs changes nothing more.
            if (hasFile) {
                if (sendMode == 0) {
                    TransferUtils.startTransfer(this, 1, true);
                } else {
                    pendingSend = true;
                    TransferUtils.startSendFlow(this);
                }
            }
        }
    }

    /**
     * Compares canonical paths, so links and ".." cannot hide a file under the app's data
     * directory. Adding the separator stops a sibling like "/data/data/app2" from matching
     * "/data/data/app". An IOException counts as private, so that file is skipped.
     */
    private boolean isPrivateFile(File file) {
        try {
            String path = file.getCanonicalPath();
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    public boolean isGuideShown() {
        SharedPreferences sharedPref = getSharedPreferences("transpot_share_pref", Context.MODE_PRIVATE);
        // Defaults to false, so the drag guide shows until the preference is written.
        return sharedPref.getBoolean("guide_show", false);
    }

    public boolean isSettingGuideShown() {
        SharedPreferences sharedPref = getSharedPreferences("transpot_share_pref", Context.MODE_PRIVATE);
        // Defaults to true, so the setting bubble shows until the preference is changed.
        return sharedPref.getBoolean("setting_guide_show", true);
    }

    @Override
    public void onStop() {
        super.onStop();
        mediaScanner.disconnect();
    }

    @Override
    public void onDestroy() {
        // Cancelled before super.onDestroy so the infinite animation stops with the activity.
        if (handGestureAnimator != null) {
            handGestureAnimator.cancel();
        }
        TransferHistoryDatabase.release();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first because handleIncomingIntent reads getIntent rather than its
        // argument.
        setIntent(intent);
        handleIncomingIntent();
    }

    @Override
    public void onSaveInstanceState(Bundle outstate, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outstate, outPersistentState);
    }

    public void closeActivity() {
        finish();
    }

    /**
     * Tears down all transfer state: search, hotspot, stored items, folder and file lists, the
     * folder mapping task, the receiver, and the sender's queue, callbacks, control channel,
     * address discovery and file sender. The SenderManager.instance reference is cleared last,
     * after its parts are closed.
     */
    public final void resetTransferState() {
        // Search, hotspot and stored items are stopped or cleared before the sender data lists,
        // then the receiver and the sender.
        HotspotSession.getInstance().searchManager.scanner.stop();
        HotspotManager.getInstance().closeHotspot();
        HotspotSession.getInstance().store.clear();
        SenderDataManager manager = HotspotSession.getInstance().store.senderData;
        manager.shareItems.clear();
        manager.selectedFiles.clear();

        // The folder and file lists are null-checked, while the maps and selected-path sets are
        // cleared directly.
        if (manager.internalFolders != null) {
            manager.internalFolders.clear();
        }
        manager.internalFolderMap.clear();
        if (manager.externalFolders != null) {
            manager.externalFolders.clear();
        }
        manager.externalFolderMap.clear();

        if (manager.internalFiles != null) {
            manager.internalFiles.clear();
        }
        if (manager.externalFiles != null) {
            manager.externalFiles.clear();
        }
        manager.selectedInternalPaths.clear();
        manager.selectedExternalPaths.clear();
        // The running folder mapping task is cancelled and dropped so it cannot refill the lists
        // just cleared.
        if (manager.currentMapTask != null) {
            manager.currentMapTask.cancel();
            manager.currentMapTask = null;
        }
        FileReceiver.getInstance().stop();

        SenderManager sender = SenderManager.getInstance();
        // Clearing helloReceived puts handleIncomingIntent back in sendMode 0 for later shared
        // files.
        sender.stopped = true;
        sender.helloReceived = false;
        sender.pendingFiles.clear();
        // A null token removes every pending callback and message on the sender's handler.
        sender.handler.removeCallbacksAndMessages(null);
        sender.disconnectSenders();
        if (sender.messenger != null) {
            sender.messenger.stop();
            sender.messenger = null;
        }
        if (sender.discoverer != null) {
            sender.discoverer.stop();
        }
        if (sender.activeSender != null) {
            sender.activeSender.stop();
            sender.activeSender = null;
        }
        // Cleared only after the messenger, discoverer and active sender are stopped, so those
        // parts are still reachable while they close.
        SenderManager.instance = null;
        stopService(new Intent(this, ShareService.class));
    }

    /**
     * Returns the last entry in the support FragmentManager's list, treated here as the one
     * showing. It gives null for any other activity type and for an empty or null list.
     */
    public static Fragment currentFragment(Activity activity) {
        if (activity instanceof ActionActivity) {
            List<Fragment> fragments = ((ActionActivity) activity).getSupportFragmentManager().getFragments();
            if (fragments != null && fragments.size() > 0) {
                return fragments.get(fragments.size() - 1);
            }
        }
        return null;
    }

    /**
     * On API 21+ the window draws its own status bar, which is set transparent with a translucent
     * navigation bar; on API 19–20 the status bar is made translucent. Each ViewGroup child of the
     * content root then fits system windows and clips to padding, so content is padded clear of
     * the bars. Below API 19 nothing changes.
     */
    public void adjustSystemWindows() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            ViewGroup rootViewGroup = findViewById(android.R.id.content);
            int rootCount = rootViewGroup.getChildCount();
            for (int index = 0; index < rootCount; index ++) {
                View childAt = rootViewGroup.getChildAt(index);
                if (childAt instanceof ViewGroup) {
                    childAt.setFitsSystemWindows(true);
                    ((ViewGroup) childAt).setClipToPadding(true);
                }
            }
        }
    }

    /**
     * The scanner gets the connection before connect is called, so it already holds it when the
     * connection calls back. The scan target is the primary external storage root, and the
     * connection uses the application context.
     */
    public final void startMediaScan() {
        String publicPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        MediaScanner scanner = new MediaScanner(publicPath);

        mediaScanner = new MediaScannerConnection(getApplicationContext(), scanner);
        scanner.connection = mediaScanner;
        mediaScanner.connect();
    }

    public void applyStatusBarColor() {
        StatusBarStyle style = statusBarStyle;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The theme colour is read once and cached in statusBarStyle; black is used when the
            // theme does not define it.
            if (!style.loaded) {
                style.loaded = true;
                TypedArray array = obtainStyledAttributes(Styleables.MXStatusBar);
                style.color = array.getColor(Styleables.MXStatusBar_colorStatusBarPrimaryDark, Color.BLACK);
                array.recycle();
            }
            getWindow().setStatusBarColor(style.color);
        }
    }

    /**
     * Opens a dialog to name a new folder inside parentPath. OK stays disabled until text is
     * typed. On confirm the name is checked and duplicates are refused. The folder is then created
     * through the SD card tree or java.io.File, and on success it is inserted, sorted, into the
     * chooser's list and scrolled into view.
     */
    public final void showCreateFolderDialog(final String parentPath) {
        // create file
        View content = getLayoutInflater().inflate(
                LayoutIds.dialog_create_folder_layout, null);
        final TextView tipView = content.findViewById(ViewIds.tipcontent);
        final TextView okBtn = content.findViewById(ViewIds.ok_btn);
        okBtn.setTextColor(getResources().getColor(ColorIds.mxskin__choose_folder_path_btn__dark));
        okBtn.setEnabled(false);
        tipView.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Whitespace alone enables OK; onConfirm trims the name and rejects it as empty.
                String text = s.toString();
                if (text.length() > 0) {
                    okBtn.setTextColor(getResources().getColor(ColorIds.dark_sky_blue));
                    okBtn.setEnabled(true);
                } else {
                    okBtn.setTextColor(getResources().getColor(ColorIds.mxskin__choose_folder_path_btn__dark));
                    okBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        final HotspotCallback callback = new HotspotCallback() {

            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                String foldername = tipView.getText().toString().trim();
                String path = parentPath;
                // Names that are empty after trimming or that start with "?" are refused with the
                // empty-name toast.
                if (TextUtils.isEmpty(foldername)
                        || foldername.startsWith("?")) {
                    TransferUtils.showToast(ActionActivity.this, getString(Strings.create_folder_path_empty));
                    return ;
                }

                int i = 0;
                Boolean success;
                // On API 21+ a parent on secondary storage is listed through the granted tree, so
                // the duplicate check sees the tree's view of the folder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && FileUtils.isOnSecondaryStorage(path)) {

                    // list the sub folders of the parent through the granted SD card tree
                    SdCardFileHelper helper = storageAccess;
                    List<FolderInfo> list = null;
                    List<FolderInfo> children = new ArrayList<>();
                    DocumentFile dir = DocumentFile.fromTreeUri(ActionActivity.this, helper.treeUri);
                    String[] segments = helper.relativeSegments(ActionActivity.this, path);
                    // A missing segment breaks out of the block with list still null, which skips
                    // the duplicate check below.
                    listing:
                    {
                        if (segments != null && segments.length != 0) {
                            for (int j = 0; j < segments.length; j++) {
                                if (!TextUtils.isEmpty(segments[j])) {
                                    dir = dir.findFile(segments[j]);
                                    if (dir == null) {
                                        break listing;
                                    }
                                }
                            }
                        }
                        DocumentFile[] files = dir.listFiles();
                        if (files != null && files.length > 0) {
                            for (DocumentFile file : files) {
                                if (!TextUtils.isEmpty(file.getName())) {
                                    FolderInfo info = new FolderInfo();
                                    info.name = file.getName();
                                    children.add(info);
                                }
                            }
                        }
                        list = children;
                    }
                    boolean exist = false;
                    if (list != null && list.size() > 0) {
                        for (FolderInfo info : list) {
                            // The comparison is exact and case-sensitive.
                            if (info.name.equals(foldername)) {
                                exist = true;
                                break;
                            }
                        }
                    }
                    if (exist) {
                        TransferUtils.showToast(ActionActivity.this, getString(Strings.create_folder_path_exist));
                        return ;
                    }

                    success = storageAccess.createFile(ActionActivity.this, parentPath, foldername, false, "");

                } else {
                    // The parent is made with a single mkdir when missing, then the child. For
                    // example, a missing "/storage/emulated/0/Share" with name "Docs" creates
                    // Share and then Share/Docs. If a higher folder is also missing, the first
                    // mkdir fails and created stays false.
                    if (FileUtils.fileExists(path + File.separator + foldername)) {
                        TransferUtils.showToast(ActionActivity.this, getString(Strings.create_folder_path_exist));
                        return ;
                    }

                    boolean created = false;
                    if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(foldername)) {
                        File parentdir = new File(path);
                        if (parentdir.exists()) {
                            created = new File(path + File.separator
                                    + foldername).mkdir();
                        } else {
                            if (parentdir.mkdir()) {
                                created = new File(path + File.separator
                                        + foldername).mkdir();
                            }
                        }
                    }
                    success = created;
                }

                if (success) {
                    FolderInfo folderInfo = new FolderInfo();
                    // parentPath here holds the new folder's full path, parent plus name.
                    folderInfo.parentPath = parentPath + File.separator + foldername;
                    folderInfo.name = foldername;
                    // The cast relies on the chooser still being on top while the dialog is open.
                    FolderChooseFragment fragment = (FolderChooseFragment) currentFragment(ActionActivity.this);
                    fragment.folderList.add(folderInfo);
                    Collections.sort(fragment.folderList, new NameComparator(fragment));
                    // The new entry is found by identity after sorting: with [A, C] plus B sorted
                    // to [A, B, C], i ends at 1, and that row is announced as inserted and
                    // scrolled to.
                    while (i < fragment.folderList.size()) {
                        if (fragment.folderList.get(i) != folderInfo) {
                            i ++;
                            continue;
                        }
                        fragment.setupAdapter();

                        fragment.adapter.notifyItemInserted(i);
                        fragment.recyclerView.smoothScrollToPosition(i);
                        break;
                    }
                    TransferUtils.showToast(ActionActivity.this, ActionActivity.this.getString(Strings.create_new_folder_success));
                } else {
                    TransferUtils.showToast(ActionActivity.this, ActionActivity.this.getString(Strings.create_new_folder_fail));
                }
            }
        };

        // The content view is set after show, and both buttons route through the callback's
        // onCancel and onConfirm.
        final Dialog dialog = new Dialog(this, ThemeIds.DialogTheme);
        dialog.show();
        dialog.setContentView(content);
        content.findViewById(ViewIds.cancel_btn).setOnClickListener(new CancelClickListener(callback, dialog));
        content.findViewById(ViewIds.ok_btn).setOnClickListener(new ConfirmClickListener(callback, dialog));
    }

    /**
     * Shows a tip, then asks for access to the folder's volume. API 24–28 use the volume's own
     * access intent, which is null when the path is on no known volume. Other levels open the
     * system document tree picker. The result returns to onActivityResult under SDCARD_CODE. Any
     * exception from launching is caught and ignored, and pendingPath and pendingOperation stay as
     * set.
     */
    public final void requestSdcardAccess(String path) {
        TransferUtils.showToast(this, getResources().getString(Strings.can_not_right_permission_tip));

        Intent accessIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            StorageManager sm = getSystemService(StorageManager.class);
            StorageVolume volume = sm.getStorageVolume(new File(path));
            if(volume != null) {
                 accessIntent = volume.createAccessIntent(null);
            }
        }else {
            accessIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        }
        try {
         startActivityForResult(accessIntent, SDCARD_CODE);
        }catch (Exception e){
        }
    }

    public static void launchSend(ActionActivity activity) {
        // Starts the send flow, then logs a "send" transfer start.
        TransferUtils.startSend(activity, true);

        // base log
        String beginType = "send";
        TransferUtils.logTransferStart(beginType);
    }

    /**
     * Starts receiving directly when the hotspot screen's permissions are already held. On API 25,
     * that happens only when a hotspot is already running and its password equals
     * HotspotManager.buildPassword for its SSID, and that SSID and password are passed on. In
     * every other case startTransfer(activity, 2, false) runs instead. An exception from
     * buildPassword counts as no match. A "receive" start is logged either way.
     */
    public static void launchReceive(ActionActivity activity) {
        boolean launchNext = HotspotFragment.hasRequiredPermissions(activity);
        boolean startedDirectly = true;
        if (launchNext) {
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
                TransferUtils.startReceive(activity, null, null);
            } else {
                if (HotspotManager.getInstance().isRunning()) {
                    String ssid = HotspotManager.getInstance().getSsid();
                    String password = HotspotManager.getInstance().getPassword();
                    boolean isRandomPassword = false;
                    try {
                        isRandomPassword = TextUtils.equals(password, HotspotManager.buildPassword(ssid));
                    } catch (Exception e) {
                    }

                    if (isRandomPassword) {
                        TransferUtils.startReceive(activity, ssid, password);
                    } else {
                        startedDirectly = false;
                    }
                } else {
                    startedDirectly = false;
                }
            }
        } else {
            startedDirectly = false;
        }

        if (!startedDirectly) {
            TransferUtils.startTransfer(activity, 2, false);
        }

        // base log
        String beginType = "receive";
        TransferUtils.logTransferStart(beginType);
    }

    /**
     * Requests only WRITE_EXTERNAL_STORAGE, but does so when either READ is missing or
     * TransferUtils.hasWritePermission fails. The answer comes back to onRequestPermissionsResult
     * under code 65265.
     */
    public void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || !TransferUtils.hasWritePermission(this)) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    65265);
        }
    }

    public void ensureAppInitialized() {
    }
}
