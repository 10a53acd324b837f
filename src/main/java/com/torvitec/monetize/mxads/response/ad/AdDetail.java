/*
 * Holds one ad creative as parsed from JSON by Gson, where the @SerializedName keys can differ
 * from the field names. It also moves between Android components as a Parcelable. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, which is not the
 * declaration order, so a new field must be added at the same position in both. Nested objects
 * travel through Java serialization and the boxed sizes through writeValue, so both can be null.
 */
package com.torvitec.monetize.mxads.response.ad;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torvitec.monetize.v2.inappvideo.CarouselAdsInfoBean;

import java.io.Serializable;
import java.util.List;

import adinfo.AdColors;
import adinfo.CallToAction;
import adinfo.ViewabilityTracker;

public class AdDetail implements Serializable, Parcelable {

    @Expose
    @SerializedName("icon")
    public String icon;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("body")
    public String body;

    @Expose
    @SerializedName("advertiser")
    public String advertiser;

    @Expose
    @SerializedName("cta")
    public CallToAction cta;

    /**
     * Filled from the singular JSON key "impressionTracker"; the list stays null when that key is
     * absent.
     */
    @Expose
    @SerializedName("impressionTracker")
    public List<String> impressionTrackers = null;

    @Expose
    @SerializedName("impressionTrackerJS")
    public String impressionTrackerJS;

    @Expose
    @SerializedName("cmsVideoId")
    public String cmsVideoId;

    @Expose
    @SerializedName("videoVast")
    public String videoVast;

    @Expose
    @SerializedName("video")
    public String video;

    @Expose
    @SerializedName("coverImage")
    public String coverImage;

    @Expose
    @SerializedName("store")
    public String store;

    @Expose
    @SerializedName("tag")
    public String tag;

    @Expose
    @SerializedName("expiryTime")
    public long expiryTime;

    /**
     * The JSON key is "isHouseAd", while the field is named houseAd.
     */
    @Expose
    @SerializedName("isHouseAd")
    public boolean houseAd;

    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("htmlAdContent")
    public String htmlAdContent;

    @Expose
    @SerializedName("htmlAdUrl")
    public String htmlAdUrl;

    @Expose
    @SerializedName("style")
    public String style;

    @Expose
    @SerializedName("autoCloseTime")
    public int autoCloseTime;

    @Expose
    @SerializedName("skipTime")
    public int skipTime;

    @Expose
    @SerializedName("mute")
    public boolean mute;

    @Expose
    @SerializedName("colors")
    public AdColors colors;

    @Expose
    @SerializedName("adCopy")
    public String adCopy;

    /**
     * The JSON keys for the three video tracker lists use a lowercase "sec", as in
     * "video10secTracker", unlike the field names.
     */
    @Expose
    @SerializedName("video10secTracker")
    public List<String> video10SecTrackers = null;

    @Expose
    @SerializedName("video3secTracker")
    public List<String> video3SecTrackers = null;

    @Expose
    @SerializedName("videoCompleteTracker")
    public List<String> videoCompleteTrackers = null;

    @Expose
    @SerializedName("adsSettings")
    public String adsSettings;

    @Expose
    @SerializedName("landscapeVideo")
    public boolean landscapeVideo;

    @Expose
    @SerializedName("viewabilityTracker")
    public ViewabilityTracker viewabilityTracker = null;

    /**
     * Boxed so that a missing size stays null instead of becoming 0; writeValue and readValue
     * below keep that null across a parcel.
     */
    @Expose
    @SerializedName("adHeight")
    public Integer adHeight = null;

    @Expose
    @SerializedName("adWidth")
    public Integer adWidth = null;

    @Expose
    @SerializedName("carouselAdsInfo")
    public CarouselAdsInfoBean carouselAdsInfo;

    /**
     * Mirrors writeToParcel and starts with type, even though type is declared much later in the
     * class.
     */
    public AdDetail(Parcel in) {
        type = in.readString();
        title = in.readString();
        body = in.readString();
        advertiser = in.readString();
        adCopy = in.readString();
        icon = in.readString();
        // readSerializable uses Java serialization, so CallToAction, AdColors, ViewabilityTracker
        // and CarouselAdsInfoBean must be Serializable for these casts to work.
        cta = (CallToAction) in.readSerializable();
        // createStringArrayList returns null when writeStringList was given a null list, so a list
        // missing from the JSON stays null rather than empty.
        impressionTrackers = in.createStringArrayList();
        impressionTrackerJS = in.readString();
        store = in.readString();
        tag = in.readString();
        video = in.readString();
        videoVast = in.readString();
        cmsVideoId = in.readString();
        coverImage = in.readString();
        htmlAdUrl = in.readString();
        htmlAdContent = in.readString();
        adsSettings = in.readString();
        style = in.readString();
        colors = (AdColors) in.readSerializable();
        skipTime = in.readInt();
        autoCloseTime = in.readInt();
        expiryTime = in.readLong();
        // Each boolean travels as one byte, 1 for true and 0 for false; any nonzero byte reads
        // back as true.
        mute = in.readByte() != 0;
        houseAd = in.readByte() != 0;
        video10SecTrackers = in.createStringArrayList();
        video3SecTrackers = in.createStringArrayList();
        videoCompleteTrackers = in.createStringArrayList();
        landscapeVideo = in.readByte() != 0;
        viewabilityTracker = (ViewabilityTracker) in.readSerializable();
        // readValue follows the type tag that writeValue stored, so a null size comes back as
        // null.
        adHeight = (Integer) in.readValue(Integer.class.getClassLoader());
        adWidth = (Integer) in.readValue(Integer.class.getClassLoader());
        carouselAdsInfo = (CarouselAdsInfoBean) in.readSerializable();
    }

    /**
     * Lets Android rebuild an AdDetail, or an array of them, from a Parcel, as AdPayload does
     * through readParcelable.
     */
    public static final Creator<AdDetail> CREATOR = new Creator<AdDetail>() {
        @Override
        public AdDetail createFromParcel(Parcel in) {
            return new AdDetail(in);
        }

        @Override
        public AdDetail[] newArray(int size) {
            return new AdDetail[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order defines the parcel layout, and each line must match the read at the
        // same position in the Parcel constructor; for example, skipTime is written before
        // autoCloseTime and read back in that order.
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(body);
        dest.writeString(advertiser);
        dest.writeString(adCopy);
        dest.writeString(icon);
        dest.writeSerializable(cta);
        dest.writeStringList(impressionTrackers);
        dest.writeString(impressionTrackerJS);
        dest.writeString(store);
        dest.writeString(tag);
        dest.writeString(video);
        dest.writeString(videoVast);
        dest.writeString(cmsVideoId);
        dest.writeString(coverImage);
        dest.writeString(htmlAdUrl);
        dest.writeString(htmlAdContent);
        dest.writeString(adsSettings);
        dest.writeString(style);
        dest.writeSerializable(colors);
        dest.writeInt(skipTime);
        dest.writeInt(autoCloseTime);
        dest.writeLong(expiryTime);
        dest.writeByte((byte) (mute ? 1 : 0));
        dest.writeByte((byte) (houseAd ? 1 : 0));
        dest.writeStringList(video10SecTrackers);
        dest.writeStringList(video3SecTrackers);
        dest.writeStringList(videoCompleteTrackers);
        dest.writeByte((byte) (landscapeVideo ? 1 : 0));
        dest.writeSerializable(viewabilityTracker);
        // writeValue stores a type tag, so a null Integer is written as null rather than failing.
        dest.writeValue(adHeight);
        dest.writeValue(adWidth);
        dest.writeSerializable(carouselAdsInfo);
    }

}
