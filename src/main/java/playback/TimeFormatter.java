package playback;

import android.content.Context;

import java.util.Formatter;

/**
 * screen.TimeFormatter under the name that LocalPlayerView creates it by.
 */
public class TimeFormatter extends screen.TimeFormatter {

    public TimeFormatter(Context context, StringBuilder builder, Formatter formatter) {
        super(context, builder, formatter);
    }
}
