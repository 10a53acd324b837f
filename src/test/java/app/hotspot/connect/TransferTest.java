package app.hotspot.connect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.torvonex.videoplayer.mxtransfer.core.next.FileReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Callable;

import app.history.transfer.HistoryInsertTask;
import app.history.transfer.TransferRecord;
import app.hotspot.FileUtils;
import app.transfer.history.TransferHistoryDatabase;
import app.ui.AppContext;
import app.util.TransferUtils;
import e.d.u.a.files.model.FileInfo;

/**
 * A whole transfer on 127.0.0.1: the receiver started as ReceiverWaitingFragment starts it, the
 * sender driven through SenderManager as ConnectingFragment and FileListLoadTask drive it.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {

    /** Every event a receiver listener hears, as "event:id". */
    public static class ReceiverEvents implements FileReceiver.FileEventListener {
        /**
         * Synchronized because the receiver runs on its controller's executor, so events can be
         * added from threads other than the one that polls this list with contains.
         */
        public final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        /**
         * Zero until onServerStarted reports the listening port; startReceiver waits for it to
         * turn non-zero, and send then dials it.
         */
        public int port;
        /**
         * Set by onAllFilesFinished; awaitBoth waits for this flag and the sender's flag together.
         */
        public boolean allDone;

        public void onFileListReady(List<FileItem> fileList, Set<String> typeSet) { events.add("list:" + fileList.size()); }
        /**
         * An offset of zero marks a fresh start, and any other offset is kept with its value, so
         * resuming after a 307200-byte partial file shows as "resume:2@307200".
         */
        public void onFileReceiving(int id, long size, long offset) { events.add(offset == 0 ? "start:" + id : "resume:" + id + "@" + offset); }
        public void onTotalProgress(long finished, long total, long speed) { }
        public void onFileFailed(int id, Throwable error) { events.add("failed:" + id); }
        public void onAllFilesFinished() { allDone = true; }
        public void onStatusChanged(String status) { }
        public void onException(Exception e) { }
        public void onFileStart(int id) { }
        public void onFileFinished(int id) { events.add("done:" + id); }
        public void onServerStarted(int port) { this.port = port; }
        public void onMessage(String msg) { events.add("peer:" + msg); }
        public void onClosed() { }
        public void onFileDeleted(int id) { events.add("cancelled:" + id); }
        /**
         * Adds one entry per call, so the list holds many duplicates; the checks only ever ask
         * contains.
         */
        public void onFileProgress(int id, long done, long total) { events.add("progress:" + id); }
        public void onFileSkipped(int id) { }
        public void onConnectionError(Throwable e) { }
    }

    /** Every event a sender listener hears, as "event:id". */
    public static class SenderEvents implements SenderManager.SenderListener {
        /**
         * Synchronized for the same reason as the receiver's list: the sender's callbacks are
         * added while the test thread reads.
         */
        public final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        public boolean allDone;
        /**
         * Set by onConnected; only the discovery test waits on it, because send hands the task a
         * socket it has already opened.
         */
        public boolean connected;

        public void onPeerNamed(String peerName) { events.add("peer:" + peerName); }
        /**
         * Both error callbacks record the same "error" string, so the events cannot tell a connect
         * failure from a later one.
         */
        public void onError(Throwable error) { events.add("error"); }
        public void onConnectError(Throwable error) { events.add("error"); }
        public void onConnected() { connected = true; }
        public void onFileStarted(int fileId) { }
        /**
         * Unlike the receiver, the sender records no offset: zero becomes "start:id" and anything
         * else "progress:id". A missing "start:0" therefore means file 0 never began sending from
         * offset zero.
         */
        public void onFileProgress(int fileId, long size, long offset) { events.add((offset == 0 ? "start:" : "progress:") + fileId); }
        public void onTotalProgress(long total, long totalSent, long speed) { }
        public void onFileCompleted(int fileId) { events.add("done:" + fileId); }
        public void onFileCancelled(int fileId) { events.add("cancelled:" + fileId); }
        public void onFileFailed(int fileId, Throwable error) { events.add("failed:" + fileId); }
        public void onFilesRemoved(List<FileInfo> items) { }
        public void onFileRemoved(int fileId) { }
        public void onAllFinished() { allDone = true; }
        public void onFileSentNotify(String user, int fileId) { }
    }

    /**
     * Replaced in tearDown, so a second session within one test, and HistoryTest through
     * sender.receiverEvents, listen with empty event lists.
     */
    public ReceiverEvents receiverEvents = new ReceiverEvents();
    public SenderEvents senderEvents = new SenderEvents();
    /**
     * A "files" folder inside a fresh temporary directory, so its parent is a private place where
     * the dot-dot test can write outside.txt.
     */
    public File sendDir;

    @Before
    public void setUp() throws Exception {
        // Reports external storage as mounted before any transfer writes to the share directories
        // that FileUtils gives.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the Wi-Fi address that the receiver announces, as the hotspot stand-in gives it
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        ((ShadowWifiInfo) Shadow.extract(wifi)).setInetAddress(InetAddress.getLoopbackAddress());
        // The shadowed WifiManager now returns this connection info, whose address is the loopback
        // one the sender dials.
        shadowOf((WifiManager) AppContext.context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        sendDir = new File(Files.createTempDirectory("send").toFile(), "files");
        sendDir.mkdirs();
    }

    /** Both ends stopped, as when the transfer screens close; new listeners for the next session. */
    @After
    public void tearDown() {
        // The fields get fresh listeners first, so anything still arriving from the stopping
        // session lands in objects the next session no longer reads.
        receiverEvents = new ReceiverEvents();
        senderEvents = new SenderEvents();
        // The messaging task is stopped and the executor interrupted. Nulling instance makes the
        // next getInstance build a new manager with empty file lists.
        SenderManager.getInstance().messenger.stop();
        SenderManager.getInstance().executor.shutdownNow();
        SenderManager.instance = null;
        FileReceiver.getInstance().stop();
        // Closed last, so the next session or test reopens the history database through
        // TransferHistoryDatabase.getInstance.
        TransferHistoryDatabase.closeInstance();
    }

    /**
     * Polls the condition every 5 ms for up to 30 seconds and fails with "timed out" once the
     * clock passes end. Between polls it runs the tasks queued on the main Looper, which delivers
     * the callbacks the transfer posts there. The final idle after success runs anything queued by
     * the step that made the condition true.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes size random bytes to sendDir/name. The generator is seeded with the size, so every
     * run yields the same content, and two files of equal size hold identical bytes. A name such
     * as "Trip/inside.txt" needs its subfolder to exist already.
     */
    public File file(String name, int size) throws Exception {
        File file = new File(sendDir, name);
        byte[] bytes = new byte[size];
        new Random(size).nextBytes(bytes);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /** ReceiverWaitingFragment.startFileReceiver: a listener, the hotspot name, port 19121. */
    public FileReceiver startReceiver() throws Exception {
        // The listener is registered before the controller starts, so the onServerStarted callback
        // that fills the port cannot be missed.
        FileReceiver receiver = FileReceiver.getInstance();
        receiver.listeners.add(receiverEvents);
        // The same name that senderFindsReceiverThroughDiscovery later passes to
        // BroadcastDiscoverer.start.
        receiver.remoteName = "share-ssid";
        ReceiverController controller = receiver.transport;
        // The port requested; the tests read the port actually in use from receiverEvents.port.
        controller.port = 19121;
        // The controller runs on its own executor, off the test thread; this method returns only
        // after the port has been reported.
        controller.executor.submit(controller);
        waitFor(() -> receiverEvents.port != 0);
        return receiver;
    }

    /** FileListLoadTask.onPostExecute: the mapped files join SenderManager's lists. */
    public static void addFiles(SenderManager manager, int[] types, File... files) {
        // types is read index by index alongside files, so it needs at least files.length entries.
        for (int i = 0; i < files.length; i++) {
            FileInfo fileInfo = new FileInfo(files[i].getAbsolutePath(), files[i].length(), files[i].getName());
            fileInfo.fileType = types[i];
            manager.fileItems.add(fileInfo);
            // Each id is the counter's value before the increment, so files added in one call get
            // consecutive ids in argument order; the tests' lookups of ids 0, 1 and 2 rely on
            // this.
            fileInfo.id = (long) manager.connectAttempts++;
            // The FileVm copies the FileInfo's fields, including packageName as hash and
            // folderPath as suffix; tests that send a folder member overwrite suffix later through
            // getFileById.
            FileVm file = new FileVm();
            file.fileType = fileInfo.fileType;
            file.path = fileInfo.filePath;
            file.size = fileInfo.size;
            file.id = fileInfo.getId();
            file.name = fileInfo.name;
            file.hash = fileInfo.packageName;
            file.suffix = fileInfo.folderPath;
            // Each file joins allFiles (later a sent history record), filesById (for getFileById)
            // and pendingFiles (the queue cancelAllStopsTheRest walks). pendingBytes grows by the
            // file's size, so the first test queues 1200 + 40 + 20 = 1260 KiB, that is 1290240
            // bytes.
            manager.allFiles.add(file);
            manager.filesById.put(fileInfo.getId(), file);
            manager.pendingFiles.add(file);
            manager.pendingBytes += fileInfo.size;
        }
    }

    /**
     * ConnectingFragment.onConnected with the receiver's address and the socket that ConnectTask
     * opened, then FileListLoadTask with that pending socket.
     */
    public SenderManager send(int port, int[] types, File... files) throws Exception {
        SenderManager manager = SenderManager.getInstance();
        manager.listeners.add(senderEvents);
        manager.host = "127.0.0.1";
        manager.port = port;
        // Opened here with a 10000 timeout value and handed to the SenderTask below as the socket
        // it uses.
        ConnectingSocket socket = new ConnectingSocket("127.0.0.1", port, 10000, null);
        // The files are queued before the task is submitted, so the whole list is in place when
        // the session begins.
        addFiles(manager, types, files);
        manager.network = null;
        manager.stopped = true;
        // The messenger's host, port, names and socket are filled from the manager, and
        // stopRequested is cleared, all before the task starts running.
        SenderTask senderTask = manager.messenger;
        senderTask.deviceName = manager.localId;
        senderTask.deviceId = manager.getDeviceName();
        senderTask.stopRequested = false;
        senderTask.host = manager.host;
        senderTask.port = manager.port;
        senderTask.socket = socket;
        // Submission returns at once; callers wait with awaitBoth or waitFor.
        senderTask.executor.submit(senderTask);
        return manager;
    }

    public void awaitBoth() throws Exception {
        // Needs both flags; a hang on either side ends in waitFor's "timed out" failure after 30
        // seconds.
        waitFor(() -> senderEvents.allDone && receiverEvents.allDone);
    }

    public static File received(FileReceiver receiver, int id) {
        // The path comes from the receiver task's suffix field, so this works only while findTask
        // still finds that session's task.
        return new File(receiver.findTask(id).suffix);
    }

    public static int rows(String table) {
        // Counts rows with COUNT(*) in the shared history database. The table name is joined into
        // the SQL text, so only the fixed names below are passed.
        SQLiteDatabase db = TransferHistoryDatabase.getInstance(AppContext.context).getReadableDatabase();
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    /** FileTransferParent.onAllFilesFinished2: one side writes its history record. */
    public static void writeHistory(int role, String sender, String receiver) {
        // Role 1 records the receiver's taskList as files; any other role records the sender's
        // allFiles as items, and fileCounts takes that list's size. Calling doInBackground
        // directly runs the insert on this thread, so rows can be counted as soon as it returns.
        TransferRecord record = new TransferRecord();
        record.transferType = role;
        record.sender = sender;
        record.receiver = receiver;
        if (role == 1) {
            record.files = FileReceiver.getInstance().taskList;
        } else {
            record.items = SenderManager.getInstance().allFiles;
        }
        record.fileCounts = role == 1 ? record.files.size() : record.items.size();
        record.time = System.currentTimeMillis();
        new HistoryInsertTask(record).doInBackground();
    }

    @Test
    public void threeFilesArriveWithTheirEventsAndHistory() throws Exception {
        FileReceiver receiver = startReceiver();
        File video = file("clip.mp4", 1200 * 1024);
        File photo = file("photo.jpg", 40 * 1024);
        File text = file("notes.txt", 20 * 1024);
        // Types 2, 4 and 5 pair with the files in order, and each picks the share directory that
        // the loop checks through FileUtils.getShareDirectory.
        send(receiverEvents.port, new int[]{2, 4, 5}, video, photo, text);
        awaitBoth();

        File[] sent = {video, photo, text};
        // Ids 0, 1 and 2 follow the order in which the files were passed to send.
        for (int id = 0; id < 3; id++) {
            File got = received(receiver, id);
            assertEquals(sent[id].getName(), got.getName());
            assertEquals(new File(FileUtils.getShareDirectory(new int[]{2, 4, 5}[id])), got.getParentFile());
            assertArrayEquals(Files.readAllBytes(sent[id].toPath()), Files.readAllBytes(got.toPath()));
            for (String event : new String[]{"start:" + id, "progress:" + id, "done:" + id}) {
                assertTrue(event, senderEvents.events.contains(event));
                // the receiver reports progress once per 300 reads, so a small file may have none
                assertTrue(event, receiverEvents.events.contains(event) || event.equals("progress:" + id) && id > 0);
            }
        }
        // Both sides run in this one process, so each hears the same TransferUtils.getDeviceName
        // as its peer's name.
        assertTrue(receiverEvents.events.contains("peer:" + TransferUtils.getDeviceName()));
        assertTrue(senderEvents.events.contains("peer:" + TransferUtils.getDeviceName()));

        writeHistory(1, "sender-tag", "receiver-tag");
        writeHistory(0, "sender-tag", "peer");
        // Two records, one per writeHistory call, and six file rows: three from the receiver's
        // taskList plus three from the sender's allFiles.
        assertEquals(2, rows("history_new"));
        assertEquals(6, rows("file_history"));
    }

    /**
     * A file sent again is found by its hash and not copied; a clashing name gets "(1)"; a
     * partial .tmp is resumed from its length.
     */
    @Test
    public void knownFileSkippedClashRenamedPartialResumed() throws Exception {
        // Created before the first session, so the same bytes are offered in both sessions.
        File again = file("again.txt", 30 * 1024);
        startReceiver();
        send(receiverEvents.port, new int[]{5}, again);
        awaitBoth();
        // Written before tearDown, while the receiver still holds the first session's task, so the
        // file is on record when the second session starts.
        writeHistory(1, "sender-tag", "receiver-tag");
        // Ends the first session; the second runs against a new SenderManager and fresh listeners.
        tearDown();

        String root = FileUtils.getShareDirectory(5);
        // A file already sits at the target name, and its content must stay "kept".
        Files.write(new File(root, "clash.txt").toPath(), "kept".getBytes());
        File clash = file("clash.txt", 25 * 1024);
        File big = file("big.bin", 600 * 1024);
        // The first 300 KiB of big.bin, 307200 bytes, are saved as big.bin.tmp; the receiver is
        // expected to resume at that offset, giving "resume:2@307200".
        byte[] half = java.util.Arrays.copyOf(Files.readAllBytes(big.toPath()), 300 * 1024);
        Files.write(new File(root, "big.bin.tmp").toPath(), half);
        FileReceiver receiver = startReceiver();
        // The assertions take again as id 0, clash as 1 and big as 2 in this session.
        send(receiverEvents.port, new int[]{5, 5, 5}, again, clash, big);
        awaitBoth();

        assertTrue(receiverEvents.events.contains("done:0"));
        assertTrue(senderEvents.events.contains("done:0"));
        // File 0 is done on both sides, yet it never sent from offset zero and left no renamed
        // copy, so it was not transferred again.
        assertTrue(!senderEvents.events.contains("start:0") && !new File(root, "again(1).txt").exists());
        assertEquals(new File(root, "clash(1).txt"), received(receiver, 1));
        assertArrayEquals(Files.readAllBytes(clash.toPath()), Files.readAllBytes(received(receiver, 1).toPath()));
        assertEquals("kept", new String(Files.readAllBytes(new File(root, "clash.txt").toPath())));
        assertTrue(receiverEvents.events.contains("resume:2@" + half.length));
        // The finished big.bin must equal the source, so the resumed second half has joined the
        // kept first half in the right place.
        assertArrayEquals(Files.readAllBytes(big.toPath()), Files.readAllBytes(new File(root, "big.bin").toPath()));
    }

    /**
     * The receiver cancels one file and the sender another while each is under way: each is
     * reported cancelled on the other side, and the third file still arrives.
     */
    @Test
    public void fileCancelledByEitherSideStopsWhileOthersFinish() throws Exception {
        FileReceiver receiver = startReceiver();
        // Two 8 MiB files are still under way when each cancel is issued; the small third file
        // shows that the session carries on.
        File first = file("first.bin", 8 * 1024 * 1024);
        File second = file("second.bin", 8 * 1024 * 1024);
        File third = file("third.bin", 50 * 1024);
        SenderManager manager = send(receiverEvents.port, new int[]{5, 5, 5}, first, second, third);

        // The receiver cancels only after reporting progress on file 0, so the cancel hits a file
        // in flight.
        waitFor(() -> receiverEvents.events.contains("progress:0"));
        receiver.cancelFile(0);
        waitFor(() -> receiverEvents.events.contains("progress:1"));
        // The sender side cancels file 1, again only once its progress shows on the receiver.
        manager.cancelFile(1, true);
        awaitBoth();

        assertTrue(senderEvents.events.contains("cancelled:0"));
        assertTrue(receiverEvents.events.contains("cancelled:1"));
        // Both cancelled files end in state 4, read once from the sender's view of file 0 and once
        // from the receiver's task 1.
        assertEquals(4, manager.getFileById(0).state);
        assertEquals(4, receiver.findTask(1).status);
        String root = FileUtils.getShareDirectory(5);
        // Neither cancelled file is left under its final name in the share directory.
        assertTrue(!new File(root, "first.bin").exists() && !new File(root, "second.bin").exists());
        assertArrayEquals(Files.readAllBytes(third.toPath()), Files.readAllBytes(received(receiver, 2).toPath()));
    }

    /** Cancel-all on the sender stops every file left, and the receiver reports each cancelled. */
    @Test
    public void cancelAllStopsTheRest() throws Exception {
        FileReceiver receiver = startReceiver();
        File first = file("first.bin", 8 * 1024 * 1024);
        File second = file("second.bin", 60 * 1024);
        SenderManager manager = send(receiverEvents.port, new int[]{5, 5}, first, second);

        waitFor(() -> receiverEvents.events.contains("progress:0"));
        // A copy is walked so that cancelFile can change pendingFiles during the loop without
        // breaking the iteration.
        for (FileVm file : new ArrayList<>(manager.pendingFiles)) {
            manager.cancelFile(file.id, false);
        }
        awaitBoth();

        assertTrue(receiverEvents.events.contains("cancelled:0") && receiverEvents.events.contains("cancelled:1"));
        // File 1 never started on the sender, yet the receiver holds a task for it in status 4.
        assertTrue(!senderEvents.events.contains("start:1") && receiver.findTask(1).status == 4);
        String root = FileUtils.getShareDirectory(5);
        assertTrue(!new File(root, "first.bin").exists() && !new File(root, "second.bin").exists());
    }

    /** A file whose path climbs out of the receive folder with "../" is refused; the rest arrive. */
    @Test
    public void fileWithDotDotRefusedOthersArrive() throws Exception {
        FileReceiver receiver = startReceiver();
        File trip = new File(sendDir, "Trip");
        trip.mkdirs();
        File inTrip = file("Trip/inside.txt", 8 * 1024);
        Files.write(new File(sendDir.getParentFile(), "outside.txt").toPath(), "outside".getBytes());
        // Named outside.txt, but its path is Trip/../../outside.txt, which resolves to sendDir's
        // parent, where the real file was written.
        File outside = new File(trip, "../../outside.txt");
        File other = file("other.txt", 9 * 1024);
        SenderManager manager = SenderManager.getInstance();
        send(receiverEvents.port, new int[]{6, 6, 5}, inTrip, outside, other);
        for (int id = 0; id < 2; id++) {
            // Ids 0 and 1 are marked as members of the Trip folder, which places them under
            // share/Trip. For file 1 that mapping gives share/Trip/../../outside.txt, the share
            // directory's parent.
            manager.getFileById(id).suffix = trip.getAbsolutePath();
        }
        awaitBoth();

        assertTrue(receiverEvents.events.contains("failed:1"));
        assertTrue(senderEvents.events.contains("failed:1"));
        File share = new File(FileUtils.getShareDirectory(6));
        // Nothing may appear in the share directory's parent, where the climbing path points.
        assertTrue(!new File(share.getParentFile(), "outside.txt").exists());
        // The legitimate member keeps its folder: share/Trip/inside.txt.
        assertEquals(new File(share, "Trip/inside.txt"), received(receiver, 0));
        assertArrayEquals(Files.readAllBytes(other.toPath()), Files.readAllBytes(received(receiver, 2).toPath()));
    }

    /**
     * ConnectingFragment.onConnected without an address: BroadcastDiscoverer hears the receiver's
     * FileConnector, the sender connects, and FileListLoadTask then sends the files.
     */
    @Test
    public void senderFindsReceiverThroughDiscovery() throws Exception {
        FileReceiver receiver = startReceiver();
        File photo = file("found.jpg", 30 * 1024);
        SenderManager manager = SenderManager.getInstance();
        manager.listeners.add(senderEvents);
        // The discoverer runs on the manager's own executor and looks for the name startReceiver
        // gave as remoteName.
        manager.discoverer = new BroadcastDiscoverer(manager, manager.executor);
        manager.discoverer.start("share-ssid");
        // No socket is handed over here, so connected is the only sign that discovery found and
        // reached the receiver.
        waitFor(() -> senderEvents.connected);

        // Files are queued only after connecting, and updateQueue is called to send them over the
        // open session.
        addFiles(manager, new int[]{4}, photo);
        manager.updateQueue();
        manager.messenger.session.stopRequested = true;
        awaitBoth();

        // The manager learned the receiver's actual port through discovery, not from the test.
        assertEquals(receiverEvents.port, manager.port);
        // After the connection, the receiver's connector field is null.
        assertTrue(receiver.connector == null);
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(received(receiver, 0).toPath()));
    }
}
