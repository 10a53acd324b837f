/*
 * Collects file items into a flat list and keeps a running count, a summed size and a lookup by
 * id. Both addItem overloads run the same four steps, so the list, count, totalSize and
 * locationMap stay in step only when items are added through them. The FileNode getters return
 * fixed zero or null values and do not read these fields.
 */
package e.d.u.a.files;

import android.util.SparseArray;

import app.hotspot.connect.FileItem;
import app.hotspot.connect.FileVm;

import e.d.u.a.files.model.FileNode;

import java.util.ArrayList;

public class FileCollection implements FileNode {
    public int count = 0;
    public String label = "";
    public ArrayList listOfChildren = new ArrayList<>();
    public SparseArray locationMap = new SparseArray<>();
    public long totalSize = 0;

    public void addItem(FileVm fileVm) {
        this.listOfChildren.add(fileVm);
        this.count++;
        this.totalSize += fileVm.size;
        // SparseArray holds one value per key, so a second item with the same id replaces the
        // lookup entry while the list, count and totalSize still grow.
        this.locationMap.put(fileVm.id, fileVm);
    }

    public void addItem(FileItem fileItem) {
        this.listOfChildren.add(fileItem);
        this.count++;
        this.totalSize += fileItem.size;
        this.locationMap.put(fileItem.id, fileItem);
    }

    @Override
    public long getId() {
        return 0;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getFolderPath() {
        return null;
    }

    @Override
    public String getPath() {
        return null;
    }

    @Override
    public long getSize() {
        return 0;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public int getDepth() {
        return 0;
    }
}
