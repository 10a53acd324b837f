/*
 * Holds a public, reassignable list of path strings, stored as passed.
 */
package e.d.u.a.ui;

import java.util.List;

public class PathList {
    public PathList(List<String> paths) {
        this.paths = paths;
    }
    public List<String> paths;
}
