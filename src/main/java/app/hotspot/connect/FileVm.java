/*
 * Holds the state of one file in a transfer: its identity, size, progress, state and display data.
 * It exposes these through FileNode getters that read differently named fields. getCount returns
 * fileType, getId returns size, getSize returns progress, getType returns state, getDepth returns
 * id, getPath returns filePath, and getFolderPath returns null.
 */
package app.hotspot.connect;

import e.d.u.a.files.model.FileNode;

public class FileVm implements FileNode {
    public String name;
    public long size;
    public String filePath;
    public int id;
    public int state;
    public long progress;
    public String path;
    public int fileType;
    public String fileImageUrl;
    public String hash;
    public String suffix;
    public String extraInfo;

    @Override
    public int getCount() {
        return fileType;
    }

    @Override
    public long getId() {
        return size;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getFolderPath() {
        return null;
    }

    @Override
    public long getSize() {
        return progress;
    }

    @Override
    public int getType() {
        return state;
    }

    @Override
    public int getDepth() {
        return id;
    }

    @Override
    public String getPath() {
        return filePath;
    }

    /**
     * Prints null for suffix, hash and iconPath whatever the fields hold, and shows path rather
     * than filePath.
     */
    @Override
    public String toString() {
        return "FileVM{" +
                "name='" + name + '\'' +
                ", size=" + size +
                ", suffix='" + null + '\'' +
                ", hash='" + null + '\'' +
                ", id=" + id +
                ", state=" + state +
                ", progress=" + progress +
                ", path='" + path + '\'' +
                ", fileType=" + fileType +
                ", iconPath='" + null + '\'' +
                ", fileImageUrl='" + fileImageUrl + '\'' +
                '}';
    }
}
