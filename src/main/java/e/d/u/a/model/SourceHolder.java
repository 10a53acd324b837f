/*
 * Holds one FileNode in a public final field fixed at construction.
 */
package e.d.u.a.model;

import app.files.FileNode;

public class SourceHolder {
    public SourceHolder(FileNode source) {
        this.source = source;
    }
    public final FileNode source;
}
