/*
 * Decides whether and how an event reaches a given sink during dispatch.
 */
package app.listener;

import app.event.Event;
import app.tracker.EventSink;

public interface Interceptor {
    void intercept(final Event event, final EventSink sink);
}
