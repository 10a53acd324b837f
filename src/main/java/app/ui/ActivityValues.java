/*
 * Static store that maps activities to integers in a weak-keyed map, so an entry drops out once
 * its activity is otherwise unreachable.
 */
package app.ui;

import android.app.Activity;

import java.util.WeakHashMap;

public final class ActivityValues {

    public static final WeakHashMap<Activity, Integer> activityValues = new WeakHashMap<Activity, Integer>();

    public static int counterB;

    public static int counterC;

    public static void putActivityValue(Activity activity, int value) {
        activityValues.put(activity, value);
    }

}
