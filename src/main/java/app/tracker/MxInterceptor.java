/*
 * Forwards an event only to MxTracker sinks, so other sinks ignore events that carry it.
 */
package app.tracker;

import app.event.Event;
import app.listener.Interceptor;

public final class MxInterceptor implements Interceptor {
    @Override
    public void intercept(Event event, EventSink sink) {
        if ( sink instanceof MxTracker ) {
            sink.consume(event);
        }
    }
}
