/*
 * Builds a hex string of the SHA-256 hash of MediaDrm's device-unique ID for the scheme given by
 * drmUuid and keeps the first success in a static cache. Below API 18 it returns null without
 * reading or filling the cache.
 */
package app.device;

import android.media.MediaDrm;
import android.os.Build;

import app.util.TransferUtils;

import java.security.MessageDigest;
import java.util.UUID;

public class DeviceId
{
    public static final UUID drmUuid = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);
    public static String cachedId = null;

    public static String getDeviceId()
    {
        String result = null;
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ) {
            if ( cachedId != null )
                return cachedId;

            MediaDrm md = null;
            try {
                md = new MediaDrm(drmUuid);
                byte id[] = md.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                digest.update(id);
                id = digest.digest();
                result = TransferUtils.toHex(id);
                cachedId = result;
            }
            catch ( Exception e ) {
                // Any exception yields null and leaves cachedId unset, so the next call queries
                // MediaDrm again.
                e.printStackTrace();
            }
            finally {
                if ( md != null ) {
                    // MediaDrm.close exists only from API 28; older devices free the session with
                    // release.
                    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ) {
                        md.close();
                    }
                    else {
                        md.release();
                    }
                }
            }
        }
        return result;
    }
}
