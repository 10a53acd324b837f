package app.core.module.share.ui.list.holder.binder;

import app.share.permission.FileTransferParent;
import e.d.u.a.files.model.FileLabel;

/**
 * The title row of the transfer list: the label and its value.
 */
public class FileTitleBinder extends TextRowBinder<FileLabel> {
    public final FileTransferParent parent;

    public FileTitleBinder(FileTransferParent parent) {
        this.parent = parent;
    }

    @Override
    public String text(FileLabel item) {
        return item.value == null ? item.key : item.key + " " + item.value;
    }
}
