package com.alipay.mobile.beehive.photo.util;

import java.util.Locale;

/** A byte count as people read it: "512B", "12.3K", "1.5M", "2.0G". */
public class DiskFormatter {

    public String format(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        double size = bytes / 1024.0;
        String[] units = {"K", "M", "G"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", size, units[unit]);
    }
}
