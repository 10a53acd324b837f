/*
 * Callbacks that a LifecycleHost layout calls after its own window attach and detach handling.
 */
package app.widget.lifecycle;

public interface LifecycleListener {
    void onAttachedToWindow();
    void onDetachedFromWindow();
}
