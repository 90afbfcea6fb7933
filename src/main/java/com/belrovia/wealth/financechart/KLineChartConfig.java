package com.belrovia.wealth.financechart;

/**
 * Looks and layout of a K-line chart: besides the common chart config, the cross line shown on
 * touch, the latest-price line, the indicator line colours, the indicator shown below (showType),
 * whether candles are drawn filled, and whether the left column shows only the highest and
 * lowest value.
 */
public class KLineChartConfig extends ChartConfig {
    public String showType;
    public boolean solidPillar;
    public boolean onlyShowMaxMinLeftColumn;
    public boolean showLatestPriceLine;
    public int colorDashLatestPriceLine;
    public int colorCrossLine;
    public int colorCrossShandow;
    public int colorRegion2IndicatorLine1;
    public int colorRegion2IndicatorLine2;
    public int colorRegion2IndicatorLine3;
    public int colorRegion2IndicatorLine4;
    public int colorRegion2IndicatorLine5;
    public int colorRegion2IndicatorLine6;
    public int colorRegion2LineMACDPositive;
    public int colorRegion2LineMACDNegative;
}
