package com.youku.playerservice.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * The player service's helpers for its logs and statistics. The player hands IPv4 addresses
 * around as ints with the first byte lowest (as Android's network APIs do): 0x0100A8C0 is
 * 192.168.0.1.
 */
public class PlayerUtil {

    /** The address in dotted form. */
    public static String intToIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >>> 24) & 0xFF);
    }

    /** The address in dotted form, through InetAddress (which may refuse it). */
    public static String ipToString(int ip) throws UnknownHostException {
        byte[] bytes = {(byte) ip, (byte) (ip >> 8), (byte) (ip >> 16), (byte) (ip >>> 24)};
        return InetAddress.getByAddress(bytes).getHostAddress();
    }

    /** The throwable's stack trace as text, for a log line. */
    public static String getStackTrace(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
