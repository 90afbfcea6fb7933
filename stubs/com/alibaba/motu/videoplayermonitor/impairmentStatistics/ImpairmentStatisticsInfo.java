package com.alibaba.motu.videoplayermonitor.impairmentStatistics;

import java.util.Map;

/**
 * Stand-in for the video player monitor SDK's stall figures: duration ({@code a}), interval
 * ({@code b}) and extra figures by name ({@code c}).
 */
public class ImpairmentStatisticsInfo {

    public double a;
    public double b;
    @SuppressWarnings("rawtypes")
    public Map c;
}
