/*
 * Declares an interface with no methods, usable only as a type.
 */
package e.d.u.a.ui;

public interface EmptyCallback {
}
