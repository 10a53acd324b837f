/*
 * Adds folder and path strings to the base cache entry; the other four values go to the
 * superclass.
 */
package e.d.u.a.cache;

public class FileEntry extends BaseEntry {
    public String folder;
    public String path;

    public FileEntry(String folder, String path, String name, long size, int type, Object payload) {
        super(name, size, type, payload);
        this.folder = folder;
        this.path = path;
    }
}
