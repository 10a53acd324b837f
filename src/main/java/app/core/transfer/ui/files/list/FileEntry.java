package app.core.transfer.ui.files.list;

import java.io.File;

import app.ui.ClickThrottle;

/**
 * The tap on one row of a folder listing.
 */
public class FileEntry extends ClickThrottle.FileItemClickListener {
    public final File file;
    public final FileListView.Holder holder;

    public FileEntry(File file, FileListView.Holder holder) {
        this.file = file;
        this.holder = holder;
    }
}
