package com.alipay.android.phone.util;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * The device's CPU and memory as the system files tell them (the SLAM statistics); empty when a
 * file can't be read.
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    /** The "Hardware" (or "model name") line of /proc/cpuinfo, else the board's hardware name. */
    public static String getCpuModel() {
        String model = readValue("/proc/cpuinfo", "Hardware");
        if (model.isEmpty()) {
            model = readValue("/proc/cpuinfo", "model name");
        }
        return model.isEmpty() ? Build.HARDWARE : model;
    }

    /** The first core's highest frequency in kHz. */
    public static String getCpuFrequency() {
        return readLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
    }

    /** The "MemTotal" line of /proc/meminfo. */
    public static String getMemorySize() {
        return readValue("/proc/meminfo", "MemTotal");
    }

    private static String readValue(String path, String key) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equals(key)) {
                    return line.substring(colon + 1).trim();
                }
            }
        } catch (Exception e) {
            // unreadable: empty
        }
        return "";
    }

    private static String readLine(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }
}
