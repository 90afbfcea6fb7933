package com.alipay.phone.scancode.device;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Process;

import com.alipay.mobile.bqcscanservice.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.math.BigDecimal;

/**
 * The device facts the scan page records: memory, CPU cores and their top frequency, and this
 * process's memory. Memory figures are in millions of bytes (MemoryUtils); facts are joined by
 * '^' as key=value.
 */
final class DeviceInfo2 {
    private static final String CPU_DIR = "/sys/devices/system/cpu/";

    private DeviceInfo2() {
    }

    /** "totalMem=..^availMem=..^threshold=..^lowMemory=.." of the device; "" when unknown. */
    static String getTotalMemoryInfo2(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return "";
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return "totalMem=" + MemoryUtils.formatMemory2(new BigDecimal(info.totalMem))
                + "^availMem=" + MemoryUtils.formatMemory2(new BigDecimal(info.availMem))
                + "^threshold=" + MemoryUtils.formatMemory2(new BigDecimal(info.threshold))
                + "^lowMemory=" + info.lowMemory;
    }

    /** The CPU cores the kernel lists (cpu0, cpu1 ...), or the ones the VM sees when it lists none. */
    static int getNumberOfCPUCores2() {
        File[] cpus = new File(CPU_DIR).listFiles(new CpuDirFilter());
        if (cpus == null || cpus.length == 0) {
            return Runtime.getRuntime().availableProcessors();
        }
        return cpus.length;
    }

    /** The highest top frequency of the cores in kHz, or -1 when the kernel tells none. */
    static int getCPUMaxFreqKHz2() {
        int max = -1;
        for (int i = 0; i < getNumberOfCPUCores2(); i++) {
            File file = new File(CPU_DIR + "cpu" + i + "/cpufreq/cpuinfo_max_freq");
            if (!file.exists()) {
                continue;
            }
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(file));
                String line = reader.readLine();
                if (line != null) {
                    max = Math.max(max, Integer.parseInt(line.trim()));
                }
            } catch (Exception e) {
                Logger.e("DeviceInfo", "read " + file + ": " + e.getMessage());
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return max;
    }

    /** This process's id and memory (in kB, as Debug tells it), with the scan's signature. */
    static String getTopProcessInfo2(long signature) {
        Debug.MemoryInfo info = new Debug.MemoryInfo();
        Debug.getMemoryInfo(info);
        return "pid=" + Process.myPid() + "^signature=" + signature + "^totalPss=" + info.getTotalPss()
                + "^dalvikPss=" + info.dalvikPss + "^nativePss=" + info.nativePss + "^otherPss=" + info.otherPss;
    }
}
