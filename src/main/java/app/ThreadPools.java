package app;

import java.util.concurrent.ExecutorService;

import e.d.u.a.transfer.TransferExecutors;

/**
 * The app's shared background pool: the transfer thread pool of TransferExecutors.
 */
public final class ThreadPools {
    public static ExecutorService executor() {
        return TransferExecutors.executor;
    }

    public static ExecutorService getExecutor() {
        return TransferExecutors.executor;
    }
}
