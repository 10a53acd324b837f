package app.core.module.share.ui.list.holder.binder;

import app.share.permission.FileTransferParent;
import e.d.u.a.files.model.FallbackFileNode;

/**
 * A status row of the transfer list: the name of the node it stands for.
 */
public class StatusBinder extends TextRowBinder<FallbackFileNode> {
    public final FileTransferParent parent;

    public StatusBinder(FileTransferParent parent) {
        this.parent = parent;
    }

    @Override
    public String text(FallbackFileNode item) {
        return item.delegate == null ? "" : item.delegate.getName();
    }
}
