/*
 * Finds the device's externally mapped IPv4 address by asking a STUN server through a native
 * method. getPhoneIp picks a local IPv4 address, preferring wlan over rmnet, and records the
 * choice in the shared netType field. getMappedIpAddress reads netType right after that call, so
 * the two must run in that order. Any failure yields an empty string rather than an exception.
 */
package com.alipay.apmobilesecuritysdk.stun;

import com.alipay.mobile.security.senative.APSE;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.concurrent.atomic.AtomicBoolean;

public class StunNativeBridge {

    /**
     * Set to true only if creating the APSE instance and calling doNothing in the static block
     * throws nothing.
     */
    private static AtomicBoolean isLoad;
    // 1 = mobile (rmnet) address, 2 = wlan address, -1 = not determined
    private static int netType;

    static {
        netType = -1;
        isLoad = new AtomicBoolean(false);
        if (!isLoad.get()) {
            try {
                APSE apse = new APSE(1);
                apse.doNothing();
                isLoad.set(true);
            } catch (Throwable exception) {
            }
        }
    }

    /**
     * Returns the native result, or an empty string when the host is null or empty, no wlan or
     * rmnet IPv4 address is found, or the native call throws.
     */
    public static String getMappedIpAddress(String stunHost, int stunPort) {
        String localIP = getPhoneIp();
        String ip = "";
        if (stunHost == null || stunHost.length() == 0) return ip;
        try {
            if ((localIP != null && localIP.length() > 0) && (netType == 1)) {
                try {
                    ip = getMappedIpAddressNative(localIP, stunHost, stunPort);
                    return ip;
                } catch (UnsatisfiedLinkError linkError) {
                } catch (Throwable throwable) {
                }
            } else if ((localIP != null && localIP.length() > 0) && (netType == 2)) {
                try {
                    ip = getMappedIpAddressNative("0.0.0.0", stunHost, stunPort);
                    return ip;
                } catch (UnsatisfiedLinkError linkError) {
                } catch (Throwable throwable) {
                }
            }
        } catch (UnsatisfiedLinkError linkError) {
        } catch (Throwable throwable) {
        }
        return ip;
    }

    private static native String getMappedIpAddressNative(String localIp, String stunHost, int stunPort);

    private static String getPhoneIp() {
        Enumeration<NetworkInterface> interfaces = null;
        String ip = "";
        NetworkInterface networkInterface;
        Enumeration<InetAddress> addresses;
        String wlanIp = null;
        String mobileIp = null;
        try {
            interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                networkInterface = interfaces.nextElement();
                String name = networkInterface.getName();
                if (name != null && networkInterface.isUp() && !name.startsWith("ppp") && !name.startsWith("p2p") && !name.startsWith("lo")) {
                    addresses = networkInterface.getInetAddresses();
                    while (addresses.hasMoreElements()) {
                        InetAddress address = addresses.nextElement();
                        if (!address.isLoopbackAddress() && (address instanceof Inet4Address)) {
                            ip = address.getHostAddress();
                            if (ip != null && ip.length() > 0) {
                                if (name != null && name.startsWith("rmnet")) {
                                    mobileIp = ip;
                                } else if (name != null && name.startsWith("wlan")) {
                                    wlanIp = ip;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        // Errors while scanning are swallowed, so addresses found before the failure still count;
        // netType keeps its previous value when nothing is found.
        if (wlanIp != null && wlanIp.length() > 0) {
            ip = wlanIp;
            netType = 2;
        } else if (mobileIp != null && mobileIp.length() > 0) {
            ip = mobileIp;
            netType = 1;
        } else {
            ip = "";
        }
        return ip;
    }
}
