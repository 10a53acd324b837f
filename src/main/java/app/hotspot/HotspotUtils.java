/*
 * Static helpers for Bluetooth state and for turning hotspot connection data into compact strings
 * and back. encodeHotspotInfo packs the IPv4 address and port into eight Base64 characters, then
 * appends the type number, the last four SSID characters and the password passed through
 * transformHexDigits. parseEncodedHotspotInfo reverses this with applyEncodedAddress and the same
 * digit transform, while parseHotspotInfo reads a plain '#'-separated form. The parsers report
 * malformed input they detect by returning null. HotspotInfo carries the result, and matchesHost
 * lets a decoded entry, which holds only the SSID tail, match a full SSID.
 */
package app.hotspot;

import android.bluetooth.BluetoothAdapter;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import e.d.u.a.ui.TransferCallback;
import e.d.u.a.transfer.TransferExecutors;

public class HotspotUtils {

    public static boolean isBluetoothSupported() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    public static boolean isBluetoothEnabled() {
        // getDefaultAdapter() returns null on devices without Bluetooth, so callers should check
        // isBluetoothSupported() first.
        boolean enabled = BluetoothAdapter.getDefaultAdapter().isEnabled();
        Log.e("a", "bluetooth ." + enabled);
        return enabled;
    }
    
