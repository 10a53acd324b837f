package app.ui;

import android.app.Activity;
import android.content.res.Resources;

/**
 * The resources of an activity under the locale that AppContext.locale names: the resources built
 * for that locale, with the activity's own resources kept as base.
 */
public class LocalizedResources extends Resources {
    public final Activity activity;
    public final Resources base;

    @SuppressWarnings("deprecation")
    public LocalizedResources(Activity activity, Resources localized, Resources base) {
        super(localized.getAssets(), localized.getDisplayMetrics(), localized.getConfiguration());
        this.activity = activity;
        this.base = base;
    }
}
