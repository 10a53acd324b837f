/*
 * Read-only view of a file-tree node: id, name, paths, size, count, type and depth.
 */
package e.d.u.a.files.model;

public interface FileNode extends FileMarker {
    int getCount();

    int getDepth();

    String getFolderPath();

    long getId();

    String getName();

    String getPath();

    long getSize();

    int getType();
}
