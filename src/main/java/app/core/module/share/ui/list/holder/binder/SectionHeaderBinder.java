package app.core.module.share.ui.list.holder.binder;

import app.share.permission.FileTransferParent;
import e.d.u.a.files.model.DefaultFileNode;

/**
 * A section header of the transfer list: the name of the node it stands for.
 */
public class SectionHeaderBinder extends TextRowBinder<DefaultFileNode> {
    public final FileTransferParent parent;

    public SectionHeaderBinder(FileTransferParent parent) {
        this.parent = parent;
    }

    @Override
    public String text(DefaultFileNode item) {
        return item.delegate == null ? "" : item.delegate.getName();
    }
}
