/*
 * Keeps the app's current Theme, chosen by the "list.theme" preference. getTheme looks the name up
 * in themeClasses, calls that class's static getInstance by reflection and caches the result,
 * falling back to defaultTheme on any failure. The Params constructor first moves a flag from a
 * separate preferences file into list.theme, then reads the name and registers itself as a
 * preference listener. A later change to list.theme clears the old theme and the cache, so the
 * next getTheme call rebuilds it.
 */
package app.theme;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Il gestore del tema dell'app.
 */
public class ThemeManager implements SharedPreferences.OnSharedPreferenceChangeListener
{
    /**
     * Created on demand by getInstance when unset; that bare manager has no preferences or theme
     * classes.
     */
    public static ThemeManager instance;

    // --------------------------------------------------------------------------------------------

    public final Application application;
    public String themeName;
    public Theme currentTheme;
    /**
     * Maps each preference value to a theme class. Each class must declare a public static
     * no-argument getInstance that returns a Theme, and "skin_default" is the fallback entry.
     */
    public HashMap<String, Class<? extends Theme>> themeClasses;
    public SharedPreferences preferences;

    // --------------------------------------------------------------------------------------------

    public static int resolveColor(int colorId)
    {
        // Static shortcut used by BaseTheme.resolveColor; while defaultTheme is active, the id
        // comes back unchanged.
        return ThemeManager.getInstance().getTheme().mapColor(colorId);
    }

    // --------------------------------------------------------------------------------------------

    public static Theme defaultTheme = new Theme()
    {

        @Override
        public int getStyle()
        {
            return 0;
        }

        @Override
        public boolean isDark()
        {
            return true;
        }

        @Override
        public int getColor2(Context context, int colorResourceId)
        {
            Resources resources = context.getResources();
            return resources.getColor(colorResourceId);
        }

        @Override
        public void clear()
        {

        }

        @Override
        public int getTintColor(Context context, int colorId)
        {
            return colorId;
        }

        @Override
        public int mapColor(int colorId)
        {
            return colorId;
        }

        @Override
        public int resolveColor(Context context, int colorId)
        {
            return colorId;
        }
    };

    @Deprecated
    public boolean isDarkTheme()
    {
        // Decides by getStyle() == 1, not by isDark().
        return getTheme().getStyle() == 1;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key)
    {
        // The old theme's clear runs before the cache is nulled; reversing the two steps would
        // clear a freshly resolved theme instead.
        if ("list.theme".equals(key))
        {
            // Reads through this.preferences rather than the callback's argument.
            this.themeName = this.preferences.getString("list.theme", "white");
            this.getTheme().clear();
            this.currentTheme = null;
        }
    }

    public static ThemeManager getInstance()
    {
        if (instance != null)
            return instance;
        instance = new ThemeManager();
        // Presetting defaultTheme lets getTheme return without touching the null themeClasses map.
        instance.currentTheme = defaultTheme;
        return instance;
    }

    // --------------------------------------------------------------------------------------------

    public static class Params
    {
        public Application application;
        public HashMap<String, Class<? extends Theme>> themeClasses = new HashMap<>();
        public SharedPreferences preferences;
    }

    public ThemeManager()
    {
        this.application = null;
    }

    public ThemeManager(Params initParams)
    {

        this.application = initParams.application;
        this.preferences = initParams.preferences;
        this.themeClasses = initParams.themeClasses;

        {
            SharedPreferences manager = this.application.getSharedPreferences("mx_play_ad", Context.MODE_PRIVATE);
            // One-time migration: an empty stored value selects "white" and any other value
            // selects "dark_navy2". The key is then removed so later launches skip this step.
            if (manager.contains("key_online_theme"))
            {
                if (TextUtils.isEmpty(manager.getString("key_online_theme", "")))
                {
                    this.preferences.edit().putString("list.theme", "white").apply();
                }
                else
                {
                    this.preferences.edit().putString("list.theme", "dark_navy2").apply();
                }
                manager.edit().remove("key_online_theme").apply();
            }
        }
        // apply updates the in-memory values at once, so this read already sees the migrated name.
        this.themeName = this.preferences.getString("list.theme", "white");

        // Registered after the migration, so the listener covers later changes to list.theme.
        this.preferences.registerOnSharedPreferenceChangeListener(this);
    }

    public final Theme getTheme()
    {
        if (currentTheme != null)
            return currentTheme;
        try
        {
            // An empty or null name means "white"; an unknown name falls back to "skin_default".
            Class<? extends Theme> clazz = this.themeClasses.get(TextUtils.isEmpty(themeName) ? "white" : this.themeName);
            if (clazz == null)
                clazz = this.themeClasses.get("skin_default");

            // If neither entry exists, clazz is null and getMethod throws into the catch. Any
            // failure here, including a missing method or a non-Theme result, gives defaultTheme.
            Method getInstance = clazz.getMethod("getInstance");
            // getInstance is static, so the receiver passed to invoke is ignored.
            currentTheme = (Theme) getInstance.invoke(clazz);
        }
        catch (Exception exception)
        {
            // defaultTheme is cached too, so resolution is not retried until list.theme changes.
            currentTheme = defaultTheme;
        }

        return currentTheme;
    }
}
