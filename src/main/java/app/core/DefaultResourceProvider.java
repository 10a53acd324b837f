/*
 * A singleton theme that passes resources through unchanged. Ids are returned as given and colors
 * are read straight from resources. It reports a dark theme with style 0 and an id offset of 0.
 */
package app.core;

import android.content.Context;

import app.theme.BaseTheme;

public class DefaultResourceProvider extends BaseTheme {

    /**
     * The instance is created when getInstance first touches this holder class.
     */
    public static class DefaultResourceProviderHolder {
        public static DefaultResourceProvider instance = new DefaultResourceProvider();
    }

    public static DefaultResourceProvider getInstance() {
        return DefaultResourceProviderHolder.instance;
    }



    @Override
    public int getColor2(Context context, int rid) {
        return context.getResources().getColor(rid);
    }


    @Override
    public int resolveColor(Context context, int pid) {
        // Identity mapping: the id passed in is returned as the color.
        return pid;
    }

    @Override
    public void clear() {

    }

    @Override
    public boolean isDark() {
        return true;
    }

    @Override
    public int getTintColor(Context context, int rid) {
        return rid;
    }

    @Override
    public int getStyle() {
        return 0;
    }

    public int getIdOffset() {
        return 0;
    }

}
