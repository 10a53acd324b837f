/*
 * Declares an empty interface that only extends Serializable, adding no methods.
 */
package e.d.u.a.ui;

import java.io.Serializable;

public interface SerializableMarker extends Serializable {}
