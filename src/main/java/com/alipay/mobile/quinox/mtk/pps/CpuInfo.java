/*
 * Reports the CPU core count, per-core online flags and current frequencies by reading Linux sysfs
 * files under /sys/devices/system/cpu. getCpuCount works out the count once and caches it in
 * cpuCount. getOnlineStates and getCurrentFreqs use that count to size their arrays and read one
 * file per core, storing -1 for any file that can't be read or parsed. sumPositive totals such an
 * array while skipping those -1 entries.
 */
package com.alipay.mobile.quinox.mtk.pps;

import com.alipay.mobile.quinox.utils.IOUtil;

import java.io.File;
import java.io.FileFilter;

public class CpuInfo {
    /**
     * Accepts names that are "cpu" followed only by digits, such as cpu0 or cpu12, and rejects
     * cpufreq or cpuidle; a bare "cpu" also passes because the digit loop runs zero times.
     */
    private static final FileFilter cpuDirFilter = new FileFilter() {
        @Override
        public final boolean accept(File pathname) {
            String name = pathname.getName();
            if (name.startsWith("cpu")) {
                for (int i = 3; i < name.length(); i++) {
                    if (!Character.isDigit(name.charAt(i))) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };

    /**
     * -100 means not yet computed and -1 means every lookup failed; any other value is the cached
     * core count.
     */
    static int cpuCount = -100;

    public static int getCpuCount() {
        if (cpuCount == -1) {
            return -1;
        }
        // Double-checked initialisation: the outer test skips the lock once the count is known,
        // and the inner test stops two threads from both probing sysfs.
        if (cpuCount == -100) {
            synchronized (CpuInfo.class) {
                if (cpuCount == -100) {
                    int count;
                    try {
                        // 先尝试取可用cpu核心数
                        count = parseCpuRange("/sys/devices/system/cpu/possible");
                        if (count == -1) {
                            // 取不到再取存在的cpu核心数
                            count = parseCpuRange("/sys/devices/system/cpu/present");
                        }
                        if (count == -1) {
                            // 取不到则遍历 cpu[num] 目录
                            count = new File("/sys/devices/system/cpu/").listFiles(cpuDirFilter).length;
                        }
                    } catch (Throwable ignore) {
                        // Any failure, such as listFiles returning null and the length access
                        // throwing, stores -1, which the early return above then serves forever
                        // without retrying.
                        count = -1;
                    }
                    cpuCount = count;
                }
            }
        }
        return cpuCount;
    }

    /**
     * Parses a range file whose whole text is "0-N" and returns N+1, so "0-7" gives 8; any other
     * content, including a single "0" or a null read, gives -1.
     */
    private static int parseCpuRange(final String fname) {
        String content = IOUtil.readStringFromFile(fname);
        if (content != null && content.matches("0-[\\d]+$") ) {
            int num = Integer.valueOf(content.substring(2));
            return num + 1;
        }
        return -1;
    }

    /**
     * Returns -1 for a null array, else the sum of the positive entries, so {1800000, -1, 2000000}
     * gives 3800000.
     */
    public static int sumPositive(int[] vals) {
        int result;
        if (vals == null) {
            result = -1;
        } else {
            result = 0;
            for (int each : vals) {
                if (each > 0) {
                    result += each;
                }
            }
        }
        return result;
    }

    /**
     * Integer.parseInt throws on null or non-numeric text, so any read or parse failure yields -1.
     */
    private static int readIntFile(final String fname) {
        int result = -1;
        try {
            String content = IOUtil.readStringFromFile(fname);
            result = Integer.parseInt(content);
        } catch (Exception ignore) {
        }
        return result;
    }

    public static int[] getOnlineStates() {
        final int cpuCount = getCpuCount();
        if (cpuCount <= 0) {
            return null;
        }
        int[] ret = new int[cpuCount];
        for (int i = 0; i < cpuCount; i++) {
            ret[i] = readIntFile("/sys/devices/system/cpu/cpu" + i + "/online");
        }
        return ret;
    }

    public static int[] getCurrentFreqs() {
        final int cpuCount = getCpuCount();
        // Unlike getOnlineStates, a count of 0 passes this check and yields an empty array rather
        // than null.
        if (cpuCount < 0) {
            return null;
        }
        int[] ret = new int[cpuCount];
        for (int i = 0; i < cpuCount; i++) {
            ret[i] = readIntFile("/sys/devices/system/cpu/cpu" + i + "/cpufreq/scaling_cur_freq");
        }
        return ret;
    }
}
