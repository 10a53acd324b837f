package app.core.module.share.ui.list.holder.binder;

import app.share.permission.FileTransferParent;
import e.d.u.a.files.model.FileNode;

/**
 * A file row of the transfer list: its name, size and state.
 */
public class ProgressItemBinder extends TextRowBinder<FileNode> {
    public final FileTransferParent parent;

    public ProgressItemBinder(FileTransferParent parent) {
        this.parent = parent;
    }

    @Override
    public String text(FileNode item) {
        return fileLine(item);
    }
}
