/*
 * Exercises the transfer history screen that ActionActivity opens. Native Robolectric graphics are
 * on, so photos are real JPEGs and screenshots can be drawn into PNGs under target/. History rows
 * come either from real transfers run through ReceiveFlowTest and SendFlowTest, or from
 * TransferRecords inserted directly by record. openHistory opens the screen and waits until its
 * items list fills, and row, last and grid find views in a list shown newest first. tearDown
 * destroys the activity and resets the database, HotspotManager, HotspotSession and ImageLoader,
 * so each test starts from fresh singletons.
 */
package app.share.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvonex.videoplayer.mxtransfer.core.next.FileReceiver;
import com.torvonex.videoplayer.mxtransfer.ui.ActionActivity;
import com.torvonex.videoplayer.mxtransfer.ui.folder.FolderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.history.transfer.HistoryFragment;
import app.history.transfer.HistoryInsertTask;
import app.history.transfer.PhotoViewFragment;
import app.history.transfer.TransferRecord;
import app.history.transfer.model.HistoryEntry;
import app.history.transfer.model.HistoryFileInfo;
import app.history.transfer.model.HistoryFileList;
import app.history.transfer.model.HistorySummaryInfo;
import app.hotspot.FileUtils;
import app.hotspot.HotspotManager;
import app.hotspot.HotspotSession;
import app.hotspot.HotspotUtils;
import app.hotspot.ShareConnector;
import app.hotspot.connect.FileItem;
import app.hotspot.connect.FileVm;
import app.hotspot.connect.SenderManager;
import app.hotspot.connect.TransferTest;
import app.res.ViewIds;
import app.transfer.history.TransferHistoryDatabase;
import app.ui.AppContext;

