/*
 * Shared cached thread pool for transfer work. Each new worker thread is named with the next
 * number from the static threadCount counter.
 */
package e.d.u.a.transfer;

import app.common.text.builder.StringBuilderFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class TransferExecutors {
    public static ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            int number;
            // Locking on the class means concurrent thread creation never reuses a number; the
            // first thread gets 1, as threadCount starts at 0.
            synchronized (TransferExecutors.class) {
                number = ++TransferExecutors.threadCount;
            }
            Thread thread = new Thread(runnable);
            thread.setName(StringBuilderFactory.create("TransferThreadPool_Thread").append(number).toString());
            return thread;
        }
    });
    public static int threadCount;
}
