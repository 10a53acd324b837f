package app.filebrowser.tab.item;

import android.content.Context;

import app.files.FileNode;
import app.ui.fileselect.FileListFragment;

/**
 * A folder's row in the file tree: its name, entry count, and a check box that toggles it in the
 * send selection; a tap on the row opens it.
 */
public class FolderNodeBinder extends FileNodeBinder {

    public FolderNodeBinder(FileListFragment fragment) {
        super(fragment);
    }

    @Override
    public CharSequence sizeText(Context context, FileNode node) {
        return String.valueOf(node.children.size());
    }

    @Override
    public void onRowClick(FileNode node) {
        fragment.onItemClick(node);
    }
}
