/*
 * Describes an H5 game and carries it between components as a Parcelable. A session start time is
 * kept as a wall-clock time paired with an elapsedRealtime reading. The first getCurrentTime or
 * toJson call sets this pair when either value is unset, and getCurrentTime derives the present
 * time from it. Equality and hashing use only id, name, url and orientation.
 */
package com.torvitec.h5.game;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;

import annotation.SerializableModel;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

@SerializableModel
public class H5Game implements Parcelable {
    public String id;

    public String name;

    public String image;

    public String url;
    public String orientation;//1-landscape

    public String userId;

    public long startTime;
    public long elapsedRealtime;

    /**
     * If either value is zero or negative, both are taken again from the current clocks, so the
     * pair refers to one instant.
     */
    private void resetTimeIfNeed() {
        if (startTime <= 0 || elapsedRealtime <= 0) {
            startTime = System.currentTimeMillis();
            elapsedRealtime = SystemClock.elapsedRealtime();
        }
    }

    public long getCurrentTime() {
        resetTimeIfNeed();
        // Adds the time elapsed since the anchor to the start time. For example, startTime 1000000
        // and elapsedRealtime 5000, read at elapsedRealtime 8000, give 1003000.
        return (SystemClock.elapsedRealtime() - elapsedRealtime) + startTime;
    }

    public String toJson() {
        resetTimeIfNeed();
        // LinkedHashMap keeps the JSON keys in insertion order; image, url and orientation are
        // left out.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("game_id", id);
        map.put("game_name", name);
        map.put("user_id", userId);
        map.put("start_time", startTime);
        return new JSONObject(map).toString();
    }

    public boolean isLandscape() {
        return "1".equals(orientation);
    }

    public H5Game() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        H5Game h5Game = (H5Game) obj;
        return TextUtils.equals(getUniqueId(), h5Game.getUniqueId());
    }

    /**
     * Joins the four fields with colons, and a null field appears as the text null.
     */
    private String getUniqueId() {
        return id + ":" + name + ":" + url + ":" + orientation;
    }

    @Override
    public int hashCode() {
        return getUniqueId().hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The H5Game(Parcel) constructor reads the fields back in exactly this order, so both must
        // change together.
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(image);
        parcel.writeString(url);
        parcel.writeString(orientation);
        parcel.writeString(userId);
        parcel.writeLong(startTime);
        parcel.writeLong(this.elapsedRealtime);
    }

    public H5Game(Parcel parcel) {
        this.id = parcel.readString();
        this.name = parcel.readString();
        this.image = parcel.readString();
        this.url = parcel.readString();
        this.orientation = parcel.readString();
        this.userId = parcel.readString();
        this.startTime = parcel.readLong();
        this.elapsedRealtime = parcel.readLong();
    }

    public static final Creator<H5Game> CREATOR = new Creator<H5Game>() {
        @Override
        public H5Game createFromParcel(Parcel in) {
            return new H5Game(in);
        }

        @Override
        public H5Game[] newArray(int size) {
            return new H5Game[size];
        }
    };
}
