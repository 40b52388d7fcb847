package device;

import java.net.NetworkInterface;
import java.util.Collections;

/** The MAC address of this device, sent with its device information (DeviceInfo). */
public class MacAddressUtil {

    /**
     * The hardware address of the first network interface that has one, as "AA:BB:CC:DD:EE:FF";
     * an empty string when no interface gives one.
     */
    public static String getMacAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // no interface list: no address
        }
        return "";
    }
}
