package e.d.u.a.cache;

public class FileEntry extends BaseEntry {
    public String folder;
    public String path;

    public FileEntry(String str, String str2, String str3, long j, int i, Object obj) {
        // The third string becomes the entry name; the first two are folder and path.
        super(str3, j, i, obj);
        this.folder = str;
        this.path = str2;
    }
}
