/*
 * Empty tag interface; the node, label and selection models all implement it.
 */
package e.d.u.a.files.model;

public interface FileMarker {
}
