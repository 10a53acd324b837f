/*
 * Wraps one AdDetail together with the ad unit, creative, campaign and ad ids and a message. It
 * serves both as the Gson model of the "payload" JSON object and as a Parcelable. The Parcel
 * constructor reads the seven fields in the same order writeToParcel writes them, with the nested
 * AdDetail in sixth place.
 */
package com.torvitec.monetize.mxads.response.ad;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdPayload implements Serializable, Parcelable {

    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("adDetail")
    public AdDetail adDetail;

    @Expose
    @SerializedName("adunitId")
    public String adunitId;

    @Expose
    @SerializedName("creativeId")
    public String creativeId;

    @Expose
    @SerializedName("campaignId")
    public String campaignId;

    @Expose
    @SerializedName("campaignName")
    public String campaignName;

    @Expose
    @SerializedName("adId")
    public String adId;

    /**
     * No-arg constructor for callers that create an empty payload and fill in the public fields
     * themselves.
     */
    public AdPayload() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(creativeId);
        dest.writeString(campaignId);
        dest.writeString(campaignName);
        dest.writeString(adunitId);
        dest.writeString(message);
        // writeParcelable stores the class name along with the object, and readParcelable below
        // uses AdDetail's class loader to resolve it; a null adDetail comes back as null.
        dest.writeParcelable(adDetail, flags);
        dest.writeString(adId);
    }
    public static final Creator<AdPayload> CREATOR = new Creator<AdPayload>() {
        @Override
        public AdPayload createFromParcel(Parcel in) { return new AdPayload(in); }
        @Override
        public AdPayload[] newArray(int size) { return new AdPayload[size]; }
    };

    public AdPayload(Parcel in) {
        creativeId = in.readString();
        campaignId = in.readString();
        campaignName = in.readString();
        adunitId = in.readString();
        message = in.readString();
        adDetail = in.readParcelable(AdDetail.class.getClassLoader());
        adId = in.readString();
    }
}
