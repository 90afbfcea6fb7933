package com.alipay.mobile.framework.pipeline.analysis;

/**
 * A framework task as the analysis sees it: the thread it runs on, when it started and ended
 * running, and what an analysis recorded about it (analysisType 1 started only, 2 ended;
 * uptimeType 1-4 as the analysis sets it) with a thread snapshot at each end.
 */
public class AnalysedRunnableInfo {
    public String name;
    public int tid;
    public int analysisType;
    public int uptimeType;
    public String startThreadName;
    public String endThreadName;
    public long startRunningUptime;
    public long endRunningUptime;
    public long startAnalysisUptime;
    public long endAnalysisUptime;
    public ThreadSnapshot startThreadSnapshot;
    public ThreadSnapshot endThreadSnapshot;

    /**
     * The record as one quoted value of a JSON list: its fields comma-separated, names with their
     * commas replaced by '&', then the two snapshots' fields (empty when absent).
     */
    public String parcelString() {
        StringBuilder sb = new StringBuilder("\"");
        sb.append(escape(name)).append(',').append(tid).append(',').append(analysisType).append(',')
                .append(uptimeType).append(',').append(escape(startThreadName)).append(',')
                .append(escape(endThreadName)).append(',').append(startRunningUptime).append(',')
                .append(endRunningUptime).append(',').append(startAnalysisUptime).append(',')
                .append(endAnalysisUptime).append(',')
                .append(startThreadSnapshot == null ? "" : startThreadSnapshot.parcelString()).append(',')
                .append(endThreadSnapshot == null ? "" : endThreadSnapshot.parcelString());
        return sb.append('"').toString();
    }

    private static String escape(String str) {
        return str == null ? "" : str.replace(',', '&').replace('"', '\'');
    }
}