    public static void enableBluetoothAsync(final TransferCallback listener) {
        // listener.start() and listener.onStateChanged() both run on the executor thread, not the
        // caller's.
        TransferExecutors.executor.execute(new Runnable() {
            
            @Override
            public void run() {
                listener.start();
                if(!HotspotUtils.isBluetoothEnabled()) {
                    BluetoothAdapter.getDefaultAdapter().enable();
                    // Polls with 200 ms sleeps. count hits 20 on the twentieth pass and breaks
                    // before checking, so there are at most 19 checks and about 3.8 s of waiting.
                    // An interrupt during sleep is printed and polling continues.
                    int count = 0;
                    boolean localEnabled = false;
                    while (!localEnabled) {
                        ++count;
                        if(count == 20)
                            break;

                        localEnabled = HotspotUtils.isBluetoothEnabled();
                        if(localEnabled) break;
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException ie) {
                            ie.printStackTrace();
                        }
                    }
                }
                // The final state is reported whether or not the enable request took effect within
                // the polling window.
                listener.onStateChanged(HotspotUtils.isBluetoothEnabled());
            }
        });
    }

    /**
     * 编码热点数据: base64(ip + port) + 类型 + ssid后4位 + 变换后的密码
     */
    public static String encodeHotspotInfo(String host, String password, String ip, int port, int t) {
        // ssid 少于4个字符时直接返回
        if(host.length() < 4) {
            // The result is shorter than 14 characters, which parseEncodedHotspotInfo rejects, so
            // this value never decodes as the packed format.
            return host;
        }

        StringBuilder sb = new StringBuilder();

        // 编码ip 和 port
        String[] ips = ip.split("\\.");
        int ipInt = 0;
        for(String s : ips) {
            ipInt = (ipInt<<8)| Integer.valueOf(s);
        }

        sb.append(Base64.encodeToString(new byte[]{ (byte)ipInt, (byte)(ipInt>>8), (byte)(ipInt>>16), (byte)(ipInt>>24),
                (byte)(port), (byte)(port>>8)}, Base64.NO_WRAP | Base64.NO_PADDING));

        // The parser reads the type from the single character at index 8, so only types 0 to 9
        // round-trip.
        sb.append(t);

        // 截取ssid的后4个字符
        sb.append(host.substring(host.length()-4));
        // 编码密码
        sb.append(transformHexDigits(password, true));

        return sb.toString();
    }


    /**
     * 解析以#分隔的热点数据 host#password#ip#port#type
     */
    public static HotspotInfo parseHotspotInfo(String hotspotString) {
        try {
            // Fields beyond the fifth are ignored. Null input, a non-numeric port or type, or any
            // other exception in this block yields null.
            String[] split = hotspotString.split("#");
            // 长度不对
            if(split.length < 5)
                return null;

            // The host must be at least 12 characters and the password at least 8, the same limits
            // as the third format in HotspotSearchManager.
            if(split[0].length() < 4+8) {
                return null;
            }

            if(split[1].length() < 8) {
                return null;
            }

            HotspotInfo hotspotInfo = new HotspotInfo();
            hotspotInfo.host = split[0];
            hotspotInfo.password = split[1];
            hotspotInfo.ip = split[2];
            hotspotInfo.port = Integer.parseInt(split[3]);
            hotspotInfo.securityType = Integer.parseInt(split[4]);

            return hotspotInfo;

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 解码 encodeHotspotInfo 生成的热点数据
     */
    public static HotspotInfo parseEncodedHotspotInfo(String hotspotString) {

        // Eight Base64 characters, one type digit and four SSID characters take 13, so at least
        // one password character is required.
        if(hotspotString.length() < 14)
            return null;

        HotspotInfo hotspotInfo = new HotspotInfo();

        String base64Str = hotspotString.substring(0, 9);

        try {
            // This is one character; a sign or letter throws and yields null, so only types 0 to 9
            // get through the check below.
            hotspotInfo.securityType = Integer.parseInt(base64Str.substring(8));
            if(hotspotInfo.securityType > 10) {
                return null;
            }

            // 解析Base64化的ip
            applyEncodedAddress(hotspotInfo, base64Str.substring(0, 8));

            // 解析出来的端口异常，直接跳过
            if(hotspotInfo.port < 100) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }

        // What remains is the four-character SSID tail followed by the transformed password. host
        // stays null, so callers match through hostLast.
        String realHotspotStr = hotspotString.substring(9);

        hotspotInfo.password = transformHexDigits(realHotspotStr.substring(4), false);
        hotspotInfo.hostLast = realHotspotStr.substring(0, 4);

        return hotspotInfo;
    }

    public static void applyEncodedAddress(HotspotInfo info, String val) {
        // Invalid Base64, or fewer than six decoded bytes, throws here or in the indexing below,
        // and parseEncodedHotspotInfo turns that into null.
        byte[] ipAndPort = Base64.decode(val, Base64.NO_WRAP | Base64.NO_PADDING);
        int ipInt = 0;

        // Rebuilds the little-endian int, masking each byte to undo sign extension. "ASuowJAf"
        // gives 0xC0A82B01, which is printed high byte first as 192.168.43.1.
        ipInt += ipAndPort[0] & 0xff;
        ipInt += (ipAndPort[1] << 8) & 0xff00;
        ipInt += (ipAndPort[2] << 16) & 0x00ff0000;
        ipInt += (ipAndPort[3] << 24) & 0xff000000;

        int ip1, ip2, ip3, ip4;

        ip1 = (ipInt >> 24) & 0x000000ff;
        ip2 = (ipInt >> 16) & 0x000000ff;
        ip3 = (ipInt >> 8) & 0x000000ff;
        ip4 = ipInt & 0x000000ff;

        info.ip = String.format("%d.%d.%d.%d", ip1, ip2, ip3, ip4);

        // Byte 5 is the high half and byte 4 the low half: 0x1F and 0x90 give 8080.
        info.port = (ipAndPort[5] << 8 & 0xff00) + (ipAndPort[4] & 0xff);
    }

    // 16进制 bits 翻转
    public static String transformHexDigits(String hexStr, boolean reverse) {
        StringBuilder sb = new StringBuilder();
        for(int i = 0 ; i < hexStr.length(); i++) {
            char c = hexStr.charAt(i);
            // Only lowercase hex digits are mapped; uppercase letters, punctuation and other
            // characters are copied unchanged.
            if(!((c >='0' && c <= '9') || (c >='a' && c <= 'f'))) {
                sb.append(c);
                continue;
            }

            byte bit;
            switch (c) {
                case '0':
                    bit = 0;
                    break;
                case '1':
                    bit = 1;
                    break;
                case '2':
                    bit = 2;
                    break;
                case '3':
                    bit = 3;
                    break;
                case '4':
                    bit = 4;
                    break;
                case '5':
                    bit = 5;
                    break;
                case '6':
                    bit = 6;
                    break;
                case '7':
                    bit = 7;
                    break;
                case '8':
                    bit = 8;
                    break;
                case '9':
                    bit = 9;
                    break;
                case 'a':
                    bit = 10;
                    break;
                case 'b':
                    bit = 11;
                    break;
                case 'c':
                    bit = 12;
                    break;
                case 'd':
                    bit = 13;
                    break;
                case 'e':
                    bit = 14;
                    break;
                case 'f':
                    bit = 15;
                    break;
                default:
                    throw new IllegalArgumentException();
            }

            // XOR with 3 and then 10 equals XOR with 9 in either order, so both branches give the
            // same result and the mapping is its own inverse. For example '5' becomes 'c' and 'c'
            // becomes '5', '0' becomes '9', and 'a' becomes '3'.
            if(reverse) {
                bit ^= 0x3;
                bit ^= 0xa;
            } else {
                bit ^= 0xa;
                bit ^= 0x3;
            }

            // Results stay within 0 to 15, so the default case below is not reached.
            bit &= 0xff;

            switch (bit) {
                case 0:
                    c = '0';
                    break;
                case 1:
                    c = '1';
                    break;
                case 2:
                    c = '2';
                    break;
                case 3:
                    c = '3';
                    break;
                case 4:
                    c = '4';
                    break;
                case 5:
                    c = '5';
                    break;
                case 6:
                    c = '6';
                    break;
                case 7:
                    c = '7';
                    break;
                case 8:
                    c = '8';
                    break;
                case 9:
                    c = '9';
                    break;
                case 10:
                    c = 'a';
                    break;
                case 11:
                    c = 'b';
                    break;
                case 12:
                    c = 'c';
                    break;
                case 13:
                    c = 'd';
                    break;
                case 14:
                    c = 'e';
                    break;
                case 15:
                    c = 'f';
                    break;
                default:
                    throw new IllegalArgumentException();
            }

            sb.append(c);


        }

        return sb.toString();
    }

    public static class HotspotInfo {
        public String host;
        public String hostLast; //ssid后4位
        public String password;
        public String ip;
        public int port;
        public int securityType;

        /**
         * An exact SSID match wins first. Otherwise the last four characters of otherHost are
         * compared with hostLast, so hostLast "ab12" matches "Office_ab12", while an entry with a
         * null hostLast matches only exactly.
         */
        public boolean matchesHost(String otherHost) {
            if(TextUtils.equals(otherHost, host))
                return true;

            if(otherHost.length() < 4) return false;

            if(!TextUtils.equals(hostLast, otherHost.substring(otherHost.length()-4)))
                return false;

            return true;
        }

        @Override
        public String toString() {
            return "HotpotInfo{" +
                    "host='" + host + '\'' +
                    ", hostLast='" + hostLast + '\'' +
                    ", pw='" + password + '\'' +
                    ", ip='" + ip + '\'' +
                    ", port=" + port +
                    ", securityType=" + securityType +
                    '}';
        }
    }
}
