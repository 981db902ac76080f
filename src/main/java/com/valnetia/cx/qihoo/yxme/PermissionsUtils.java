/*
 * Finds a local IPv4 address by walking the device's network interfaces.
 */
package com.valnetia.cx.qihoo.yxme;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class PermissionsUtils {

    /**
     * The device's first non-loopback IPv4 address, or an empty string when it has none.
     */
    public static String getIPAddress(Context context) {
        try {
            // Interfaces and addresses are visited in the order the platform lists them, so that
            // order decides which address counts as first. IPv6 addresses are skipped. An
            // exception while listing is printed, and the method then gives "".
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
