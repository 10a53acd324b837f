/*
 * Runnable queued by CrashReporter.submit. Holding CrashReporter.LOCK, it merges the provider's
 * extras into the event's params, then dispatches the event or, with no instance yet, parks it in
 * pendingEvents.
 */
package app.report;

import java.util.Map;

import app.event.Event;

/**
 * Aggiunge uno stack di valori aggiuntivi
 * a un evento.
 */
public final class ExtrasTask implements Runnable
{
    
    public final Event event;
    public final ExtrasProvider extras;
    
    public ExtrasTask(Event event, ExtrasProvider provider)
    {
        this.event = event;
        this.extras = provider;
    }
    
    @Override
    public void run()
    {
        synchronized (CrashReporter.LOCK)
        {
            // The merge is skipped when the event, provider or params is null, or when the extras
            // are empty; submit passes a null provider, so its events skip the merge.
            if (this.event != null && this.extras != null && this.event.getParams() != null)
            {
                Map<String, Object> extras = this.extras.getExtras(this.event);
                if (extras != null && !extras.isEmpty())
                    this.event.getParams().putAll(extras);
            }
            
            CrashReporter instance = CrashReporter.getInstance();
            if (instance == null)
            {
                this.event.getName();
                // Parked events still get defaultExtras later, since PendingFlusher sends them
                // through dispatch.
                CrashReporter.pendingEvents.add(this.event);
            }
            else
            {
                CrashReporter.dispatch(instance, this.event);
            }
        }
    }
    
}
