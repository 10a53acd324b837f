/*
 * Static holders for the app font resource id and its regular and bold typefaces.
 */
package app.ui;

import android.graphics.Typeface;

import app.res.FontIds;

public class FontHolder {

    public static int fontFamilyRes = FontIds.font_muli;

    public static Typeface typeface;

    public static Typeface boldTypeface;


}