/**
 * The history that the home screen opens, after this phone received files on the receive screens
 * and sent files on the send screens: its records, opening their files, the photo viewer, deletes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryTest {
    ActivityController<ActionActivity> controller;
    ActionActivity home;
    HistoryFragment history;

    @Before
    public void setUp() {
        // Storage is reported as mounted before anything is written under the external directory
        // or the share folders.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The app closed; its singletons and image loader made again by the next test's application. */
    @After
    public void tearDown() {
        // likeSendsKeepARecordEach never opens a screen, so controller can be null.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        TransferHistoryDatabase.closeInstance();
        HotspotManager.instance = null;
        HotspotSession.instance = null;
        // ImageLoader is a singleton, so its state would carry into the next test unless destroyed
        // here.
        ImageLoader.getInstance().destroy();
    }

    /** A photo of one colour, as a JPEG. */
    static File photo(File folder, String name, int color) throws Exception {
        // A 320 by 240 bitmap filled with one ARGB colour and saved at JPEG quality 90. Parent
        // folders are made first, because share directories may not exist yet.
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(folder, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The receive screens take a folder, an app, a video and three photos from a sender. */
    static File[] receiveFromTheStart() throws Exception {
        // ReceiveFlowTest drives the receive screens, and its sender field is a TransferTest used
        // as the sending side.
        ReceiveFlowTest receive = new ReceiveFlowTest();
        ReceiverWaitingFragment waiting = receive.openWaitingScreen();
        TransferTest sender = receive.sender;
        // Here the waiting screen started the receiver, not TransferTest.startReceiver, so the
        // helper's listener is added by hand for awaitBoth to see all files finished.
        FileReceiver.getInstance().listeners.add(sender.receiverEvents);
        File trip = new File(sender.sendDir, "Trip");
        trip.mkdirs();
        // File types 1, 2, 4, 4, 4 and 6 pair in order with the apk, the video, the three photos
        // and the folder member.
        File[] files = {sender.file("game.apk", 40 * 1024), sender.file("clip.mp4", 200 * 1024), photo(sender.sendDir, "red.jpg", 0xffcc2222),
                photo(sender.sendDir, "green.jpg", 0xff22aa22), photo(sender.sendDir, "blue.jpg", 0xff2244cc), sender.file("Trip/map.txt", 5 * 1024)};
        sender.send(waiting.receiverPort, new int[]{1, 2, 4, 4, 4, 6}, files);
        // the last file goes as a member of its folder, as the picker sends a folder's files
        SenderManager.getInstance().getFileById(5).suffix = trip.getAbsolutePath();
        receive.awaitTransferScreen();
        sender.awaitBoth();
        // The transfer screen writes the received record itself; waiting for one history_new row
        // makes sure it is stored before the screens close.
        TransferTest.waitFor(() -> TransferTest.rows("history_new") == 1);
        // The screen and the receive session are both closed, so the send flow that follows starts
        // fresh.
        receive.controller.pause().stop().destroy();
        receive.tearDown();
        return files;
    }

    /** A record as the transfer screen writes it at a transfer's end: role 1 received, 0 sent. */
    static void record(int role, long time, File... files) {
        TransferRecord record = new TransferRecord();
        record.transferType = role;
        record.sender = role == 1 ? "Tom" : "Me";
        record.receiver = role == 1 ? "Me" : "Ann";
        record.time = time;
        record.fileCounts = files.length;
        record.files = new ArrayList<>();
        record.items = new ArrayList<>();
        // Each file fills a FileItem in record.files and a FileVm in record.items with the same
        // path, name, size, category and state 2, and totalFileSize adds up the lengths.
        for (File file : files) {
            record.totalFileSize += file.length();
            FileItem item = new FileItem();
            FileVm vm = new FileVm();
            item.suffix = vm.path = file.getPath();
            item.name = vm.name = file.getName();
            item.size = vm.size = file.length();
            item.type = vm.fileType = FileUtils.getFileCategory(file.getName());
            item.status = vm.state = 2;
            record.files.add(item);
            record.items.add(vm);
        }
        // Calling doInBackground directly inserts on this thread, so the rows exist as soon as it
        // returns.
        new HistoryInsertTask(record).doInBackground();
    }

    /** Two sends of the same file to the same phone are a record each. */
    @Test
    public void likeSendsKeepARecordEach() throws Exception {
        // The two records differ only in time, 1000 and 2000, so two rows means sends of one file
        // to one peer are not merged.
        File kept = new File(Environment.getExternalStorageDirectory(), "notes.txt");
        SendFlowTest.write(kept, 2048);
        record(0, 1000, kept);
        record(0, 2000, kept);
        assertEquals(2, TransferTest.rows("history_new"));
    }

    /** The app's start, and its history button. */
    void openHistory() throws Exception {
        // setup takes the activity through create, start and resume before the history button is
        // clicked.
        controller = Robolectric.buildActivity(ActionActivity.class).setup();
        home = controller.get();
        home.findViewById(ViewIds.history).performClick();
        SendFlowTest.idle(100);
        // The fragment is read after 100 ms of idling, once the click's fragment change has run;
        // its items load later, which is why the wait follows.
        history = (HistoryFragment) ActionActivity.currentFragment(home);
        TransferTest.waitFor(() -> history.items.size() > 0);
    }

    /** The list's row at a position, scrolled into view. */
    View row(int position) {
        // Scrolling and then idling lets the RecyclerView lay the position out, because
        // findViewHolderForAdapterPosition returns a holder only for laid-out rows.
        history.historyList.scrollToPosition(position);
        SendFlowTest.idle(100);
        return history.historyList.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The position of the last row of the type (and file type), the oldest record's. */
    int last(Class<?> type, int fileType) {
        // Walks from the end because the list is newest first, so the first match found is the
        // oldest record's. fileType is compared only for HistoryFileInfo entries; for other
        // classes, any entry of the class matches.
        for (int i = history.items.size() - 1; i >= 0; i--) {
            HistoryEntry entry = history.items.get(i);
            if (type.isInstance(entry) && (!(entry instanceof HistoryFileInfo) || ((HistoryFileInfo) entry).fileType == fileType)) {
                return i;
            }
        }
        // The message lists every item, showing what the list held when nothing matched.
        throw new AssertionError("no " + type.getSimpleName() + " " + fileType + " in " + history.items);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The window as a PNG under target/. */
    static void shot(Window of, String name) throws Exception {
        // Idling 500 ms first lets pending layout and image loads run. The decor view must already
        // have a size, because a zero width or height makes createBitmap throw.
        SendFlowTest.idle(500);
        View window = of.getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative, so the PNG lands in target/ under the working directory, which
        // must exist.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The photos of a record's grid, once it shows. */
    GridView grid() throws Exception {
        // This is the grid of the oldest HistoryFileList row; the 0 only counts if that entry is a
        // HistoryFileInfo.
        GridView grid = row(last(HistoryFileList.class, 0)).findViewById(ViewIds.image_gridview);
        TransferTest.waitFor(() -> {
            SendFlowTest.idle(50);
            // More than one child means at least two photos are laid out, enough for the tap on
            // child 1.
            return grid.getChildCount() > 1;
        });
        return grid;
    }

    @Test
    public void bothTransfersListedNewestFirstAndTheirFilesOpen() throws Exception {
        File[] received = receiveFromTheStart();
        // then the send screens: two files and a folder to a receiver that advertises its port
        SendFlowTest send = new SendFlowTest();
        send.startReceiver();
        // The SendFlowTest receiver's name, password, loopback address and actual port are encoded
        // for ShareConnector, as a scanned code would carry them.
        new ShareConnector(AppContext.context).start(HotspotUtils.encodeHotspotInfo(send.ssid, send.password, "127.0.0.1", send.receiverEvents.port, 1), false);
        send.pickTwoFilesAndAFolder().bottomView.nextButton.performClick();
        SendFlowTest.idle(4000);
        send.receiverOnRadar((ReceiverChooseFragment) ActionActivity.currentFragment(send.home)).performClick();
        send.awaitSent();
        send.stop();
        openHistory();
        shot(home.getWindow(), "history");

        // newest first: the sent record with its three picks, then the six files received
        List<String> heads = new ArrayList<>();
        List<String> files = new ArrayList<>();
        for (int i = 0; i < history.items.size(); i++) {
            if (history.items.get(i) instanceof HistorySummaryInfo) {
                // Summary rows give transferType and the size text; the list is newest first, so
                // the sent record, 0, leads.
                heads.add(((HistorySummaryInfo) history.items.get(i)).transferType + " " + text(row(i), ViewIds.transfer_title_tv_size));
            } else if (history.items.get(i) instanceof HistoryFileInfo) {
                files.add(text(row(i), ViewIds.transfer_tv_name) + " " + text(row(i), ViewIds.transfer_tv_size));
            }
        }
        long receivedBytes = 0;
        for (File file : received) {
            receivedBytes += file.length();
        }
        // The sent record totals 840 KiB. The received total is the sum of the six source files'
        // lengths, and both pass through Formatter.formatFileSize, as on screen.
        assertEquals(Arrays.asList("0 3 files, " + Formatter.formatFileSize(home, 840 * 1024), "1 6 files, " + Formatter.formatFileSize(home, receivedBytes)), heads);
        Collections.sort(files);
        // Sorted so row order does not matter. Sizes are in decimal units: game.apk's 40 × 1024 =
        // 40960 bytes shows as 40.96 kB, and clip.mp4's 204800 bytes as 205 kB. No photo names
        // appear, because the received photos show in a grid row instead.
        assertEquals(Arrays.asList("Trip 1 file", "a.txt 30.72 kB", "album 2 files", "b.bin 717 kB", "clip.mp4 205 kB", "game.apk 40.96 kB"), files);

        // the second photo of the received grid, and back
        GridView grid = grid();
        shot(home.getWindow(), "history_received");
        // Child 1 is the second photo, green.jpg, which is received[3]; the viewer titles it with
        // its place, "(2/3)".
        grid.getChildAt(1).findViewById(ViewIds.iv_shortcut).performClick();
        SendFlowTest.idle(500);
        PhotoViewFragment viewer = (PhotoViewFragment) ActionActivity.currentFragment(home);
        assertEquals(received[3].getName() + "(2/3)", viewer.titleView.getText().toString());
        shot(home.getWindow(), "history_photo");
        viewer.backButton.performClick();
        SendFlowTest.idle(500);
        // Back must return to the same HistoryFragment instance, not a new one.
        assertTrue(ActionActivity.currentFragment(home) == history);

        // the received folder, app and video
        shadowOf(home).clearNextStartedActivities();
        // The oldest row of file type 127 is tapped, and it must start FolderActivity with
        // folder_path set to Trip inside the type-6 share directory.
        row(last(HistoryFileInfo.class, 127)).findViewById(ViewIds.transfer_file_item_layout).performClick();
        Intent folder = shadowOf(home).getNextStartedActivity();
        assertEquals(FolderActivity.class.getName(), folder.getComponent().getClassName());
        assertEquals(new File(FileUtils.getShareDirectory(6), "Trip").getPath(), folder.getStringExtra("folder_path"));
        shot(Robolectric.buildActivity(FolderActivity.class, folder).setup().get().getWindow(), "history_folder");
        // Each pair is a file type and the view to tap in its oldest row: type 1's install button
        // and type 2's item layout. Each tap must start ACTION_VIEW on a content URI with the
        // matching MIME type.
        int[][] taps = {{1, ViewIds.install_btn}, {2, ViewIds.trnsfer_file_itme_layout}};
        String[] types = {"application/vnd.android.package-archive", "video/mp4"};
        for (int i = 0; i < taps.length; i++) {
            row(last(HistoryFileInfo.class, taps[i][0])).findViewById(taps[i][1]).performClick();
            Intent view = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("content", view.getData().getScheme());
            assertEquals(types[i], view.getType());
        }
    }

    @Test
    public void viewerFollowsTheSwipedPhotoAndBackReturnsToTheList() throws Exception {
        // Three one-colour photos in the type-4 share directory, recorded as received at time
        // 1000.
        File photos = new File(FileUtils.getShareDirectory(4));
        record(1, 1000, photo(photos, "one.jpg", 0xffcc2222), photo(photos, "two.jpg", 0xff22aa22), photo(photos, "three.jpg", 0xff2244cc));
        openHistory();
        grid().getChildAt(1).findViewById(ViewIds.iv_shortcut).performClick();
        SendFlowTest.idle(500);
        PhotoViewFragment viewer = (PhotoViewFragment) ActionActivity.currentFragment(home);
        // Moving to index 2 must retitle the viewer with the third photo and its place, "(3/3)".
        viewer.viewPager.setCurrentItem(2);
        assertEquals("three.jpg(3/3)", viewer.titleView.getText().toString());
        // a tap on the photo hides the viewer's bar
        viewer.viewPager.getChildAt(0).performClick();
        assertEquals(View.GONE, viewer.topBar.getVisibility());
        // The system back press, not only the viewer's own button, must also return to the list.
        home.onBackPressed();
        SendFlowTest.idle(500);
        assertTrue(ActionActivity.currentFragment(home) == history);
    }

    @Test
    public void sentRecordDeletedAloneThenTheReceivedOneWithItsFiles() throws Exception {
        File kept = new File(Environment.getExternalStorageDirectory(), "notes.txt");
        SendFlowTest.write(kept, 2048);
        File video = new File(FileUtils.getShareDirectory(2), "clip.mp4");
        SendFlowTest.write(video, 4096);
        File photo = photo(new File(FileUtils.getShareDirectory(4)), "one.jpg", 0xffcc2222);
        // Received record at 1000 and sent record at 2000, so the sent one is newest and sits in
        // row 0.
        record(1, 1000, video, photo);
        record(0, 2000, kept);
        openHistory();

        // the sent record's menu offers only the record
        row(0).findViewById(ViewIds.close_btn).performClick();
        // For a sent record the delete-files button is hidden, leaving only the record's removal.
        assertEquals(View.GONE, history.deleteMenu.deleteFileButton.getVisibility());
        shot(home.getWindow(), "history_menu");
        history.deleteMenu.deleteHistoryButton.performClick();
        TransferTest.waitFor(() -> TransferTest.rows("history_new") == 1);
        // The sent file stays on disk, since only its row was removed, and the received record
        // moves up to row 0.
        assertTrue(kept.exists());
        assertEquals(1, ((HistorySummaryInfo) history.items.get(0)).transferType);

        // the received record with its files, once the dialog is answered
        row(0).findViewById(ViewIds.close_btn).performClick();
        // For a received record, deleting files asks first; the row and both files go only after
        // the positive button.
        history.deleteMenu.deleteFileButton.performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        shot(ask.getWindow(), "history_delete");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TransferTest.waitFor(() -> TransferTest.rows("history_new") == 0 && !video.exists() && !photo.exists());
        // With no records left, the empty layout shows.
        assertEquals(View.VISIBLE, history.noDataLayout.getVisibility());
        shot(home.getWindow(), "history_empty");
    }
}
