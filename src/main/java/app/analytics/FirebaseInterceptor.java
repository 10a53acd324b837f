/*
 * Forwards an event to the given sink only when that sink is a FirebaseTracker, so other sinks
 * skip events that carry this interceptor.
 */
package app.analytics;

import app.event.Event;
import app.listener.Interceptor;
import app.tracker.EventSink;

public final class FirebaseInterceptor implements Interceptor {
    @Override
    public void intercept(Event event, EventSink sink) {
        if ( sink instanceof FirebaseTracker ) {
            sink.consume(event);
        }
    }
}
