package app.analytics;

import app.event.Event;
import app.listener.Interceptor;
import app.tracker.EventSink;

/**
 * Constants of the screens' analytics events.
 */
public final class AnalyticsConstants {
    /**
     * The interceptor of the screens' events: every sink receives them.
     */
    public static final Interceptor defaultTracker = new Interceptor() {
        @Override
        public void intercept(Event event, EventSink sink) {
            sink.consume(event);
        }
    };

    /**
     * The same interceptor, under the names other screens use.
     */
    public static final Interceptor SOURCE = defaultTracker;

    public static final Interceptor defaultParams = defaultTracker;

    public static final Interceptor CATEGORY = defaultTracker;

    public static final Interceptor DEFAULT_PARAMS = defaultTracker;
}
