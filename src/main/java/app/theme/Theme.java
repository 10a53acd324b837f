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
}
