/*
 * Holds one file's description (path, type, size, name, progress and result) and moves it between
 * Android components as a Parcelable, while its ordering sorts instances by path length. The
 * Parcel constructor must read values in exactly the sequence writeToParcel writes them, since a
 * Parcel carries no field names; changing one side without the other shifts every later value.
 * Only some fields cross the parcel: filePathLength, fileFolderNames, filePathPrefix, isSelected,
 * imageUrlPath and lastModified keep their defaults on the receiving side.
 */
package com.torvonex.videoplayer.mxtransfer.core.entity;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class FileInfo implements Parcelable, Comparable {


    public Long id;
    public String filePath;
    public int fileType;
    public long size;
    public String name;
    public String packageName;
    public String sizeDesc;
    public Bitmap bitmap;
    public String extra;
    public long procceed;
    public int result;
    public int filePathLength;
    public String[] fileFolderNames;
    public String filePathPrefix;
    public String user;
    public boolean isSelected;
    public String imageUrlPath;

    public long lastModified;
    @Override
    public int compareTo(Object another) {
        // Subtracts this length from the other's, so sorting a list puts longer paths first: with
        // this at 5 and another at 12 the result is 7, placing this after the other.
        return ((FileInfo)another).filePathLength-filePathLength;
    }

    public int getIntId() {
        // Unboxes id and narrows it to int, so values beyond the int range keep only their low 32
        // bits.
        return id.intValue();
    }


    public FileInfo() {

    }

    public FileInfo(Parcel in) {
        id = in.readLong();
        filePath = in.readString();
        fileType = in.readInt();
        size = in.readLong();
        name = in.readString();
        sizeDesc = in.readString();
        // Bitmap is itself Parcelable, so its class loader is passed to rebuild it.
        bitmap = in.readParcelable(Bitmap.class.getClassLoader());
        extra = in.readString();
        procceed = in.readLong();
        result = in.readInt();
        user = in.readString();
        name = in.readString();
        packageName = in.readString();
    }

    public static final Creator<FileInfo> CREATOR = new Creator<FileInfo>() {
        @Override
        public FileInfo createFromParcel(Parcel in) {
            return new FileInfo(in);
        }

        @Override
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };

    @Override
    public String toString() {
        return "FileInfo{" +
                "id=" + id +
                ", filePath='" + filePath + '\'' +
                ", fileType=" + fileType +
                ", size=" + size +
                ", name='" + name + '\'' +
                ", packageName='" + packageName + '\'' +
                ", sizeDesc='" + sizeDesc + '\'' +
                ", bitmap=" + bitmap +
                ", extra='" + extra + '\'' +
                ", procceed=" + procceed +
                ", result=" + result +
                ", filePathLength=" + filePathLength +
                ", fileFolderNames=" + Arrays.toString(fileFolderNames) +
                ", filePathPrefix='" + filePathPrefix + '\'' +
                ", user='" + user + '\'' +
                ", isSelected=" + isSelected +
                ", imageUrlPath='" + imageUrlPath + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id is unboxed here to write a primitive long, matching readLong in the constructor.
        dest.writeLong(id);
        dest.writeString(filePath);
        dest.writeInt(fileType);
        dest.writeLong(size);
        dest.writeString(name);
        dest.writeString(sizeDesc);
        dest.writeParcelable(bitmap, flags);
        dest.writeString(extra);
        dest.writeLong(procceed);
        dest.writeInt(result);
        dest.writeString(user);
        dest.writeString(name);
        dest.writeString(packageName);
    }
}
