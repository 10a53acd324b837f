/*
 * Contract for a named event that routes itself to an EventSink.
 */
package app.event;

import app.tracker.EventSink;

import java.util.Map;

public interface Event {
    String getName();
    void dispatch(EventSink sink);
    Map<String, Object> getParams();
}
