/*
 * Mutable record of timings and counters for one rendering pass, identified by a fixed token that
 * Env uses to find it. Times are doubles in milliseconds, measured by taking a stamp from
 * currentTime and later passing it to timeCost. Counts are ints. init zeroes every figure so a
 * record can be reused, toString prints a detailed line, and collectAsMap folds the figures into
 * three report entries.
 */
package com.lorrezo.android.mist.api;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Performance {

    //转换为详情上报的KV对
    public Map<String, String> collectAsMap() {
        // The summary map is created once and reused. Each call overwrites its three keys and
        // returns the same instance, so a caller holding an earlier result sees it change.
        if (summary == null) {
            summary = new HashMap<>();
        }
        summary.put("load", String.valueOf((int) (templateGetRemote)));
        summary.put("parse", String.valueOf((int) (templateLoad + blockSystem)));
        // Sums are truncated, not rounded: 2.7 + 1.5 + 0.9 + 0.4 = 5.5 gives "5".
        summary.put("render", String.valueOf((int) (renderDisplayNode + inflateLayout + bindLayout + processResolver)));
        return summary;
    }

    private Map<String, String> summary;

    public final long token;

    public Performance(long token) {
        this.token = token;
    }

    public static double currentTime() {
        // nanoTime is monotonic and only meaningful as a difference; dividing by 1e6 gives
        // milliseconds with a fraction, so 1,500,000 ns becomes 1.5.
        long current = System.nanoTime();
        return current / 1e6d;
    }

    /**
     * Resets every figure but keeps the token and the summary map.
     */
    public void init() {
        templateTotal = 0;
        templateCount = 0;
        templateGetLocal = 0;
        templateGetRemote = 0;
        templateGetRemoteDownload = 0;
        templateLoad = 0;
        templateLoadParse = 0;
        templateLoadParseJson = 0;
        templateLoadParseCrossPlatform = 0;
        templateLoadParseXml = 0;
        mistItemCount = 0;
        totalDisplayNode = 0;
        buildDisplayNode = 0;
        calculateLayout = 0;
        renderCount = 0;
        renderDisplayNode = 0;
        inflateLayout = 0;
        bindLayout = 0;
        processResolver = 0;
	    blockSystem = 0;
    }

    public static String formatCost(double cost) {
        // Locale.US keeps a dot as the decimal separator whatever the device locale; 1.23456
        // becomes "1.235".
        return String.format(Locale.US, "%.3f", cost);
    }

    public static double timeCost(double startAt) {
        return currentTime() - startAt;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "MIST-Performance >> templateCount=%d, " +
                "templateTotal=%.3f, " +
                "templateGetLocal=%.3f, " +
                "templateGetRemote=%.3f, " +
                "templateGetRemoteDownload=%.3f, " +
                "templateLoad=%.3f, " +
                "templateLoadParse=%.3f, " +
                "templateLoadParseJson=%.3f, " +
                "templateLoadParseCrossPlatform=%.3f, " +
                "templateLoadParseXml=%.3f, " +

                "mistItemCount=%d, " +
                "totalDisplayNode=%.3f, " +
                "buildDisplayNode=%.3f, " +

                "calculateLayout=%.3f, " +

                "renderCount=%d, " +
                "renderDisplayNode=%.3f, " +
                "inflateLayout=%.3f, " +
                "bindLayout=%.3f, " +
                "processResolver=%.3f" +
                "", templateCount, templateTotal, templateGetLocal, templateGetRemote, templateGetRemoteDownload, templateLoad, templateLoadParse, templateLoadParseJson, templateLoadParseCrossPlatform, templateLoadParseXml,
                mistItemCount, totalDisplayNode, buildDisplayNode, calculateLayout, renderCount, renderDisplayNode, inflateLayout, bindLayout, processResolver);
    }

    //count
    public int templateCount = 0;
    public double templateTotal = 0;
    public double templateGetLocal = 0;
    /**
     * Reported as the "load" entry of collectAsMap.
     */
    public double templateGetRemote = 0;
    public double templateGetRemoteDownload = 0;// 模板下载时间

    /**
     * Added to blockSystem to form the "parse" entry of collectAsMap.
     */
    public double templateLoad = 0;


    //处理数据合成模板耗时
    public double templateLoadParse = 0;

    //处理数据合成模板Json耗时
    public double templateLoadParseJson = 0;

    //处理数据合成模板跨平台耗时
    public double templateLoadParseCrossPlatform = 0;

    public double templateLoadParseXml = 0;

    /**
     * Counters such as this are printed with %d in toString, unlike the timing fields.
     */
    public int mistItemCount = 0;

    public double totalDisplayNode = 0;
    //构造View树耗时
    public double buildDisplayNode = 0;


    //计算布局
    public double calculateLayout = 0;

    //count
    public int renderCount = 0;

    //创建View耗时
    public double renderDisplayNode = 0;
    //填充布局耗时
    public double inflateLayout = 0;
    //控件绑定耗时
    public double bindLayout = 0;
    //控件绑定事件耗时
    public double processResolver = 0;

    //系统阻塞
    public double blockSystem = 0;



}
