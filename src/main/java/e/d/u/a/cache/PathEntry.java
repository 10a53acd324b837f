/*
 * Subclass of the file entry with no extra state; its constructor forwards all six arguments.
 */
package e.d.u.a.cache;

public class PathEntry extends FileEntry {
    public PathEntry(String folder, String path, String name, long size, int type, Object payload) {
        super(folder, path, name, size, type, payload);
    }
}
