package e.d.u.a.cache;

public class PathEntry extends FileEntry {
    /**
     * Arguments are folder, path, name, size, type and payload, as FileEntry expects.
     */
    public PathEntry(String str, String str2, String str3, long j, int i, Object obj) {
        super(str, str2, str3, j, i, obj);
    }
}
