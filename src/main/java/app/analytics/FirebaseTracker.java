/*
 * Turns an accepted event into an Android Bundle and logs it to Firebase Analytics under the
 * event's name. consume applies the inherited filter first. It then merges parameters through
 * buildParams and copies each non-null value into the bundle by its runtime type, cutting keys to
 * 40 and strings to 100 characters. When CrashReporter.debug is set, extra checks run first and
 * drop the whole event for a bad name, too many keys, a reserved key prefix, an unsupported value
 * type or a non-numeric "value" parameter. The disabled flag lets all of this run but skips the
 * final logEvent call.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.event.Event;
import app.report.CrashReporter;
import app.report.Enricher;
import app.report.ExtrasProvider;
import app.tracker.Tracker;

import java.util.Map;
import java.util.Set;

public class FirebaseTracker extends Tracker {
    public final FirebaseAnalytics analytics;
    /**
     * When true, consume still builds and checks the bundle, but never hands it to Firebase.
     */
    public final boolean disabled;

    /**
     * Adds the parameter mapper, the default-extras source and the Android context to the filter
     * and disabled flag inherited from TrackerBuilder; the constructor reads all of them once.
     */
    public static class FirebaseBuilder extends TrackerBuilder {
        public Enricher mapper;
        public ExtrasProvider defaults;
        public Context context;
    }
    /**
     * Builder values are copied at construction, so later reassigning the builder's fields does
     * not affect this tracker.
     */
    public FirebaseTracker(final FirebaseBuilder builder) {
        super(builder.mapper, builder.defaults, builder.filter);
        disabled = builder.disabled;
        analytics = FirebaseAnalytics.getInstance(builder.context);
    }

    @Override
    public void consume(Event event) {
        // Filtered events return here before any parameter work or Firebase call.
        if ( !accepts(event) )
            return;

        // Read once, so every debug check in this call sees the same setting even if the static
        // flag changes mid-call.
        final boolean debug = CrashReporter.debug;
        if ( debug ) {
            // In debug mode a name longer than 40 characters drops the event; outside debug the
            // name is passed to Firebase unchanged.
            if ( event.getName().length() > 40 ) {
                event.getName();
                return;
            }
            // Event names must start with a letter.
            char c = event.getName().charAt(0);
            // Only ASCII letters pass, so names such as "1st_open" or "_x" are dropped; an empty
            // name already throws StringIndexOutOfBoundsException from charAt(0) before this test.
            if ( (c < 'a' || c > 'z') && (c < 'A' || c > 'Z') ) {
                event.getName();
                return;
            }
        }

        // Defaults are overlaid with the event's params and then passed through the mapper; a null
        // result skips the loop, and an empty bundle is logged.
        final Map<String, Object> map = buildParams(event);

        Bundle bundle = new Bundle();

        if ( map != null ) {
            final Set<String> keys = map.keySet();
            if ( debug ) {
                // More than 50 keys drops the event in debug mode; the count includes keys whose
                // values are null.
                if ( keys.size() > 50 ) {
                    event.getName();
                    return;
                }
                if ( keys.size() > 25 )
                    event.getName();
            }
            // Because keys are cut to 40 characters below, two keys that share their first 40
            // characters end up as one bundle entry, and the one visited last in map order wins.
            for ( String key : keys ) {
                Object value = map.get(key);
                // Null values are skipped, so they never reach the type checks or the bundle.
                if ( null == value )
                    continue;

                if ( debug ) {
                    boolean isString = value instanceof String;
                    // In debug mode only scalar String, Integer, Long, Float, Double and Boolean
                    // values pass; any other type, arrays included, drops the whole event rather
                    // than just this key, so the array branches below run only when debug is off.
                    if ( !isString && !(value instanceof Integer) && !(value instanceof Long) && !(value instanceof Float) && !(value instanceof Double) && !(value instanceof Boolean) ) {
                        event.getName();
                        value.toString();
                        return;
                    }
                    // A key with this prefix also drops the whole event, not only the entry, and
                    // entries already put into the bundle are discarded with it.
                    if ( key.startsWith("firebase_") ) {
                        return;
                    }
                    key.length();
                    if ( isString ) {
                        String s = (String)value;
                        if ( s.length() > 100 )
                            new StringBuilder("Firebase event string parameter value should be in 100 characters.").append(event.getName()).append(" : ").append(key).append(" : ").append(value).toString();
                    }
                }

                // Applies in every mode; for example, a 45-character key keeps its first 40
                // characters.
                if ( key.length() > 40 )
                    key = key.substring(0, 40);

                // A 150-character string keeps its first 100 characters; the debug block above
                // does not shorten anything.
                if ( value instanceof String ) {
                    final String s = (String)value;
                    if ( s.length() > 100 )
                        value = s.substring(0, 100);
                }

                // convert boolean to String.
                if ( value instanceof Boolean ) {
                    value = value.toString();
                }

                if ( null == value )
                    continue;

                // Integer and Short are widened into long entries and Float into a double entry,
                // so 0.1f arrives as about 0.10000000149 rather than 0.1.
                if ( value instanceof Integer )
                    bundle.putLong(key, ((Integer) value).intValue());
                else if ( value instanceof Float )
                    bundle.putDouble(key, ((Float) value).floatValue());
                else if ( value instanceof Double )
                    bundle.putDouble(key, ((Double) value).doubleValue());
                else if ( value instanceof Long )
                    bundle.putLong(key, ((Long) value).longValue());
                else if ( value instanceof Short )
                    bundle.putLong(key, ((Short) value).shortValue());
                else if ( value instanceof String )
                    bundle.putString(key, (String) value);
                else if ( value instanceof CharSequence )
                    bundle.putCharSequence(key, (CharSequence) value);
                else if ( value instanceof Boolean )
                    bundle.putBoolean(key, ((Boolean) value).booleanValue());

                else if ( value instanceof Integer[] ) {
                    // Each boxed element is unboxed into a primitive array, so a null element
                    // throws NullPointerException during the copy.
                    Integer[] a = (Integer[]) value;
                    int len = a.length;
                    int[] buffer = new int[len];
                    for ( int i = 0 ; i < len ; ++i )
                        buffer[i] = a[i];
                    bundle.putIntArray(key, buffer);
                }
                else if ( value instanceof Float[] ) {
                    Float[] a = (Float[]) value;
                    int len = a.length;
                    float[] buffer = new float[len];
                    for ( int i = 0 ; i < len ; ++i )
                        buffer[i] = a[i];
                    bundle.putFloatArray(key, buffer);
                }
                else if ( value instanceof Double[] ) {
                    Double[] a = (Double[]) value;
                    int len = a.length;
                    double[] buffer = new double[len];
                    for ( int i = 0 ; i < len ; ++i )
                        buffer[i] = a[i];
                    bundle.putDoubleArray(key, buffer);
                }
                else if ( value instanceof Long[] ) {
                    Long[] a = (Long[]) value;
                    int len = a.length;
                    long[] buffer = new long[len];
                    for ( int i = 0 ; i < len ; ++i )
                        buffer[i] = a[i];
                    bundle.putLongArray(key, buffer);
                }
                else if ( value instanceof Short[] ) {
                    Short[] a = (Short[]) value;
                    int len = a.length;
                    short[] buffer = new short[len];
                    for ( int i = 0 ; i < len ; ++i )
                        buffer[i] = a[i];
                    bundle.putShortArray(key, buffer);
                }
                else if ( value instanceof String[] ) {
                    // String and CharSequence arrays are stored as they are, without the
                    // 100-character cut applied to single strings.
                    bundle.putStringArray(key, (String[]) value);
                }
                else if ( value instanceof CharSequence[] ) {
                    bundle.putCharSequenceArray(key, (CharSequence[]) value);
                }
                else if ( value instanceof Boolean[] ) {
                    Boolean[] a = (Boolean[]) value;
                    int len = a.length;
                    boolean[] buffer = new boolean[len];
                    for ( int i = 0 ; i < len ; ++i )
                        buffer[i] = a[i];
                    bundle.putBooleanArray(key, buffer);
                }
                else {
                    // Outside debug, any other type, such as a List or Map, aborts consume with
                    // this exception, and nothing is logged.
                    throw new RuntimeException(value.getClass().getSimpleName() +" is not supported.");
                }
            }

            // Runs after the bundle is built. A "value" parameter must be Integer, Float, Double
            // or Long, so a String "12" or a Boolean passes the scalar check above but drops the
            // event here.
            if ( debug ) {
                Object value = map.get("value");
                if ( value != null ) {
                    if ( !(value instanceof Integer) && !(value instanceof Float) && !(value instanceof Double) && !(value instanceof Long) ) {
                        event.getName();
                        value.toString();
                        return;
                    }
                }
            }
        }
        // The bundle is fully built even when disabled, so the unsupported-type exception is still
        // thrown.
        if ( !disabled )
            analytics.logEvent(event.getName(), bundle);
    }
}
