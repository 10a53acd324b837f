/*
 * A theme whose mapColor shifts an id down by one when it falls in the color, drawable or style
 * range. The range bounds are read by reflection from the app's R2 class; getIdOffset reports 1.
 * The bounds are static and load once, when the class initializes, which needs AppContext.context
 * to be set first.
 */
package app.core;

import app.theme.BaseTheme;
import app.ui.AppContext;

import java.lang.reflect.Field;

/**
 * 资源 ID 映射
 */
public class ResourceIds extends BaseTheme {

    public static int colorStart;
    public static int colorEnd;
    public static int drawableStart;
    public static int drawableEnd;
    public static int styleStart;
    public static int styleEnd;

    static {
        // Every getField call comes before any assignment, so a missing class or field leaves all
        // six bounds at 0. Then only id 0 falls in a range, and it maps to -1.
        try {
            final Class rClz = Class.forName(AppContext.context.getPackageName() + ".R2");

            final Field colorStartField = rClz.getField("colorStart");
            final Field colorEndField = rClz.getField("colorEnd");

            final Field mipmapStartField = rClz.getField("drawableStart");
            final Field mipmapEndField = rClz.getField("drawableEnd");

            final Field styleStartField = rClz.getField("styleStart");
            final Field styleEndField = rClz.getField("styleEnd");

            colorStart = colorStartField.getInt(null);
            colorEnd = colorEndField.getInt(null);

            drawableStart = mipmapStartField.getInt(null);
            drawableEnd = mipmapEndField.getInt(null);

            styleStart = styleStartField.getInt(null);
            styleEnd = styleEndField.getInt(null);

        } catch (Exception ignored) {

        }
    }

    /**
     * The instance is created when getInstance first touches this holder class.
     */
    public static class ResourceIdsHolder {

        public static ResourceIds instance = new ResourceIds();

    }

    public static ResourceIds getInstance() {
        return ResourceIdsHolder.instance;
    }

    @Override
    public int mapColor(int colorName) {
        // Bounds are inclusive. With colorStart 100 and colorEnd 200, id 150 maps to 149 and id
        // 201 is returned unchanged, unless it lies in another range.
        if ((colorName >= colorStart && colorName <= colorEnd) || (colorName >= drawableStart && colorName <= drawableEnd)
                || (colorName >= styleStart && colorName <= styleEnd)) {
            return --colorName;
        }
        return colorName;
    }

    @Override
    public int getStyle() {
        return 0;
    }

    public int getIdOffset() {
        return 1;
    }


}
