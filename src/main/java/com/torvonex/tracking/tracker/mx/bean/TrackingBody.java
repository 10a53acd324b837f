/*
 * Holds one tracking report's fields for serialisation. init stamps both times from a single
 * Calendar reading. setRawDate fills data by encrypting the bytes with the given key through
 * TransferUtils, and it stores that key only when saveKey is true. Subclasses override setRawDate
 * to change how data is encoded.
 */
package com.torvonex.tracking.tracker.mx.bean;

import shared.vendor.platform.services.common.util.TransferUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

public class TrackingBody {
    public String clientReportTime;
    public String ts;
    public String key;
    public String data;
    public boolean gzip2;

    public void init() {
        Calendar cal = Calendar.getInstance();
        Date now = cal.getTime();
        // Locale.ENGLISH keeps the digits ASCII on any device locale, and Z appends the numeric
        // zone offset, such as +0800.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);
        this.clientReportTime = sdf.format(now);

        long currentTimeMillis = cal.getTimeInMillis();
        // Integer division truncates to whole seconds, so 1700000000123 ms becomes "1700000000".
        this.ts = String.valueOf(currentTimeMillis / 1000);
    }

    public void setGzip(boolean gzip) {
        this.gzip2 = gzip;
    }

    public void setRawDate(byte[] bytes, boolean saveKey, String key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, ShortBufferException {
        if (saveKey) {
            this.key = key;
        }
        // The key argument is used for encryption even when saveKey is false, and in that case the
        // key field keeps its previous value.
        this.data = TransferUtils.encrypt(bytes, key);
    }
}
