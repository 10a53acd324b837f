/*
 * A named event with a mutable parameter map that callers fill before dispatch. dispatch gives the
 * event to its interceptor when one is set, which decides whether the sink consumes it; otherwise
 * the event goes straight to the sink.
 */
package app.event;

import app.listener.Interceptor;
import app.tracker.EventSink;

import java.util.HashMap;
import java.util.Map;

public class BasicEvent implements Event {
    public final Map<String, Object> params;
    public final Interceptor interceptor;
    public final String name;

    public BasicEvent(final String name, final Interceptor i) {
        this.name = name;
        // getParams returns this same map, so callers add parameters into it directly.
        params = new HashMap<>(32);
        interceptor = i;
    }

    @Override
    public void dispatch(final EventSink sink) {
        if ( interceptor != null ) {
            interceptor.intercept(this, sink);
        }
        else {
            sink.consume(this);
        }
    }

    @Override
    public Map<String, Object> getParams() {
        return params;
    }

    @Override
    public String getName() {
        return name;
    }
}
