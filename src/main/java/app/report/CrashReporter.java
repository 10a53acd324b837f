/*
 * Collects analytics events and errors and delivers them to sinks built from a Config, running the
 * work one task at a time through a SerialExecutor. submit and report only enqueue tasks. Those
 * tasks hold LOCK and either park their item in pendingEvents or pendingErrors while no instance
 * exists, or hand it on at once. initialize creates the instance and queues a PendingFlusher
 * behind any earlier tasks to drain what was parked. dispatch merges defaultExtras into each
 * event's params and sends the event to every sink, feeding sink failures back through report.
 */
package app.report;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

import app.analytics.FirebaseTracker;
import app.event.Event;
import app.tracker.EventSink;
import app.tracker.Tracker.TrackerBuilder;

/**
 * Gestisce la registrazione degli eventi e la comunicazione
 * con le applicazioni di analisi.
 */
public class CrashReporter
{
    /**
     * Shared monitor for the pending lists and for the instance check made by each queued task,
     * including EventTask, ExtrasTask and PendingFlusher.
     */
    public static final Object LOCK = new Object();
    /**
     * Passed to ErrorHandler.handle as its crash flag.
     */
    public static boolean debug;
    /**
     * Provider whose extras dispatch merges into every event just before it reaches the sinks.
     */
    public static ExtrasProvider defaultExtras = ExtrasProvider.EMPTY;
    
    /**
     * Constructor input; each entry in reporters must be a FirebaseTracker.FirebaseBuilder.
     */
    public static class Config
    {
        public ErrorHandler errorHandler;
        public List<TrackerBuilder> reporters = new ArrayList<>(4);
    }
    
    // -------------------------------------------------------------------------------
    // - Stato
    
    public volatile static CrashReporter instance;
    /**
     * Touched only under LOCK in this code; PendingFlusher empties both lists after delivering
     * their contents.
     */
    public static LinkedList<Throwable> pendingErrors = new LinkedList<>();
    public static LinkedList<Event> pendingEvents = new LinkedList<>();
    /**
     * isInitialized is true only once this is non-null; until then submit and report drop their
     * input.
     */
    public static SerialExecutor executor;
    public ErrorHandler errorHandler;
    public List<EventSink> reporters;
    
    
    public CrashReporter(Config config)
    {
        
        // Copies the configured handler and tests it in one step; a null handler is replaced by
        // one that prints the stack trace.
        if ((this.errorHandler = config.errorHandler) == null)
            this.errorHandler = new ErrorHandler()
            {
                @Override
                public void handle(Throwable error, boolean crash)
                {
                    error.printStackTrace();
                }
            };
        this.reporters = new ArrayList<>(config.reporters.size());
        for (TrackerBuilder builder : config.reporters)
        {
            // Every builder must be a FirebaseTracker.FirebaseBuilder or the cast throws. Missing
            // enricher and extras are filled with no-op defaults on the caller's builder.
            FirebaseTracker.FirebaseBuilder trackerBuilder = (FirebaseTracker.FirebaseBuilder) builder;
            if (trackerBuilder.mapper == null)
                trackerBuilder.mapper = Enricher.IDENTITY;
            if (trackerBuilder.defaults == null)
                trackerBuilder.defaults = ExtrasProvider.EMPTY;
            this.reporters.add(new FirebaseTracker(trackerBuilder));
        }
    }
    
    /**
     * Inizializza il gestore crash.
     */
    public static synchronized CrashReporter initialize(Config config)
    {
        // Assigning instance first lets tasks that run from now on dispatch directly, while the
        // flusher, queued after any earlier tasks, delivers whatever those tasks parked.
        instance = new CrashReporter(config);
        executor.execute(new PendingFlusher(instance));
        return instance;
    }
    
    /**
     * Ottiene l'istanza del gestore crash.
     */
    public static synchronized CrashReporter getInstance()
    {
        return instance;
    }
    
    /**
     * Ottiene un valore booleano che indica se l'esecutore è stato impostato
     * o meno.
     */
    public static boolean isInitialized()
    {
        // Readiness depends on the executor, not the instance, so events can be accepted and
        // parked before initialize.
        return executor != null;
    }
    
    /**
     * Aggiunge un evento.
     */
    public static void submit(Event event)
    {
        if (!isInitialized())
            return;
        // With a null provider ExtrasTask adds no extras of its own; defaultExtras are still
        // applied in dispatch.
        executor.execute(new ExtrasTask(event, null));
    }
    
    /**
     * Aggiunge un errore alla coda.
     */
    public static void report(Throwable error)
    {
        if (!isInitialized())
            return;
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                synchronized (LOCK)
                {
                    CrashReporter instance = getInstance();
                    if (instance == null)
                    {
                        pendingErrors.add(error);
                    }
                    else
                    {
                        try
                        {
                            // debug serves as the crash flag. Catching here keeps a failing
                            // handler from reaching SerialExecutor's catch, which would pass the
                            // exception to report and so to this handler again.
                            instance.errorHandler.handle(error, debug);
                        }
                        catch (Exception exception)
                        {
                            exception.printStackTrace();
                        }
                    }
                }
            }
        });
    }
    
    /**
     * Invia un evento a tutti i reporter.
     */
    public static void dispatch(CrashReporter instance, Event event)
    {
        // putAll overwrites params that have the same key, so getParams must return a non-null,
        // mutable map.
        Map<String, Object> extras = defaultExtras.getExtras(event);
        event.getParams().putAll(extras);
        
        if (debug)
        {
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<String, Object> entry : event.getParams().entrySet())
            {
                builder.append(entry.getKey()).append(":").append(entry.getValue()).append(" ; \n");
            }
    
            event.getName();
            builder.toString();
        }
        
        // A failing sink does not stop the others. report only enqueues, so its handler runs in a
        // later task after LOCK is released.
        for (EventSink reporter : instance.reporters)
        {
            try
            {
                event.dispatch(reporter);
            }
            catch (Exception exception)
            {
                report(exception);
            }
        }
    }
    
    // -------------------------------------------------------------------------------

    public static class SerialExecutor implements Executor
    {
        /**
         * FIFO of wrapped tasks; active is the task handed to delegate, and it is null while the
         * executor is idle.
         */
        public final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
        public Executor delegate;
        public Runnable active;

        public SerialExecutor(Executor executor)
        {
            this.delegate = executor;
        }

        /**
         * Called when the executor is idle or when the active task finishes. If delegate rejects
         * the task, the task returns to the head and active is cleared, so the next execute call
         * retries it.
         */
        public final synchronized void scheduleNext()
        {
            active = tasks.poll();
            if (active != null)
            {
                try
                {
                    delegate.execute(active);
                }
                catch (RejectedExecutionException exception)
                {
                    tasks.addFirst(active);
                    active = null;
                }
            }
        }

        @Override
        public synchronized void execute(final Runnable task)
        {
            // The finally advances the chain even when the task throws. Exceptions go to report,
            // while other Throwables still propagate after the next task is scheduled.
            tasks.offer(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        task.run();
                    }
                    catch (final Exception error)
                    {
                        report(error);
                    }
                    finally
                    {
                        scheduleNext();
                    }
                }
            });
            // Only an idle executor starts work; otherwise the running wrapper's finally picks the
            // task up. Example: while A runs, execute(B) and execute(C) only queue; A finishing
            // starts B, and B finishing starts C.
            if (active == null)
            {
                scheduleNext();
            }
        }
    }
}
