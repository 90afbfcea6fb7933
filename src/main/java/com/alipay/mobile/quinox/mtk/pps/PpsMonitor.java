/*
 * Collects a CPU snapshot from CpuInfo into a PpsReport.CpuStats; refresh fills the report's
 * currentStats and sets refreshed, leaving baseStats untouched.
 */
package com.alipay.mobile.quinox.mtk.pps;

import android.support.annotation.NonNull;

import java.util.Map;

/**
 * Cpu统计
 */
public final class PpsMonitor {
    public String platform = null;
    public String chipset = null;
    public String soc = null;
    public final PpsReport report = new PpsReport();
    public boolean refreshed;

    public static void fillReport(@NonNull PpsReport.CpuStats report) {
        report.cpuCores = CpuInfo.getCpuCount();
        report.status = CpuInfo.getOnlineStates();
        report.freq = CpuInfo.getCurrentFreqs();
        // Depends on freq, so freq must be filled first; a null freq gives a total of -1.
        report.totalFreq = CpuInfo.sumPositive(report.freq);
    }

    public static void putPpsEntry(Map<String, String> map, String key, String value) {
        map.put("mtk_pps_" + key, value);
    }

    public final void refresh() {
        fillReport(report.currentStats);
        refreshed = true;
    }
}
