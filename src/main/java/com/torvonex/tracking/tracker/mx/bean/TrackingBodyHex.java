/*
 * Encodes the data as hex of the raw bytes, ignoring the key and saveKey, with no encryption.
 */
package com.torvonex.tracking.tracker.mx.bean;

import shared.vendor.platform.services.common.util.TransferUtils;

public class TrackingBodyHex extends TrackingBody {
    public TrackingBodyHex() {
    }

    @Override
    public void setRawDate(byte[] bytes, boolean saveKey, String key) {
        this.data = TransferUtils.toHex(bytes);
    }
}
