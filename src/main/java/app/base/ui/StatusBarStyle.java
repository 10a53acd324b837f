package app.base.ui;

/**
 * The themed status bar colour, read once from the style.
 */
public class StatusBarStyle {
    public boolean loaded;
    public int color;
}
