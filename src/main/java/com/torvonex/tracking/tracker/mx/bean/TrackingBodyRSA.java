/*
 * Encrypts the payload with a fresh random session key and wraps that key with an RSA public key.
 * setRawDate hex-encodes 32 random bytes and uses that string to encrypt the bytes into data. It
 * then encrypts the UTF-8 bytes of the same string with the caller's Base64 X.509 public key and
 * stores the Base64 result in enInfo.k, with both version fields set to 1.
 */
package com.torvonex.tracking.tracker.mx.bean;

import android.util.Base64;

import shared.vendor.platform.services.common.util.TransferUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

public class TrackingBodyRSA extends TrackingBody {
    /**
     * Stays null until setRawDate runs, and each call replaces it.
     */
    public RSA enInfo;

    public TrackingBodyRSA() {
    }

    /**
     * A new SecureRandom is created on every call, and it returns exactly size random bytes.
     */
    public static byte[] randomBytes(int size) {
        SecureRandom dev_random = new SecureRandom();
        byte[] bytes = new byte[size];
        dev_random.nextBytes(bytes);
        return bytes;
    }

    @Override
    public void setRawDate(byte[] bytes, boolean saveKey, String publicKey) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, ShortBufferException {
        byte[] serverKey = randomBytes(32);
        // The hex string, not the raw random bytes, serves as the key for both the payload
        // encryption and the RSA step.
        String SERVER_KEY = TransferUtils.toHex(serverKey);
        if (saveKey) {
            this.key = SERVER_KEY;
        }
        this.data = TransferUtils.encrypt(bytes, SERVER_KEY);

        this.enInfo = new RSA();
        this.enInfo.version = 1;
        this.enInfo.pKVersion = 1;
        // With PKCS#1 v1.5 padding, this plaintext must be at most the modulus length minus 11
        // bytes, or doFinal fails.
        byte[] rawBytes =  SERVER_KEY.getBytes("utf-8");

        // The random session key is encrypted with the given RSA public key.
        byte[] encryptedBytes;
        try {
            Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
            PublicKey pubKey;
            try {
                // A null, malformed or non-RSA key string ends up as a RuntimeException, so none
                // of the declared checked exceptions come from this RSA part.
                byte[] keyBytes = Base64.decode(publicKey.getBytes("UTF-8"), Base64.NO_WRAP);
                X509EncodedKeySpec spec = new X509EncodedKeySpec(keyBytes);
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                pubKey = keyFactory.generatePublic(spec);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            encryptedBytes = cipher.doFinal(rawBytes);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // NO_WRAP keeps the encoded key on a single line with no newlines.
        this.enInfo.k = new String(Base64.encode(encryptedBytes, Base64.NO_WRAP));
    }

    public static class RSA {
        public int version;
        public int pKVersion;
        public String k;

        public RSA() {
        }
    }
}
