/*
 * Base Theme whose colour methods pass through mapColor, an identity hook for subclasses to
 * override. getColor2 loads the mapped resource colour, and getTintColor returns the mapped id.
 * resolveColor ignores the context and asks ThemeManager's current theme, not this one. getStyle
 * is left to subclasses.
 */
package app.theme;

import android.content.Context;
import android.content.res.Resources;

public abstract class BaseTheme implements Theme
{
    @Override
    public int resolveColor(Context context, int colorId)
    {
        return ThemeManager.resolveColor(colorId);
    }

    @Override
    public int getColor2(Context context, int colorResourceId)
    {
        colorResourceId = this.mapColor(colorResourceId);
        Resources resources = context.getResources();
        return resources.getColor(colorResourceId);
    }

    @Override
    public int getTintColor(Context context, int colorId)
    {
        return this.mapColor(colorId);
    }

    @Override
    public int mapColor(int colorId)
    {
        return colorId;
    }

    @Override
    public boolean isDark()
    {
        return false;
    }

    @Override
    public void clear()
    {

    }
}
