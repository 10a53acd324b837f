/*
 * Top-level ad response holding the AdPayload plus CDN base URLs, the server time, notes, and a
 * token with its expiry. The URL helpers join a CDN base with the relative path held in the
 * payload's AdDetail. isPayloadEmpty guards each helper against a missing payload or detail. The
 * class is also Parcelable, and the Parcel constructor reads fields in the order writeToParcel
 * writes them.
 */
package com.torvitec.monetize.mxads.response.ad;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class AdResponse implements Serializable, Parcelable {

    @Expose
    @SerializedName("currentTime")
    public long currentTime;

    @Expose
    @SerializedName("payload")
    public AdPayload payload;

    @Expose
    @SerializedName("imageCdnUrl")
    public String imageCdnUrl;

    @Expose
    @SerializedName("videoCdnUrl")
    public String videoCdnUrl;

    @Expose
    @SerializedName("htmlCdnUrl")
    public String htmlCdnUrl;

    @Expose
    @SerializedName("notes")
    public HashMap<String, Object> notes = null;

    @Expose
    @SerializedName("sgToken")
    public String sgToken;

    @Expose
    @SerializedName("sgTokenExpiryTime")
    public long sgTokenExpiryTime;

    /**
     * Always prefixes htmlCdnUrl, without the absolute-URL check that the image helpers make, and
     * returns "" when the payload or its detail is missing.
     */
    public String getHtmlAdUrl() {
        if (!isPayloadEmpty()) return htmlCdnUrl + payload.adDetail.htmlAdUrl;
        else return "";
    }

    public String getIconUrl() {
        if (!isPayloadEmpty() && !TextUtils.isEmpty(payload.adDetail.icon)) {
            String icon = payload.adDetail.icon;
            if (URLUtil.isNetworkUrl(icon)) return icon;
            else return imageCdnUrl + icon;
        }
        return "";
    }

    /**
     * The banner's cover image, on imageCdnUrl as getIconUrl gives the icon.
     */
    public String getBannerImageUrl() {
        // A missing payload or detail is handled like an empty cover and yields "".
        String cover = isPayloadEmpty() ? null : payload.adDetail.coverImage;
        if (TextUtils.isEmpty(cover)) return "";
        return URLUtil.isNetworkUrl(cover) ? cover : imageCdnUrl + cover;
    }

    public boolean isPayloadEmpty() {
        return payload == null || payload.adDetail == null ;
    }

    public boolean isNativeVideo() {
        // True only when the type equals "nativeVideo", ignoring case, and videoVast is non-empty;
        // a nativeVideo ad without VAST does not count.
        return !isPayloadEmpty() && "nativeVideo".equalsIgnoreCase(payload.adDetail.type) && !TextUtils.isEmpty(payload.adDetail.videoVast);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(currentTime);
        dest.writeString(imageCdnUrl);
        dest.writeString(videoCdnUrl);
        dest.writeString(htmlCdnUrl);
        dest.writeParcelable(payload,flags);
        // notes goes through Java serialization, so every value in the map must be Serializable
        // when it is written; on read it is cast back to a HashMap.
        dest.writeSerializable(notes);
        dest.writeString(sgToken);
        dest.writeLong(sgTokenExpiryTime);
    }

    public static final Creator<AdResponse> CREATOR = new Creator<AdResponse>() {
        @Override
        public AdResponse createFromParcel(Parcel in) {
            return new AdResponse(in);
        }

        @Override
        public AdResponse[] newArray(int size) {
            return new AdResponse[size];
        }
    };

    public AdResponse(Parcel in) {
        currentTime = in.readLong();
        imageCdnUrl = in.readString();
        videoCdnUrl = in.readString();
        htmlCdnUrl = in.readString();
        payload = in.readParcelable(AdPayload.class.getClassLoader());
        notes = (HashMap<String, Object>)in.readSerializable();
        sgToken = in.readString();
        sgTokenExpiryTime = in.readLong();
    }

    /**
     * No-arg constructor, which Gson can also call when parsing JSON.
     */
    public AdResponse() {
    }

}
