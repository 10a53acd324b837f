package app.files;

/**
 * A storage root that the file tab lists: its name, path and sizes in bytes.
 */
public class StorageInfo {
    public String name;
    public String path;
    public long totalBytes;
    public long availableBytes;
}
