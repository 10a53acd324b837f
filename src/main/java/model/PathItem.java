package model;

/**
 * One step of the file manager's breadcrumb: a folder's path, and whether it is the one shown.
 */
public class PathItem {
    public final String path;
    public boolean selected;

    public PathItem(String path) {
        this.path = path;
    }
}
