/*
 * Groups FileInfo records under one directory path. The display name is taken from the path's last
 * segment, and size is a field that callers fill in. Entries sort by name, ignoring case.
 */
package e.d.u.a.files.model;

import app.text.Strings;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DirectoryEntry implements Serializable, Comparable {
    public final List<FileInfo> files = new ArrayList();
    public long size;
    public final String name;
    public final String path;

    public DirectoryEntry(String path) {
        this.path = path;
        // File.getName returns the text after the last separator, so "/sdcard/DCIM" gives "DCIM".
        this.name = new File(path).getName();
    }

    @Override
    public int compareTo(Object obj) {
        DirectoryEntry directoryEntry = (DirectoryEntry) obj;
        return Strings.compareIgnoreCase(this.name, directoryEntry.name);
    }
}
