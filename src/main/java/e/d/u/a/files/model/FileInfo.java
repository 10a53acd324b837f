/*
 * Serializable record describing one file for listing and selection: path, name, size, a type
 * code, an optional bitmap and folder-breakdown fields. Instances sort by name, ignoring case.
 * toString prints the stored fields together with several fixed placeholder values.
 */
package e.d.u.a.files.model;

import android.graphics.Bitmap;

import app.common.text.builder.StringBuilderFactory;

import app.text.Strings;

import java.io.Serializable;
import java.util.Arrays;

public class FileInfo implements Serializable, Comparable {
    public Long id;
    public String label;
    public int fileType;
    public String folderPath;
    public String parentPath;
    public Bitmap bitmap;
    public int filePathLength;
    public String[] fileFolderNames;
    public String filePathPrefix;
    public String name;
    public boolean selected;
    public String packageName;
    public String filePath;
    public long size;

    public FileInfo() {
    }

    /**
     * This constructor leaves id null and fileType 0, so getId fails until id is assigned, and
     * isFolder and isImage both return false.
     */
    public FileInfo(String filePath, long size, String name) {
        this.filePath = filePath;
        this.size = size;
        this.name = name;
    }

    @Override
    public int compareTo(Object obj) {
        return Strings.compareIgnoreCase(this.name, ((FileInfo) obj).name);
    }

    /**
     * Unboxes id, so a call made while id is null throws NullPointerException. intValue keeps only
     * the low 32 bits of a larger Long.
     */
    public int getId() {
        return this.id.intValue();
    }

    public boolean isFolder() {
        // FileUtils' type codes: 4 is an image, whose folder the image tab selects as a whole;
        // 2 (isImage, isVideo) is a video, whose folder the media tab selects as a whole.
        return this.fileType == 4;
    }

    /**
     * True only for type code 2; isFolder checks code 4, so a single record never satisfies both.
     */
    public boolean isImage() {
        return this.fileType == 2;
    }

    @Override
    public String toString() {
        // sizeDesc, extra, user and imageUrlPath are always appended as null strings, and procceed
        // and result as constant zeros, so only the remaining values vary between instances.
        return StringBuilderFactory.create("FileInfo{id=").append(id).append(", filePath='").append(filePath).append('\'').append(", fileType=")
                .append(fileType).append(", size=").append(size).append(", name='").append(name).append('\'')
                .append(", packageName='").append(packageName).append('\'').append(", sizeDesc='").append((String) null)
                .append('\'').append(", bitmap=").append(bitmap).append(", extra='").append((String) null).append('\'')
                .append(", procceed=").append(0L).append(", result=").append(0).append(", filePathLength=").append(filePathLength)
                .append(", fileFolderNames=").append(Arrays.toString(fileFolderNames)).append(", filePathPrefix='").append(filePathPrefix)
                .append('\'').append(", user='").append((String) null).append('\'').append(", isSelected=").append(selected)
                .append(", imageUrlPath='").append((String) null).append('\'').append(", folderPath='").append(folderPath)
                .append('\'').append('}').toString();
    }
}
