package app.core.module.share.ui.list.holder.binder;

import android.util.SparseArray;

import app.share.permission.FileTransferParent;
import e.d.u.a.files.model.FileNode;
import e.d.u.a.files.model.FileSelectionList;

/**
 * The file rows of the transfer list, one line per file of the list. currentId is the row in
 * progress; bind updates the line of one file, also without a holder (the last one bound).
 */
public class FileItemBinder extends TextRowBinder<FileSelectionList> {
    public final FileTransferParent parent;
    public int currentId;
    public final SparseArray<String> lines = new SparseArray<>();
    public Holder lastHolder;

    public FileItemBinder(FileTransferParent parent) {
        this.parent = parent;
    }

    public void bind(Holder holder, int index, FileNode node) {
        lines.put(index, fileLine(node));
        Holder target = holder != null ? holder : lastHolder;
        if (target != null) {
            target.text.setText(joined());
        }
    }

    @Override
    public void onBindViewHolder(Holder holder, FileSelectionList item) {
        lastHolder = holder;
        lines.clear();
        for (int i = 0; i < item.items.size(); i++) {
            if (item.items.get(i) instanceof FileNode) {
                bind(holder, i, (FileNode) item.items.get(i));
            }
        }
        holder.text.setText(joined());
    }

    @Override
    public String text(FileSelectionList item) {
        return joined();
    }

    private String joined() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < lines.size(); i++) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(lines.valueAt(i));
        }
        return text.toString();
    }
}
