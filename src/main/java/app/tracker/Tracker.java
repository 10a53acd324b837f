/*
 * Base class for analytics sinks. accepts applies the optional filter, and buildParams merges the
 * default extras with the event's own parameters before the mapper rewrites them. Subclasses call
 * accepts and then buildParams from consume.
 */
package app.tracker;

import app.event.Event;
import app.report.CrashReporter;
import app.report.Enricher;
import app.report.ExtrasProvider;
import app.report.Filter;

import java.util.HashMap;
import java.util.Map;

public abstract class Tracker implements EventSink {
    public Enricher mapper;
    public ExtrasProvider defaults;
    public Filter filter;

    public Tracker(final Enricher mapper, final ExtrasProvider extras, final Filter f) {
        this.mapper = mapper;
        defaults = extras;
        filter = f;
    }

    public Map<String, Object> buildParams(final Event event) {
        // Event params overwrite defaults on equal keys, so defaults {a=1, b=2} with params {b=3}
        // give {a=1, b=3} before enrich; defaults and mapper must be non-null.
        final HashMap<String, Object> map = new HashMap<>(defaults.getExtras(event));
        map.putAll(event.getParams());
        return mapper.enrich(event, map);
    }

    public boolean accepts(final Event event) {
        // A null filter accepts every event.
        if ( filter != null && !filter.accept(event) ) {
            if ( CrashReporter.debug ) {
                getClass().getSimpleName();
                event.getName();
            }
            return false;
        }
        return true;
    }

    public abstract static class TrackerBuilder
    {
        public boolean disabled;
        public Filter filter;
    }
}
