package app.core.module.share.ui.list.holder.binder;

import app.share.permission.FileTransferParent;
import app.util.TransferUtils;
import e.d.u.a.files.FileCollection;

/**
 * A folder row of the transfer list: its label, file count and size. currentId is the row in progress.
 */
public class DirItemBinder extends TextRowBinder<FileCollection> {
    public final FileTransferParent parent;
    public int currentId;

    public DirItemBinder(FileTransferParent parent) {
        this.parent = parent;
    }

    @Override
    public String text(FileCollection item) {
        return item.label + "  " + item.count + "  " + TransferUtils.formatSize(item.totalSize);
    }
}
