package com.alibaba.motu.videoplayermonitor;

import java.util.Map;

/**
 * Stand-in for the video player monitor SDK's play figures ({@code a} to {@code s}, in the order
 * the monitor's "onePlay" fields name them) and extra figures by name ({@code t}).
 */
public class MotuStatisticsInfo {

    public double a;
    public double b;
    public double c;
    public double d;
    public double e;
    public double f;
    public double g;
    public double h;
    public double i;
    public double j;
    public double k;
    public double l;
    public double m;
    public double n;
    public double o;
    public double p;
    public double q;
    public double r;
    public double s;
    @SuppressWarnings("rawtypes")
    public Map t;
}
