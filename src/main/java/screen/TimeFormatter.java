/*
 * Formats millisecond values as [h:]mm:ss using ExoPlayer's Util.getStringForTime, writing into
 * the builder and formatter supplied at construction. Both methods format the same way. The
 * builder is reset and reused on every call, so one instance should serve one thread at a time.
 */
package screen;

import android.content.Context;

import com.google.android.exoplayer2.util.Util;

import java.util.Formatter;

/**
 * Formats the player's position and duration as [h:]mm:ss through a shared builder and formatter.
 */
public class TimeFormatter {
    public final Context context;
    public final StringBuilder builder;
    public final Formatter formatter;

    public TimeFormatter(Context context, StringBuilder builder, Formatter formatter) {
        this.context = context;
        this.builder = builder;
        this.formatter = formatter;
    }

    public String formatDuration(long durationMs) {
        // For example, 3,725,000 ms gives 1:02:05, while 65,000 ms has no hours and gives 01:05.
        return Util.getStringForTime(builder, formatter, durationMs);
    }

    public String formatPosition(long positionMs) {
        return Util.getStringForTime(builder, formatter, positionMs);
    }
}
