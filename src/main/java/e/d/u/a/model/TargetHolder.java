/*
 * Holds one FileInfo in a public final field fixed at construction.
 */
package e.d.u.a.model;

import e.d.u.a.files.model.FileInfo;

public class TargetHolder {
    public TargetHolder(FileInfo target) {
        this.target = target;
    }
    public final FileInfo target;
}
