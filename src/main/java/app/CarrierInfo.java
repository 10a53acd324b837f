package app;

import android.content.Context;
import android.telephony.TelephonyManager;

import app.ui.AppContext;

/**
 * The mobile country and network codes of the network operator, read once; 0 while there is none
 * (no SIM, or not registered on a network).
 */
public final class CarrierInfo {
    public static int mcc;
    public static int mnc;

    static {
        TelephonyManager telephony = (TelephonyManager) AppContext.context.getSystemService(Context.TELEPHONY_SERVICE);
        // "MCCMNC": three digits of country code, then two or three of network code.
        String operator = telephony == null ? null : telephony.getNetworkOperator();
        if (operator != null && operator.length() > 3 && operator.matches("\\d+")) {
            mcc = Integer.parseInt(operator.substring(0, 3));
            mnc = Integer.parseInt(operator.substring(3));
        }
    }
}
