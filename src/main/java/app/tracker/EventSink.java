/*
 * Receives dispatched events; Tracker and its subclasses implement it.
 */
package app.tracker;

import app.event.Event;

public interface EventSink {
    void consume(Event event);
}
