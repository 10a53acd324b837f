/*
 * Callback interface with a start hook and onStateChanged taking an isSend flag.
 */
package e.d.u.a.ui;

public interface TransferCallback {
    public void start();

    void onStateChanged(boolean isSend);

}
