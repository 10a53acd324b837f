/*
 * Drains the work parked before CrashReporter.initialize. Holding LOCK, it passes each pending
 * error to the reporter's handler with the debug flag, then sends each pending event through
 * dispatch, and clears each list after its loop.
 */
package app.report;

import app.event.Event;

/**
 * Elabora gli errori e gli eventi in sospeso.
 */
public class PendingFlusher implements Runnable
{

    public final CrashReporter reporter;
    
    public PendingFlusher(CrashReporter instance)
    {
        this.reporter = instance;
    }
    
    @Override
    public void run()
    {
        synchronized (CrashReporter.LOCK)
        {
            for (Throwable error : CrashReporter.pendingErrors)
            {
                try
                {
                    // A throwing handler is printed so the remaining errors are still handled.
                    this.reporter.errorHandler.handle(error, CrashReporter.debug);
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }
            }
            // Clearing after the loop, not during it, avoids modifying the list while iterating
            // over it.
            CrashReporter.pendingErrors.clear();
            
            for (Event event : CrashReporter.pendingEvents)
            {
                CrashReporter.dispatch(this.reporter, event);
            }
            CrashReporter.pendingEvents.clear();
        }
    }

}
