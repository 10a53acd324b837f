/*
 * Holds an entry's title resource, its icon resource (a non-positive value means none) and a type
 * code.
 */
package app.ui.util;

public class NavigationItem {
    public int titleRes;
    public int iconRes;
    public int type;

    public NavigationItem(int titleRes, int iconRes, int type) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.type = type;
    }
}
