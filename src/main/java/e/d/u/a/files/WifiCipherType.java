/*
 * Enumerates Wi-Fi security kinds; ordinals follow declaration order, with WPA2 last.
 */
package e.d.u.a.files;

public enum WifiCipherType {
    WIFICIPHER_NOPASS,
    WIFICIPHER_WPA,
    WIFICIPHER_WEP,
    WIFICIPHER_INVALID,
    WIFICIPHER_WPA2
}
