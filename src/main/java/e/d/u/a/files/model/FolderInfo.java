/*
 * Folder tree node: its files, subfolders, name, parent path, an expansion flag and a file count
 * kept separately.
 */
package e.d.u.a.files.model;

import java.util.ArrayList;
import java.util.List;

public class FolderInfo {
    public boolean expanded;
    public int fileCount = 0;
    public List<FileInfo> files = new ArrayList();
    public String name;
    public String parentPath;
    public List<FolderInfo> subfolders = new ArrayList();
}
