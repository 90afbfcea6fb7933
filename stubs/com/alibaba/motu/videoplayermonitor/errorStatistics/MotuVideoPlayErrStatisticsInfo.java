package com.alibaba.motu.videoplayermonitor.errorStatistics;

import java.util.Map;

/** Stand-in for the video player monitor SDK's play error figures, by name ({@code a}). */
public class MotuVideoPlayErrStatisticsInfo {

    @SuppressWarnings("rawtypes")
    public Map a;
}
