/*
 * Two-outcome callback that the confirm and cancel click listeners call before dismissing their
 * dialog.
 */
package app.hotspot;

public interface HotspotCallback {
    void onConfirm();

    void onCancel();
}
