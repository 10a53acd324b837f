/*
 * Receives reported errors; CrashReporter passes its debug flag as crash.
 */
package app.report;

public interface ErrorHandler
{
    void handle(Throwable throwable, boolean crash);
}
