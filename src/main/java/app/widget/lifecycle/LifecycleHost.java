/*
 * Lets callers register a LifecycleListener with a layout that reports window attach and detach.
 */
package app.widget.lifecycle;

public interface LifecycleHost {

    void addLifecycleListener(LifecycleListener callback);
}
