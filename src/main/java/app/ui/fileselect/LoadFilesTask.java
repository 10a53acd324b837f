/*
 * Loads a directory listing off the main thread for FileListFragment. doInBackground() builds a
 * FileNode for the first path given, wraps each of its child paths in a FileNode and sorts them by
 * FileNode's own ordering; onPostExecute() then stores the directory node in rootFile and passes
 * the sorted children to showFiles().
 */
package app.ui.fileselect;

import android.os.AsyncTask;
import android.util.Pair;

import app.files.FileNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoadFilesTask extends AsyncTask<String, Void, Pair<List<FileNode>, FileNode>> {
    public final FileListFragment fragment;

    public LoadFilesTask(FileListFragment fileListFragment) {
        fragment = fileListFragment;
    }

    @Override
    public Pair<List<FileNode>, FileNode> doInBackground(String... strings) {
        FileNode root = new FileNode(strings[0]);
        List<String> children = root.children;
        List<FileNode> fileNodes = new ArrayList<>(children.size());
        for (String childPath : children) {
            FileNode child = new FileNode(childPath);
            fileNodes.add(child);
        }
        Collections.sort(fileNodes);
        return new Pair<>(fileNodes, root);
    }

    @Override
    public void onPostExecute(Pair<List<FileNode>, FileNode> pair) {
        fragment.rootFile = pair.second;
        fragment.showFiles(pair.first);
    }
}
