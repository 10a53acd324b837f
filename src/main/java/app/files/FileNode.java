/*
 * Captures a path once at construction: its name, whether it is a directory, a non-directory's
 * length, and a directory's direct child paths. collectFiles walks any File recursively and adds a
 * FileInfo for each regular file. Nodes sort directories first, and equality and hashing use the
 * path string alone.
 */
package app.files;

import e.d.u.a.files.model.FileInfo;
import app.text.Strings;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileNode implements Comparable {

    public final String path;
    public final File file;
    public final String name;
    public final boolean directory;
    public final List<String> children;
    public final long size;

    public FileNode(String path) {
        this.path = path;
        this.file = new File(path);
        this.name = this.file.getName();
        // The flag is assigned inside the test, so a path that is not a directory (including one
        // that does not exist) takes its length as size and has no children.
        if (!(this.directory = this.file.isDirectory())) {
            this.size = this.file.length();
            this.children = Collections.emptyList();
            return;
        }
        this.size = 0L;
        // listFiles returns null when the directory cannot be read, which leaves an empty child
        // list.
        File[] files = this.file.listFiles();
        if (files == null) {
            this.children = Collections.emptyList();
            return;
        }
        this.children = new ArrayList<>(files.length);
        for (File child : files) {
            // Entries that are neither a regular file nor a directory are dropped; children are
            // kept as paths, not nodes.
            if (child.isFile() || child.isDirectory()) {
                this.children.add(child.getPath());
            }
        }
    }


    public final void collectFiles(List<FileInfo> infos, File file) {
        if (file.isFile()) {
            FileInfo fi = new FileInfo(file.getAbsolutePath(), file.length(), file.getName());
            fi.fileType = 6;
            // Every collected file, however deeply nested, records this node's path as its folder.
            fi.folderPath = path;
            infos.add(fi);
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File ff : files) {
                    collectFiles(infos, ff);
                }
            }
        }
    }


    @Override
    public int compareTo(Object o) {
        FileNode that = (FileNode) o;
        // Both directories or both files are ordered by natural name comparison.
        if (this.directory && that.directory) {
            return Strings.compareNatural(this.name, that.name);
        }
        if (this.directory) {
            return -1;
        }
        if (that.directory) {
            return 1;
        }
        return Strings.compareNatural(this.name, that.name);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FileNode)) {
            return false;
        }
        if (this == o) {
            return true;
        }
        FileNode that = (FileNode) o;
        return this.path.equals(that.path);
    }

    @Override
    public int hashCode() {
        return this.path.hashCode();
    }
}
