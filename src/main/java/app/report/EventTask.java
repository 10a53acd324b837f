/*
 * Builds a BasicEvent from a name and an Interceptor source and lets an optional Preprocessor edit
 * its params. Then, holding CrashReporter.LOCK, it parks the event in pendingEvents if no instance
 * exists yet, or dispatches it at once.
 */
package app.report;

import app.event.BasicEvent;
import app.event.Event;
import app.listener.Interceptor;

/**
 * Aggiunge un evento con proprietà aggiuntive
 * create dal processore.
 */
public final class EventTask implements Runnable
{

    public final String name;
    public final Interceptor source;
    public final Preprocessor processor;
    
    public EventTask(String name, Interceptor source, Preprocessor processor)
    {
        this.name = name;
        this.source = source;
        this.processor = processor;
    }
    
    @Override
    public void run()
    {
        Event event = new BasicEvent(this.name, this.source);
        synchronized (CrashReporter.LOCK)
        {
            // Skipped when either the processor or the params map is null; the event is still
            // parked or sent.
            if (this.processor != null && event.getParams() != null)
                this.processor.preprocess(event, event.getParams());
            
            CrashReporter instance = CrashReporter.getInstance();
            if (instance == null)
            {
                CrashReporter.pendingEvents.add(event);
            }
            else
            {
                CrashReporter.dispatch(instance, event);
            }
        }
    }
    
}
