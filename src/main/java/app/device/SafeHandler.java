/*
 * Runs messages on the Looper of the thread that builds it and passes them to a wrapped Handler's
 * handleMessage, catching and printing any Exception raised during dispatch.
 */
package app.device;

import android.os.Handler;
import android.os.Message;

// wrapper class which ignores exceptions in message dispatching.
public class SafeHandler extends Handler
{
    public Handler delegate;

    public SafeHandler(final Handler o) {
        super();
        delegate = o;
    }

    @Override
    public void dispatchMessage(final Message msg)
    {
        try {
            super.dispatchMessage(msg);
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleMessage(final Message msg)
    {
        // Runs on this handler's Looper, not the delegate's.
        delegate.handleMessage(msg);
    }
}
