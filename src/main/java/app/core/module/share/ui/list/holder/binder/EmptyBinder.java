package app.core.module.share.ui.list.holder.binder;

import e.d.u.a.files.model.FileSelection;

/**
 * The empty row at the end of the transfer list.
 */
public class EmptyBinder extends TextRowBinder<FileSelection> {
    @Override
    public String text(FileSelection item) {
        return "";
    }
}
