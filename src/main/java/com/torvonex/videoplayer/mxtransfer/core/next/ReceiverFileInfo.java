/*
 * Describes one received file and exposes it through the TransferFile getters, while also being
 * passable between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * must handle the same ten fields in the same order and with matching types, since a Parcel stores
 * values by position only. user, result, timestamp and subtitle are not written, so a copy rebuilt
 * from a parcel holds null or zero in them.
 */
package com.torvonex.videoplayer.mxtransfer.core.next;

import android.os.Parcel;
import android.os.Parcelable;

import app.transfer.core.api.file.model.TransferFile;

public class ReceiverFileInfo implements TransferFile,Parcelable {

    public int resultCode;

    public String title;

    public int fileType;

    public int result;

    public long date;

    public String path;

    public String user;

    public long processed;

    public String packageName;

    public String thumbnailUrl;

    public int status;

    public long timestamp;

    public String extra;

    public String subtitle;


    public ReceiverFileInfo() {

    }


    public ReceiverFileInfo(Parcel in) {
        // Read in the same order as writeToParcel writes
        title = in.readString();
        date = in.readLong();
        path = in.readString();
        packageName = in.readString();
        status = in.readInt();
        resultCode = in.readInt();
        thumbnailUrl = in.readString();
        extra=in.readString();
        fileType = in.readInt();
        processed = in.readLong();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances, delegating to the
     * Parcel constructor; newArray only allocates an empty array.
     */
    public static final Creator<ReceiverFileInfo> CREATOR = new Creator<ReceiverFileInfo>() {
        @Override
        public ReceiverFileInfo createFromParcel(Parcel in) {
            return new ReceiverFileInfo(in);
        }

        @Override
        public ReceiverFileInfo[] newArray(int size) {
            return new ReceiverFileInfo[size];
        }
    };

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getFileType() {
        return fileType;
    }

    @Override
    public int getResult() {
        // result is set only by direct assignment; the parcel path leaves it at 0, while
        // resultCode is the one carried across.
        return result;
    }

    @Override
    public int getResultCode() {
        return resultCode;
    }

    @Override
    public long getDate() {
        return date;
    }

    @Override
    public String getUser() {
        return user;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public long getProcessed() {
        return processed;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeLong(date);
        dest.writeString(path);
        dest.writeString(packageName);
        dest.writeInt(status);
        dest.writeInt(resultCode);
        dest.writeString(thumbnailUrl);
        dest.writeString(extra);
        dest.writeInt(fileType);
        dest.writeLong(processed);
    }
}
