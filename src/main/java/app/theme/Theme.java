package app.theme;

import android.content.Context;

/**
 * Il tema dell'app.
 */

public interface Theme 
{
    
    /**
     * ThemeManager.isDarkTheme treats a style of 1 as dark.
     */
    int getStyle();
    boolean isDark();
    int getColor2(Context context, int colorResourceId);
    int getTintColor(Context context, int colorId);
    int resolveColor(Context context, int colorId);
    /**
     * Returns the color id this theme uses in place of colorId.
     */
    int mapColor(int colorId);
    void clear();
    /**
     * The style under the names the screens read it by: 1 is the dark style.
     */
    default int getType() { return getStyle(); }
    default int getMode() { return getStyle(); }
    /**
     * The resolved colour of this theme's colour for colorId.
     */
    default int getColor(Context context, int colorId) { return getColor2(context, mapColor(colorId)); }
    /**
     * The resource id this theme uses in place of a colour or drawable id.
     */
    default int getColorResId(Context context, int colorId) { return mapColor(colorId); }
    default int getDrawableResId(Context context, int drawableId) { return mapColor(drawableId); }
}
