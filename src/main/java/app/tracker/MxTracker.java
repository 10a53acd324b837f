/*
 * Wraps an accepted event's name and merged parameters in a TrackingMessage. With
 * CrashReporter.debug on, each non-null parameter must be an Integer, Long, Float, Double, String
 * or Boolean. Any other type makes consume throw a RuntimeException naming the event, key and
 * value, whereas FirebaseTracker quietly drops such events.
 */
package app.tracker;

import com.torvonex.tracking.tracker.mx.bean.TrackingMessage;

import app.event.Event;
import app.report.CrashReporter;

import java.util.Map;

public class MxTracker extends Tracker {
    /**
     * With a null filter, accepts passes every event.
     */
    protected MxTracker() {
        super(null, null, null);
    }

    @Override
    public void consume(Event event) {
        if ( !accepts(event) )
            return;

        TrackingMessage msg = new TrackingMessage(event.getName());
        final Map<String, Object> map = buildParams(event);
        msg.params = map;

        if ( CrashReporter.debug && null != map ) {
            for ( final String key : map.keySet() ) {
                Object value = msg.params.get(key);
                if ( null == value )
                    continue;
                if ( !(value instanceof Integer) && !(value instanceof Long) && !(value instanceof Float) && !(value instanceof Double) && !(value instanceof String) && !(value instanceof Boolean) ) {
                    throw new RuntimeException(new StringBuilder("MXTracker only support Integer, Long, Double, String, Boolean types.").append(event.getName()).append(" : ").append(key).append(" : ").append(value.toString()).toString());
                }
            }
        }

        throw null;
    }
}
