/*
 * An empty interface that declares no methods or constants.
 */
package app.hotspot.connect;

public interface TransferMarker {
}
