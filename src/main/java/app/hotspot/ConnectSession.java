package app.hotspot;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.ThreadPools;
import app.files.FileNode;
import app.files.WifiScanner;
import app.hotspot.connect.ConnectingSocket;
import app.hotspot.connect.HotspotConnector;
import app.hotspot.connect.NetworkHolder;
import e.d.u.a.files.model.DirectoryEntry;
import e.d.u.a.files.model.FileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The sender's session: the Wi-Fi scan and its results, the connector that joins a receiver, the
 * socket and network it opened until the transfer screen takes them, and the send selection.
 */
public class ConnectSession implements WifiScanner.ScanListener {
    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Map<String, ScanEntry> scanResultMap = new LinkedHashMap<>();
    public final List<MessageListener> listeners = new ArrayList<>();
    public WifiScanner wifiScanner;
    public HotspotConnector connector;
    public ConnectingSocket pendingSocket;
    public NetworkHolder pendingNetwork;
    public final SenderDataManager senderData = new SenderDataManager();

    public ConnectSession(Context context) {
        this.context = context;
    }

    public interface MessageListener {
        void onScanResults(List<ScanResult> results);
    }

    public static class ScanEntry {
        public final ScanResult result;
        public final Object extra;

        public ScanEntry(ScanResult result, Object extra) {
            this.result = result;
            this.extra = extra;
        }
    }

    public synchronized void addListener(MessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(MessageListener listener) {
        listeners.remove(listener);
    }

    public synchronized List<MessageListener> getListeners() {
        return new ArrayList<>(listeners);
    }

    public List<ScanResult> getScanResults() {
        List<ScanResult> results = new ArrayList<>();
        for (ScanEntry entry : scanResultMap.values()) {
            results.add(entry.result);
        }
        return results;
    }

    public ScanResult findScanResult(String ssid) {
        for (ScanEntry entry : scanResultMap.values()) {
            if (TextUtils.equals(entry.result.SSID, ssid)) {
                return entry.result;
            }
        }
        return null;
    }

    /**
     * Leaves the receiver search: the Wi-Fi scan and any connector stop.
     */
    public void stopHotspot() {
        stopScan();
        if (connector != null) {
            connector.cancel();
            connector = null;
        }
    }

    /**
     * Ends the Wi-Fi scan loop that the receiver screen started.
     */
    public void stopScan() {
        if (wifiScanner != null) {
            context.unregisterReceiver(wifiScanner.receiver);
            wifiScanner.handler.removeCallbacksAndMessages(null);
            wifiScanner = null;
        }
    }

    // The send selection

    /**
     * What the user picked: files, and files and folders of the file tree, each counted once.
     */
    public int count() {
        return senderData.selectedFiles.size() + senderData.shareItems.size();
    }

    public int getSelectedCount() {
        return count();
    }

    /**
     * Every file that the selection sends, folders walked; none when the walk fails.
     */
    public List<FileInfo> getSelectedFiles() {
        try {
            return mapAll();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Every file of the selection, folders walked, as the current mapping gives it; waits for it.
     */
    public List<FileInfo> mapAll() throws Exception {
        SenderDataManager.SenderMapTask task = senderData.currentMapTask;
        if (task == null) {
            senderData.restartMapping();
            task = senderData.currentMapTask;
        }
        task.done.await();
        if (task.error != null) {
            throw task.error;
        }
        return task.result;
    }

    /**
     * The mapped files now belong to the sender: the selection starts again empty, so that 'share
     * more' sends only what is picked next.
     */
    /**
     * Drops the selection of this session.
     */
    public void clear() {
        for (FileInfo fileInfo : senderData.selectedFiles) {
            fileInfo.selected = false;
        }
        senderData.selectedFiles.clear();
        senderData.shareItems.clear();
        senderData.selectedInternalPaths.clear();
        senderData.selectedExternalPaths.clear();
        senderData.restartMapping();
    }

    /**
     * A file or folder of the file tree leaves the selection.
     */
    public void deselectFolderNode(FileNode node) {
        senderData.shareItems.remove(node);
        senderData.restartMapping();
    }

    public void endMapping() {
        for (FileInfo fileInfo : senderData.selectedFiles) {
            fileInfo.selected = false;
        }
        senderData.selectedFiles.clear();
        senderData.shareItems.clear();
        senderData.selectedInternalPaths.clear();
        senderData.selectedExternalPaths.clear();
        senderData.currentMapTask = null;
    }

    // The media and image tabs' folders

    /** A load that a leaving screen cancels. */
    public interface LoadTask {
        void cancel();
    }

    public interface FolderCallback {
        void onFoldersLoaded(List<DirectoryEntry> folders);
    }

    /**
     * Loads the tab's files from the media store in the background and groups them by folder:
     * videos (type 2) into the selection's internal folders, images (type 4) into its external
     * ones, where selecting a file or folder finds them; the folders then go to the callback on
     * the main thread, unless cancelled.
     */
    public class FolderLoader implements LoadTask, Runnable {
        public final int type;
        public final FolderCallback callback;
        public volatile boolean cancelled;

        public FolderLoader(int type, FolderCallback callback) {
            this.type = type;
            this.callback = callback;
        }

        public void start() {
            ThreadPools.executor().execute(this);
        }

        @Override
        public void run() {
            boolean internal = type == 2;
            List<FileInfo> files = internal ? FileUtils.queryVideoFiles(context) : FileUtils.queryImages(context);
            Map<String, DirectoryEntry> folderMap = new LinkedHashMap<>();
            for (FileInfo file : files) {
                String folderPath = new File(file.filePath).getParentFile().getAbsolutePath();
                DirectoryEntry folder = folderMap.get(folderPath);
                if (folder == null) {
                    folder = new DirectoryEntry(folderPath);
                    folderMap.put(folderPath, folder);
                }
                folder.files.add(file);
                folder.size += file.size;
            }
            final List<DirectoryEntry> folders = new ArrayList<>(folderMap.values());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (cancelled) {
                        return;
                    }
                    if (internal) {
                        senderData.internalFiles = files;
                        senderData.internalFolders = folders;
                        senderData.internalFolderMap.putAll(folderMap);
                    } else {
                        senderData.externalFiles = files;
                        senderData.externalFolders = folders;
                        senderData.externalFolderMap.putAll(folderMap);
                    }
                    callback.onFoldersLoaded(folders);
                }
            });
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }
}
