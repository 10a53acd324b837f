/*
 * A location receiver that only keeps the permission fragment that registers it.
 */
package app.share.permission;

import app.receiver.LocationReceiver;

public class LocationStateReceiver extends LocationReceiver {
    public final PermissionFragment fragment;

    public LocationStateReceiver(PermissionFragment fragment) {
        this.fragment = fragment;
    }
}
