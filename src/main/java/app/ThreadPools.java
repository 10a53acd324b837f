package app;

import e.d.u.a.transfer.TransferExecutors;

import java.util.concurrent.ExecutorService;

/**
 * The app's shared background pool (TransferExecutors'), under the two names its callers use.
 */
public class ThreadPools {

    public static ExecutorService executor() {
        return TransferExecutors.executor;
    }

    public static ExecutorService getExecutor() {
        return TransferExecutors.executor;
    }
}
