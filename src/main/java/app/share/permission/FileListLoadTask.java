/*
 * Loads the files held in the hotspot session's store on a background thread, and on the main
 * thread adds each one to the sender manager's lists, id map and pending byte total. It then
 * starts the share service in the foreground with the new file count and rebuilds the owning
 * fragment's index. Finally it takes any socket and network left pending in the store. If the
 * manager is not stopped and no hello has come yet, it starts the sender task on that socket. If a
 * hello has come, it refreshes the queue and asks the current session to stop.
 */
package app.share.permission;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import app.report.CrashReporter;
import app.hotspot.connect.BroadcastDiscoverer;
import app.hotspot.connect.ConnectingSocket;
import app.hotspot.connect.FileVm;
import app.hotspot.connect.NetworkHolder;
import app.hotspot.connect.SenderManager;
import app.hotspot.connect.SenderTask;
import e.d.u.a.files.model.FileInfo;
import app.hotspot.HotspotSession;
import com.torvonex.videoplayer.mxtransfer.temp.SenderStartException;

import java.util.List;

import androidx.core.content.ContextCompat;

import app.ui.AppContext;
import com.torvonex.videoplayer.mxtransfer.ShareService;

/**
 * The result pair holds either the mapped list or the exception that stopped the mapping;
 * onPostExecute checks the exception half before reading the list.
 */
public class FileListLoadTask extends AsyncTask<Void, Void, Pair<List<FileInfo>, Exception>> {
    /**
     * The fragment whose buildIndex is called once the loaded files are in the manager's lists.
     */
    public final FileSenderFragment owner;

    public FileListLoadTask(FileSenderFragment owner) {
        this.owner = owner;
    }

    @Override
    public Pair<List<FileInfo>, Exception> doInBackground(Void... voids) {
        try {
            Log.i("FileTransferParent", "map all");
            // mapAll runs off the main thread; any exception it throws is caught below and handed
            // to onPostExecute instead of escaping.
            List<FileInfo> all = HotspotSession.getInstance().store.mapAll();
            Log.i("FileTransferParent", "map all: end: " + all.size());
            return new Pair<List<FileInfo>, Exception>(all, null);
        } catch (Exception e) {
            e.printStackTrace();
            return new Pair<List<FileInfo>, Exception>(null, e);
        }
    }

    @Override
    public void onPostExecute(Pair<List<FileInfo>, Exception> result) {
        // endMapping runs before the result is checked, so the store leaves mapping mode on
        // failure as well as on success.
        HotspotSession.getInstance().store.endMapping();
        if (result.second == null) {
            SenderManager manager = SenderManager.getInstance();
            for (FileInfo fileInfo : result.first) {
                manager.fileItems.add(fileInfo);
                // Each file takes the manager's counter as its id, and the counter moves on. With
                // the counter at 3, two files get ids 3 and 4 and leave it at 5.
                fileInfo.id = (long) manager.connectAttempts++;
                FileVm file = new FileVm();
                file.fileType = fileInfo.fileType;
                file.path = fileInfo.filePath;
                file.size = fileInfo.size;
                file.id = fileInfo.getId();
                file.name = fileInfo.name;
                file.hash = fileInfo.packageName;
                file.fileImageUrl = null;
                file.suffix = fileInfo.folderPath;
                manager.allFiles.add(file);
                manager.filesById.put(fileInfo.getId(), file);
                manager.pendingFiles.add(file);
                // The manager's pending total grows by every added file, e.g. 10 MB and 4 MB files
                // add 14 MB.
                manager.pendingBytes += fileInfo.size;
            }
            // The transfer's notification counts every file of the transfer so far.
            ContextCompat.startForegroundService(AppContext.context, new Intent(AppContext.context, ShareService.class)
                    .putExtra("file_size", manager.allFiles.size()));
            owner.buildIndex();
            // The socket and the network are read and then cleared in the store, so a later load
            // cannot pick up the same pair again.
            ConnectingSocket cs = HotspotSession.getInstance().store.pendingSocket;
            HotspotSession.getInstance().store.pendingSocket = null;
            NetworkHolder nh = HotspotSession.getInstance().store.pendingNetwork;
            HotspotSession.getInstance().store.pendingNetwork = null;
            if (cs != null) {
                // pendingSocket is not null
                if (!manager.stopped) {
                    manager.network = nh;
                    SenderStartException e = new SenderStartException();
                    CrashReporter.report(e);
                    boolean helloReceived = manager.helloReceived;
                    manager.stopped = true;
                    if (!helloReceived) {
                        // With no hello yet, the sender task gets the manager's host and port and
                        // the pending socket, and is handed to its own executor.
                        SenderTask senderTask = manager.messenger;
                        String str = manager.localId;
                        String deviceName = manager.getDeviceName();
                        senderTask.deviceName = str;
                        senderTask.deviceId = deviceName;
                        SenderTask senderTask2 = manager.messenger;
                        String str2 = manager.host;
                        int i = manager.port;
                        // The stop flag is cleared before submission so the resubmitted task does
                        // not start out flagged to stop.
                        senderTask2.stopRequested = false;
                        senderTask2.host = str2;
                        senderTask2.port = i;
                        senderTask2.socket = cs;
                        senderTask2.executor.submit(senderTask2);
                        // Once a socket is in hand, broadcast discovery is stopped and its
                        // reference dropped.
                        BroadcastDiscoverer broadcastDiscoverer = manager.discoverer;
                        if (broadcastDiscoverer != null) {
                            broadcastDiscoverer.stop();
                            manager.discoverer = null;
                        }
                    } else {
                        // Hello already received: the queue is refreshed and the session ends, so
                        // that a new one sends the file list with the added files.
                        manager.updateQueue();
                        manager.messenger.session.stopRequested = true;
                    }
                }
            } else {
                // pendingSocket is null
                if (!manager.stopped) {
                    // Without a pending socket the manager is marked stopped the same way, and the
                    // hello-received case refreshes the queue and ends the session, as in the
                    // socket branch.
                    boolean helloReceived = manager.helloReceived;
                    manager.stopped = true;
                    if (!helloReceived) {
                        throw new RuntimeException("Not implemented");
                    }
                    manager.updateQueue();
                    manager.messenger.session.stopRequested = true;
                }
            }
        }
    }
}
