/*
 * A static start time that stays 0 until some caller assigns it.
 */
package app.core;

public class TimeHolder {
    public static long startTime;
}
