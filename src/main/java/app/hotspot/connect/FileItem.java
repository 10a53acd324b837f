/*
 * Holds one entry of a received file list, filled field by field in
 * ReceiverController.dispatchMessage, with status later set by tasks such as CancelFileTask. Its
 * FileNode getters return other fields: getType gives status, getCount type, getDepth id, getPath
 * packageName, getId size, getSize receivedBytes, getFolderPath iconPath.
 */
package app.hotspot.connect;

import e.d.u.a.files.model.FileNode;

public class FileItem implements FileNode {
    public String name;
    public String hash;
    public int type;
    public long size;
    public long receivedBytes;
    public String suffix;
    public int id;
    public String packageName;
    public String folderPath;
    public String iconPath;

    //下载状态
    public int status;


    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getType() {
        return status;
    }

    @Override
    public int getCount() {
        return type;
    }

    @Override
    public int getDepth() {
        return id;
    }

    @Override
    public String getPath() {
        return packageName;
    }

    @Override
    public long getId() {
        return size;
    }

    @Override
    public long getSize() {
        return receivedBytes;
    }

    @Override
    public String getFolderPath() {
        return iconPath;
    }

}
