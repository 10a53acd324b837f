package app.core.module.share.ui.list.holder.binder;

import app.share.permission.FileTransferParent;
import app.util.TransferUtils;
import e.d.u.a.files.model.FileNode;

/**
 * A file row of the transfer list: its name and size.
 */
public class ProgressItemBinder extends TextRowBinder<FileNode> {
    public final FileTransferParent parent;

    public ProgressItemBinder(FileTransferParent parent) {
        this.parent = parent;
    }

    @Override
    public String text(FileNode item) {
        return item.getName() + "  " + TransferUtils.formatSize(item.getSize());
    }
}
