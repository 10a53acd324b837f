/*
 * Debounces clicks with one static timestamp that every caller shares, and handles clicks on file
 * list entries. A file opens through TransferUtils, and a directory goes to the list's open
 * listener.
 */
package app.ui;

import android.os.SystemClock;
import android.view.View;

import app.util.TransferUtils;

import app.core.transfer.ui.files.list.FileEntry;
import app.core.transfer.ui.files.list.FileListView;

public class ClickThrottle {

    public static long lastClickTime;

    public static final boolean isRapidClick(long intervalMillis) {

        // Every call records its time, even a rejected one. With a 400 ms interval, taps 300 ms
        // apart keep being rejected. On the first call lastClickTime is 0, so the gap is the whole
        // time since boot and the click passes.
        long clickTime = SystemClock.elapsedRealtime();
        long rapidTime = clickTime - lastClickTime;
        lastClickTime = clickTime;
        return rapidTime < intervalMillis;
    }

    public abstract static class FileItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Shares the timestamp with every other isRapidClick caller, so a click elsewhere
            // within 400 ms also suppresses this one.
            if (isRapidClick(400L)) {
                return;
            }

            // the only subclass of this listener is FileEntry
            FileEntry fileEntry = (FileEntry) this;

            if (fileEntry.file.isFile()) {
                TransferUtils.openFile(fileEntry.holder.listView.context, fileEntry.file.getAbsolutePath());
            } else {
                FileListView.FileOpenListener listener = fileEntry.holder.listView.listener;
                if (listener != null) {
                    listener.onOpen(fileEntry.file);
                }
            }

        }
    }

}
