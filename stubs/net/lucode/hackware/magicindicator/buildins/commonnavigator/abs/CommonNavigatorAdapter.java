// Stand-in for MagicIndicator's CommonNavigatorAdapter (net.lucode.hackware.magicindicator, not
// served by Maven Central): the tabs' count and a title view per tab.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;
import android.view.View;

public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    public abstract View getTitleView(Context context, int index);
}
