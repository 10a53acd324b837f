/*
 * Launches the lead-gen activity and supplies the advertising id that the activity adds to the
 * form URL. A single instance, created on first use, caches the id after a lookup. The lookup
 * prefers the Play services advertising id and falls back to a cached config value. start runs
 * that lookup on a background executor right after launching the activity.
 */
package com.torvitec.monetize.mxads.leadgen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.ui.AppContext;

import util.ActivityLauncher;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.torvonex.videoplayer.share.R;

import sort.SortType;
import config.CachedConfig;

public class LeadGenManager {

    /**
     * Intent extra keys read by LeadGenActivity; AD_ID is different, being the query parameter
     * name added to the form URL.
     */
    public static final String KEY_URL = "lead_gen_url";
    public static final String NO_NETWORK_LAYOUT = "no_network_layout";
    public static final String THEME_ID = "theme_id";
    public static final String AD_ID = "adId";

    private static LeadGenManager instance;
    private String advertiserId;

    public static LeadGenManager getInstance() {
        if (instance == null)
            instance = new LeadGenManager();
        return instance;
    }

    /**
     * Returns the cached id when it is non-empty. If the Play services lookup fails for any
     * reason, it falls back to CachedConfig.instance.advertisingId, and the result can still be
     * null. An empty result is not treated as cached, so the next call looks it up again.
     */
    public String getAdvertiserId() {
        if (!TextUtils.isEmpty(advertiserId))
            return advertiserId;

        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(AppContext.getContext());
            advertiserId = info.getId();
        } catch (Exception e) {
            CachedConfig cachedConfig = CachedConfig.instance;
            if (cachedConfig != null){
                advertiserId = cachedConfig.advertisingId;
            }
            SortType.SortTypeValue sortTypeValue = SortType.DEFAULT;
        }
        return advertiserId;
    }

    public void fetchAdvertisingId(){
        // Runs the lookup off the calling thread so that later getAdvertiserId calls can return
        // the cached value.
        ActivityLauncher.getExecutor().execute(() -> getAdvertiserId());
    }

    public void start(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, LeadGenActivity.class);
        // The bundle has to carry the extras keyed above, at least KEY_URL, or the activity loads
        // nothing.
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_bottom_in,
                R.anim.slide_bottom_out);
        fetchAdvertisingId();
    }

}
