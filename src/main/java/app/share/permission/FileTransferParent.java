/*
 * Drives a file-transfer progress screen shared by send and receive subclasses. It binds the list,
 * counters and half-circle progress bar in onViewCreated, then subclasses feed it events through
 * updateProgress, onFileFinished2 and refreshItemById, and onAllFilesFinished2 closes the session.
 * Per-file rows are found through adapterPositionMap, which turns a file id into an adapter
 * position before refreshItem is called. The static fields transferRole, elapsedSeconds,
 * startTimeMillis and the device tags are shared by every instance, so ending or stopping a
 * session resets elapsedSeconds to 0 for the next one. The back key is always consumed: a finished
 * transfer stops at once, and a running one first asks for confirmation in a bottom dialog.
 */
package app.share.permission;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.torvonex.videoplayer.mxtransfer.core.next.FileReceiver;
import com.torvonex.videoplayer.mxtransfer.ui.ActionActivity;
import com.torvonex.videoplayer.mxtransfer.ui.view.FileTransferProgressBarHalfCircle;

import app.ThreadPools;
import app.analytics.AnalyticsConstants;
import app.core.module.share.R;
import e.d.u.a.files.FileCollection;
import app.hotspot.DismissClickListener;
import app.hotspot.HotspotCallback;
import app.hotspot.ConfirmClickListener;
import e.d.u.a.files.model.DefaultFileNode;
import e.d.u.a.files.model.FallbackFileNode;
import e.d.u.a.files.model.FileLabel;
import e.d.u.a.files.model.FileMarker;
import e.d.u.a.files.model.FileNode;
import e.d.u.a.files.model.FileSelection;
import e.d.u.a.files.model.FileSelectionList;
import app.hotspot.connect.SenderManager;
import app.history.transfer.HistoryInsertTask;
import app.history.transfer.TransferRecord;
import app.core.module.share.ui.list.MultiTypeAdapter;
import app.core.module.share.ui.list.holder.binder.DirItemBinder;
import app.core.module.share.ui.list.holder.binder.EmptyBinder;
import app.core.module.share.ui.list.holder.binder.FileItemBinder;
import app.core.module.share.ui.list.holder.binder.FileTitleBinder;
import app.core.module.share.ui.list.holder.binder.ProgressItemBinder;
import app.core.module.share.ui.list.holder.binder.SectionHeaderBinder;
import app.core.module.share.ui.list.holder.binder.StatusBinder;
import app.theme.ThemeManager;
import app.report.CrashReporter;
import app.event.BasicEvent;
import app.util.TransferUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class FileTransferParent extends BaseFragment {

  public RecyclerView fileListView;
  public FileTransferProgressBarHalfCircle progressBar;
  public View bottomLayout;
  public Button shareMoreButton;
  public TextView titleView1;
  public TextView titleView2;
  public TextView titleView3;

  public TextView sentSizeView;

  public TextView leftTimeView;
  //"11/23"这部分
  public TextView stateView;
  public FileItemBinder fileItemBinder;
  public DirItemBinder dirItemBinder;
  public MultiTypeAdapter adapter;

  public boolean isRunning;
  public List<FileMarker> fileItems = new ArrayList<>();

  public SectionHeaderBinder sectionHeaderBinder;

  public static int statusCode;

  public static int viewMode = 1;


  /**
   * Static, so every instance sees the same role. 1 means receiving: the bottom bar is hidden, the
   * receiver title is shown and the receiver tag is recorded. 0 means sending.
   */
  public static int transferRole;

  /**
   * Device tags written by the history runnable for the current role; the other side's value stays
   * as last set, starting empty.
   */
  public static String sentFileTag = "";
  public static String receivedFileTag = "";
  public PackageReceiver packageReceiver;




  @Override
  public void onDestroy() {
    super.onDestroy();
    mCalled = true;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The receiver was registered in onViewCreated, so it is removed together with the view; the
    // method tolerates an earlier removal.
    unregisterPackageReceiver();
  }

  @Override
  public void onResume() {
    super.onResume();
    mCalled = true;
  }

  @Override
  public boolean handleBack() {
    // Finished sessions close without asking; elapsedSeconds is static, so it is zeroed before the
    // next session reads it.
    if (isFinished) {
      unregisterPackageReceiver();
      elapsedSeconds = 0;
      TransferUtils.stopTransfer(getActivity());
      return true;
    } else {
      // Runs only when the user taps stop in the dialog below: resetSession runs before the
      // receiver is dropped and the transfer stopped. Cancelling does nothing.
      HotspotCallback callback = new HotspotCallback() {
        @Override
        public void onConfirm() {
          resetSession();
          unregisterPackageReceiver();
          TransferUtils.stopTransfer(getActivity());
          elapsedSeconds = 0;
        }

        @Override
        public void onCancel() {

        }
      };

      FragmentActivity activity = getActivity();
      Dialog dialog = new Dialog(activity, R.style.DialogTheme);
      // The window is styled after show(); -1 and -2 are MATCH_PARENT width and WRAP_CONTENT
      // height, giving a full-width sheet at the bottom.
      dialog.show();

      Window window = dialog.getWindow();
      window.setWindowAnimations(R.style.main_menu_animStyle);
      window.setGravity(Gravity.BOTTOM);
      window.setLayout(-1, -2);
      dialog.setContentView(View.inflate(activity, R.layout.dialog_custom_layout, null));
      // Resume only dismisses the dialog and leaves the transfer running; stop goes through
      // callback.onConfirm.
      dialog.findViewById(R.id.resume_btn).setOnClickListener(new DismissClickListener(dialog));
      dialog.findViewById(R.id.stop_btn).setOnClickListener(new ConfirmClickListener(callback, dialog));
      return true;
    }
  }




  /**
   * Denominator of the percentage in updateProgress and the size reported when the session ends.
   */
  public long totalBytes;
  public long sentBytes;
  /**
   * Incremented once per onFileFinished2 and compared with totalCount to pick the end state.
   */
  public int finishedCount = 0;
  public int totalCount;
  public int taskId;
  public boolean isFinished = false;
  /**
   * Subtracted from transferredBytes to get the amount shown when the session ends.
   */
  public long startBytes;
  /**
   * elapsedSeconds and startTimeMillis are static; startTimeMillis is on the
   * SystemClock.elapsedRealtime clock, since durations are measured against it.
   */
  public static long elapsedSeconds;
  public static long startTimeMillis;
  /**
   * Set in updateProgress to remaining bytes divided by speed, and then formatted as time left
   * rather than as a rate.
   */
  public long speedBytesPerSec;
  public long transferredBytes;


  /**
   * Called from onViewCreated after all binders are registered, so implementations can add items
   * to adapter.
   */
  public abstract void initListView();

  /**
   * Called when the user confirms stopping an unfinished transfer.
   */
  public abstract void resetSession();

  public abstract void onFileStateChanged(int id);

  public abstract void onFileListChanged(List fileItems);



  public int skipCount = 0;
  public int failedCount = 0;

  /**
   * Maps a file id to its row in adapter; SparseIntArray.get yields 0 for unknown ids, so those
   * ids refresh row 0.
   */
  public SparseIntArray adapterPositionMap = new SparseIntArray();

  /**
   * Looked up by getItemSize.
   */
  public SparseArray<FileNode> fileItemsById = new SparseArray<>();


  public SparseIntArray indexMap = new SparseIntArray();

   public String progressTitle;
   public String progressSubtitle;

   public ArrayList selectedItems = new ArrayList<>();


  /**
   * Picks one of three end states from the counters. finishedCount == totalCount is success,
   * including 0 of 0. Anything from 1 to totalCount-1 finished is partial. Anything else, such as
   * 0 of 5, is the error state. Each branch styles the bar and then reports the result.
   */
  public void onAllFilesFinished2() {
    Log.d("FileTransferParent", "===onFileAllFinish===");

    isFinished= true;

    // Keeps an elapsed time already set elsewhere; otherwise it is measured from startTimeMillis,
    // so 95000 ms after the start gives 95 s.
    if (elapsedSeconds == 0) {
      elapsedSeconds  = (SystemClock.elapsedRealtime() - startTimeMillis) / 1000;
    }



    if (finishedCount == totalCount){
      Log.d("FileTransferParent", "全部传输成功" + elapsedSeconds + "s");
      int statusColor  = Color.parseColor("#ff43da86");


      int backgroundColor  = this.getResources().getColor(R.color.transfer_success_background);

      String string = this.getResources().getString(R.string.mxshare_share_success);

      FileTransferProgressBarHalfCircle progressBar = this.progressBar;

      // The check icon, the fill colour and the full outer rect give the bar its completed look;
      // invalidate redraws it with the success text.
      progressBar.statusIcon = progressBar.checkIcon;
      progressBar.iconEnabled = true;



      progressBar.strokePaint.setColor(statusColor);
      progressBar.totalBgPaint.setStyle(Paint.Style.STROKE);


      progressBar.successPaint.setColor(backgroundColor);
      progressBar.progressRect.set(progressBar.outerRect.left,
          progressBar.outerRect.top, progressBar.outerRect.right, progressBar.outerRect.bottom);

      progressBar.progressText = string;
      progressBar.invalidate();

      // All files succeeded, so failed and skipped are reported as 0.
      TransferUtils.reportResult("success", TransferUtils.formatTime(elapsedSeconds, getActivity()),
          TransferUtils.formatSize(totalBytes), totalCount, 0, 0);



    } else if (finishedCount > 0 && finishedCount < totalCount){
      Log.d("FileTransferParent", "部分传输成功");
      int  backgroundColor =  ThemeManager.getInstance().getTheme().resolveColor(getActivity(), R.color.mxskin__transfer_not_all_success_background__light);

      int statusColor  = Color.parseColor("#ffffb721");
      String string =  getResources().getString(R.string.mxshare_share_completed);





      FileTransferProgressBarHalfCircle bar= this.progressBar;
      // Same styling as success, but with the alert icon and an amber stroke; the real failed and
      // skipped counts are reported.
      bar.statusIcon = bar.alertIcon;
      bar.iconEnabled  = true;
      bar.strokePaint.setColor(statusColor);
      bar.totalBgPaint.setStyle(Paint.Style.STROKE);
      bar.successPaint.setColor(backgroundColor);
      bar.progressRect.set(bar.outerRect.left, bar.outerRect.top, bar.outerRect.right, bar.outerRect.bottom);
      bar.progressText = string;


      bar.invalidate();


      TransferUtils.reportResult("complete", TransferUtils.formatTime(elapsedSeconds, getActivity()),
          TransferUtils.formatSize(totalBytes), totalCount, failedCount, skipCount);


    } else {
      // showErrorState overwrites elapsedSeconds with a fresh measurement before it is formatted
      // for the report.
      this.showErrorState();
      TransferUtils.reportResult("error", TransferUtils.formatTime(elapsedSeconds, getActivity()),
          TransferUtils.formatSize(totalBytes), totalCount, failedCount, skipCount);
    }


     // Row 0 is redrawn once the end state is set.
     adapter.refreshItem(0);


    // The headers switch to time used and files completed. The labels below get the final duration
    // and the bytes moved since startBytes.
    titleView2.setText(getString(R.string.transfer_page_title_time_userd));
    titleView3.setText(getString(R.string.transfer_page_title_files_complete));


    TransferUtils.setText(leftTimeView, TransferUtils.formatTime(elapsedSeconds, getActivity()));


    TransferUtils.setText(sentSizeView, TransferUtils.formatSize(transferredBytes - startBytes));

    // The history record is built on a background thread. It runs after this method returns, so
    // clearing elapsedSeconds below does not affect it; it reads totalBytes and taskId when it
    // runs.
    ThreadPools.getExecutor().execute(new Runnable() {
      @Override
      public void run() {
        TransferRecord record = new TransferRecord();
        // Only this device's tag is refreshed; the peer's tag keeps whatever value the static
        // field already holds.
        switch (transferRole) {
          case 1:
            receivedFileTag = TransferUtils.getDeviceTag();
            break;
          case 0:
            sentFileTag = TransferUtils.getDeviceTag();
            break;
          default:
            break;
        }
        record.totalFileSize = totalBytes;
        record.receiver = receivedFileTag;
        record.sender = sentFileTag;
        record.transferType = transferRole;
        record.fileCounts = taskId;
        // Received sessions save FileReceiver's task list and sent sessions save SenderManager's
        // file list; when that list is null, no record is written.
        if (record.transferType == 1) {
          if (FileReceiver.getInstance().taskList == null) {
            return;
          }
          record.files = FileReceiver.getInstance().taskList;
        } else {
          if (SenderManager.getInstance().allFiles == null) {
            return;
          }
          record.items = SenderManager.getInstance().allFiles;
        }
        record.time = System.currentTimeMillis();
        // The insert task is kept on the record and run on the same shared executor.
        record.task = new HistoryInsertTask(record);
        record.task.executeOnExecutor(ThreadPools.getExecutor());
      }
    });
     // Re-enables share-more, which onViewCreated disabled for senders.
     this.shareMoreButton.setEnabled(true);
    this.shareMoreButton.setBackgroundResource(R.drawable.shape_corner);

    // Cleared so the next session starts measuring from scratch.
    elapsedSeconds = 0;


  }






  public boolean loadingDone = false;

  /**
   * Walks the adapter items to the first FileSelectionList. Each FileNode inside it is bound
   * through fileItemBinder with a null holder and the node's index within that list, and later
   * lists are ignored. Nothing happens when items is null or loadingDone is set.
   */
  public void notifyItemBinders() {
    ArrayList items;
    items = (ArrayList) this.adapter.items;
    if (items == null) {
      return;
    }
    if (loadingDone) {
      return;
    }
    for (int j = 0; j < items.size(); j++) {
      Object obj = items.get(j);
      if (obj instanceof FileSelectionList) {
       for (int i = 0; i < ((FileSelectionList) obj).items.size(); i++) {
          Object obj2 = ((FileSelectionList) obj).items.get(i);
          if (obj2 instanceof FileNode) {
            FileNode fileNode  = (FileNode) obj2;
            FileItemBinder  binder =  this.fileItemBinder;
            if (binder!= null) {
              binder.bind(null, i, fileNode);
            }
          }
        }
        return;
      }
    }
  }

  /**
   * Error styling: alert icon, error text, error background and a red stroke across the full outer
   * rect. Unlike onAllFilesFinished2, it always recomputes elapsedSeconds from startTimeMillis,
   * replacing any earlier value.
   */
  public void showErrorState() {
    String sPromat = getString(R.string.share_error_msg);

    FileTransferProgressBarHalfCircle bar = this.progressBar;

    bar.statusIcon = bar.alertIcon;
    bar.iconEnabled  = true;

    bar.progressText = sPromat;
    bar.successPaint.setColor(bar.getResources().getColor(R.color.transfer_bar_error_background));

    bar.progressRect.set(bar.outerRect.left, bar.outerRect.top, bar.outerRect.right, bar.outerRect.bottom);
    bar.strokePaint.setColor(Color.parseColor("#fff2405d"));
    bar.invalidate();
    elapsedSeconds = (SystemClock.elapsedRealtime() - startTimeMillis) / 1000;
  }

  /**
   * Writes the counter as finished/total, so 11 of 23 gives 11/23.
   */
  public void updateCountLabel() {

    StringBuilder stateText = new StringBuilder();
    stateText.append(finishedCount).append('/').append(totalCount);

    stateView.setText(stateText.toString());
  }

  /**
   * Safe to call repeatedly. The field is cleared even when getActivity() is null, so later calls
   * do nothing.
   */
  public final void unregisterPackageReceiver() {
    if (packageReceiver != null){
      if (this.getActivity()!= null){
        getActivity().unregisterReceiver(packageReceiver);
      }

      packageReceiver = null;
    }
  }

  @SuppressLint("WrongConstant")
  @Override
  public void onViewCreated(View view, Bundle bundle) {
    // The fragment is the touch listener for its root view.
    view.setOnTouchListener(this);
    // Views are looked up on rootView, inherited from the base fragment, which must already hold
    // the inflated layout.
    this.fileListView = rootView.findViewById(R.id.file_list);
    this.progressBar = rootView.findViewById(R.id.process_bar);
    this.bottomLayout = rootView.findViewById(R.id.bottom_layout);
    this.shareMoreButton = rootView.findViewById(R.id.share_more_btn);
    this.shareMoreButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        // Only under protocol v2 can more be sent. The click is logged, a pending send is flagged,
        // sharing is cleared, the list is emptied and the three labels are blanked. Otherwise a
        // toast is shown and nothing changes.
        if (SenderManager.getInstance().isProtocolV2()) {
          CrashReporter.submit(new BasicEvent("shareMoreClicked",
              AnalyticsConstants.SOURCE));
          ActionActivity.pendingSend = true;
          TransferUtils.setSharing(getActivity(), false);
          adapter.items.clear();
          adapter.notifyDataSetChanged();
          sentSizeView.setText("");
          leftTimeView.setText("");
          stateView.setText("");
          return;
        }
         TransferUtils.showToast(getActivity(), getString(R.string.transfer_continue_toast));
      }
    });
    this.titleView1 = rootView.findViewById(R.id.title_tv1);
    this.titleView2 = rootView.findViewById(R.id.title_tv2);
    this.titleView3 = rootView.findViewById(R.id.title_tv3);
    this.sentSizeView = rootView.findViewById(R.id.sendSize_tv);
    this.leftTimeView = rootView.findViewById(R.id.leftTime_tv);
    this.stateView = rootView.findViewById(R.id.transfer_state_tv);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    // 1 is vertical, the orientation SpacingItemDecoration tests for.
    layoutManager.setOrientation(1);
    fileListView.setLayoutManager(layoutManager);
    adapter = new MultiTypeAdapter();
    // The binders kept in fields are the ones whose currentId is updated when a row is refreshed.
    fileItemBinder = new FileItemBinder(this);
    dirItemBinder = new DirItemBinder(this);
    sectionHeaderBinder = new SectionHeaderBinder(this);
    // Each model class gets its own binder. FileSelectionList rows go to fileItemBinder, which
    // notifyItemBinders also calls directly.
    adapter.register(FileLabel.class, new FileTitleBinder(this));
    adapter.register(DefaultFileNode.class, sectionHeaderBinder);
    adapter.register(FileCollection.class, dirItemBinder);
    adapter.register(FileSelectionList.class, fileItemBinder);
    adapter.register(FallbackFileNode.class, new StatusBinder(this));
    adapter.register(FileNode.class, new ProgressItemBinder(this));
    adapter.register(FileSelection.class, new EmptyBinder());
    fileListView.setAdapter(adapter);
    // Rows get 10 vertically and no side padding. Change animations are turned off next, so
    // per-row refreshes redraw in place without a cross-fade.
    fileListView.addItemDecoration(new SpacingItemDecoration(0, 10));
    ((SimpleItemAnimator) fileListView.getItemAnimator()).setSupportsChangeAnimations(false);
    initListView();
    // Receivers hide the bottom bar with the share-more button; senders see it, disabled until the
    // session ends.
    if (transferRole == 1) {
      bottomLayout.setVisibility(View.GONE);
      titleView1.setText(getString(R.string.transfer_page_title_receiver));
    } else {
      titleView1.setText(getString(R.string.transfer_page_title_send));
      shareMoreButton.setEnabled(false);
    }
    // Listens for app installs and removals, which are only delivered with the package data
    // scheme. It is registered on the activity and removed by unregisterPackageReceiver.
    this.packageReceiver = new PackageReceiver();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
    intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
    intentFilter.addDataScheme("package");

    getActivity().registerReceiver(packageReceiver, intentFilter);

  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
  }

  /**
   * Adds fixed gaps around rows; only getItemOffsets does work, and onDraw draws nothing.
   */
  public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int horizontalSpace;
    public int verticalSpace;

    /**
     * i is the horizontal gap and i2 the vertical gap, written as-is into the offset Rect.
     */
    public SpacingItemDecoration(int i, int i2) {
      this.horizontalSpace = i;
      this.verticalSpace = i2;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView,
        RecyclerView.State state) {
      LinearLayoutManager linearLayoutManager;
      linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
      // Each item gets the vertical gap above and the horizontal gap at its sides. Only the item
      // equal to getItemCount() - 1 also gets an end gap. With (0, 10), items are 10 apart with 10 at the
      // first and last edge.
      if (linearLayoutManager.getOrientation() == 1) {
        if (recyclerView.getChildAdapterPosition(view) == linearLayoutManager.getItemCount() - 1) {
          rect.bottom = this.verticalSpace;
        }
        rect.top = this.verticalSpace;
        rect.right = this.horizontalSpace;
        rect.left = this.horizontalSpace;
      } else {
        // Horizontal lists: every item gets vertical gaps above and below and a left gap, and only
        // the last one adds the right gap.
        if (recyclerView.getChildAdapterPosition(view) == linearLayoutManager.getItemCount() - 1) {
          rect.right = this.horizontalSpace;
        }
        rect.top = this.verticalSpace;
        rect.left = this.horizontalSpace;
        rect.bottom = this.verticalSpace;
      }
    }
  }

  /**
   * Asks the media scanner to index a file and tells in-app lists to reload. On API 19 and up only
   * this file is scanned; below that, a media-mounted broadcast for all external storage is sent.
   * The local REFRESH_FILE_LIST broadcast is sent in both cases, and an attached activity is
   * needed.
   */
  public void scanFile(String str) {
    Log.d("FileTransferParent", "====scanFilePath====" + str);
    if (Build.VERSION.SDK_INT >= 19) {
      Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
      intent.setData(Uri.fromFile(new File(str)));
      getActivity().sendBroadcast(intent);
    } else {
      getActivity().sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED",
          Uri.parse("file://" + Environment.getExternalStorageDirectory())));
    }
    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("REFRESH_FILE_LIST"));
  }

  /**
   * Both install and removal actions are delivered, but only an install rebinds the whole list;
   * removals cause no action.
   */
  public class PackageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent != null) {
        String action = intent.getAction();
        if (action.equals("android.intent.action.PACKAGE_ADDED")) {
          if (adapter != null) {
            adapter.notifyDataSetChanged();
          }
        }
      }
    }
  }

  /**
   * Translates a file index to its adapter row; an unmapped index falls back to row 0.
   */
  public void refreshItemAt(int index) {
    int adapterPosition = adapterPositionMap.get(index);
    adapter.refreshItem(adapterPosition);
  }

  /**
   * Returns 0 for index -1 or when no node is stored under index; otherwise it returns the node's
   * getId() value.
   */
  public long getItemSize(int index) {
    long size = 0;
    if (index == -1) {
      return 0;
    }
    FileNode node;
    node = this.fileItemsById.get(index);
    if (node != null) {
      size = node.getId();
    }
    return size;
  }


  /**
   * Counts one more finished file, hands position to both binders as currentId, redraws that
   * file's row and updates the counter text. Call it once per file, because each call adds to
   * finishedCount; updateProgress clamps the count to totalCount.
   */
  public void onFileFinished2(int position) {
    finishedCount++;
    int adapterPosition = adapterPositionMap.get(position);

    Log.d("FileTransferParent", "===onFileFinished====" + adapterPosition);

    fileItemBinder.currentId = position;
    dirItemBinder.currentId = position;
    adapter.refreshItem(adapterPosition);

    stateView.setText(finishedCount + "/" + totalCount);
  }

  /**
   * Same redraw as onFileFinished2, without touching the counters.
   */
  public void refreshItemById(int position) {
    int adapterPosition = adapterPositionMap.get(position);

    Log.d("FileTransferParent", "==freshPos:id==" + adapterPosition + ":" + position);

    fileItemBinder.currentId = position;
    dirItemBinder.currentId = position;
    adapter.refreshItem(adapterPosition);
  }





  @SuppressLint("StringFormatMatches")
  public void updateProgress(long totalSize, long sentSize, long speed) {
    int progress = 0;
    long lastSpeed;
    // Does nothing while detached or removing is set.
    if (detached ||removing)
      return;
    // A zero speed keeps the previous time left instead of dividing by zero.
    if (speed != 0) {
      // remaining bytes divided by the current speed
      if (speed == 0) {
        lastSpeed = 0;
      } else {
        lastSpeed = (totalSize - sentSize) / speed;
      }
      speedBytesPerSec = lastSpeed;
    }
    sentBytes = sentSize;
    // The percent uses the field totalBytes, and totalSize only has to be non-zero; otherwise
    // progress stays 0.
    if (totalSize != 0 && totalBytes != 0) {
      progress = (int) (sentSize * 100 / totalBytes);
    }
    // Keeps the counter from going past totalCount.
    if (finishedCount > totalCount) {
      finishedCount = totalCount;
    }
    String time = TransferUtils.formatTime(speedBytesPerSec, getActivity());
    TransferUtils.setText(leftTimeView, time);
    TransferUtils.setText(sentSizeView, TransferUtils.formatSize(sentBytes));

    // The title depends on the role, and the icon is turned off so the bar shows plain progress.
    if (transferRole == 1) {
      progressTitle = getString(R.string.mxshare_share_files_pb_title_receive);
    } else {
      progressTitle = getString(R.string.mxshare_share_files_pb_title_send);
    }
    progressSubtitle = "";
    FileTransferProgressBarHalfCircle bar = this.progressBar;
    bar.iconEnabled = false;
    bar.progressText = progressTitle;
    bar.invalidate();

    // The percentage is set after the text; integer division truncates, so 999 of 1000 gives 99.
    this.progressBar.setProgressPercent(progress);
  }





}
