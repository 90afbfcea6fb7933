package com.alipay.mobile.nebula.util;

import java.io.BufferedReader;
import java.io.FileReader;

/** Facts of the device that the container reports or decides by. */
public class H5DeviceHelper {

    private static final String TAG = "H5DeviceHelper";

    /** The "Hardware" line of /proc/cpuinfo (the board's chip), or null where it is not given. */
    public static String getCpuHardware() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon > 0 && "Hardware".equals(line.substring(0, colon).trim())) {
                    return line.substring(colon + 1).trim();
                }
            }
        } catch (Throwable t) {
            H5Log.e(TAG, "cannot read cpuinfo", t);
        }
        return null;
    }
}
