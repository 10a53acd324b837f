/*
 * Declares no members; implementing it only tags a type.
 */
package app.hotspot.connect;

public interface PendingMarker {
}
