/*
 * Declares the single method through which callers get this device's display name.
 */
package app.hotspot.connect;

public interface DeviceInfoProvider {

    String getDeviceName();
}
