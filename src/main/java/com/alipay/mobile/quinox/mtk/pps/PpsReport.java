/*
 * Holds two CpuStats snapshots, base and current, plus flags; each CpuStats can flatten itself
 * into a string map or a debug string.
 */
package com.alipay.mobile.quinox.mtk.pps;

import android.support.annotation.NonNull;

import java.util.Arrays;
import java.util.Map;

public final class PpsReport {
    public boolean valid;
    public final CpuStats baseStats = new CpuStats();
    public final CpuStats currentStats = new CpuStats();
    public int cpuCount;
    public boolean enabled;

    PpsReport() {
    }

    public static final class CpuStats {
        public int cpuCores;
        int[] status;
        int[] freq;
        int totalFreq;

        CpuStats() {
        }

        /**
         * Keys follow mtk_pps_<prefix>_<key>, so prefix "base" with key "freq" gives
         * mtk_pps_base_freq.
         */
        private static String buildKey(String prefix, String key) {
            return "mtk_pps_" + prefix + "_" + key;
        }

        public final void writeTo(@NonNull String prefix, @NonNull Map<String, String> ext) {
            ext.put(buildKey(prefix, "cpuCore"), String.valueOf(cpuCores));
            // Arrays.toString writes a null array as "null" and others as "[a, b]", so missing
            // sysfs data still produces an entry.
            ext.put(buildKey(prefix, "freq"), Arrays.toString(freq));
            ext.put(buildKey(prefix, "totalFreq"), String.valueOf(totalFreq));
            ext.put(buildKey(prefix, "status"), Arrays.toString(status));
        }

        @Override
        public final String toString() {
            return "cpuCores=" + cpuCores
                    + ", freq=" + Arrays.toString(freq)
                    + ", totalFreq=" + totalFreq
                    + ", status=" + Arrays.toString(status);
        }
    }
}
