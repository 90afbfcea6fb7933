/*
 * Holds the drawing options for a fund trend chart on top of ChartConfig: flags for the last-close
 * and latest-price lines, gridline and label settings, and line colours. Its static helpers turn a
 * market code, classified through QuotationTypeUtil, into a fixed point count for one day or for
 * five days.
 */
package com.belrovia.wealth.financechart;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图表类型： 走势图（基金）
 */
public class FundTrendChartConfig extends ChartConfig {


    /**
     * 是否展示昨收线
     * <p/>
     * boolean
     */
    public boolean showLastCloseLine = false;

    /**
     * 最新价格虚线颜色
     */
    /** The cross line's colour and the colour of the shadow circle at its point. */
    public int colorCrossLine;
    public int colorCrossShandow;
    public int colorDashLatestPriceLine;

    /**
     * 是否展示最新价格线
     * <p/>
     * boolean
     */
    public boolean showLatestPriceLine = false;

    public int fixTotalPoint = 0;

    /**
     * 左侧文字是否绘制在内部
     */
    public boolean isLeftTextInner = false;

    /**
     * 强制绘制最后竖线
     */
    public boolean forceDrawLastVerticalGridline = false;

    /**
     * 强制绘制第一条竖线
     */
    public boolean forceDrawFirstVerticalGridLine = false;

    /**
     * label数量
     */
    public int labelNum = 0;
    /**
     * label列表，可以指定日期
     */
    public List<String> labels = new ArrayList<String>();
    /**
     * label index的列表
     */
    public List<Integer> labelsIndex = new ArrayList<Integer>();

    /**
     * These are static and not final, so a value changed at runtime is picked up by both
     * getFixPoint and getFiveDaysFixPoint on their next call.
     */
    public static int US_FIX_POINT = 391;
    public static int HK_FIX_POINT = 332;
    public static int PRC_FIX_POINT = 242;

    /**
     * Null or empty codes, and any code that is neither US nor HK, fall through to the mainland
     * count; for example "O" returns 391, "HK" returns 332, and "SH" or null returns 242.
     */
    public static int getFixPoint(String marketCode) {
        if (!TextUtils.isEmpty(marketCode)) {
            if (QuotationTypeUtil.isUS(marketCode)) {
                return US_FIX_POINT;
            } else if (QuotationTypeUtil.isHK(marketCode)) {
                return HK_FIX_POINT;
            }
        }
        return PRC_FIX_POINT;
    }


    /**
     * util函數，根據marketCode得到五日的fixpoint（一日點數的五倍）
     */
    public static int getFiveDaysFixPoint(String marketCode) {
        // The product is worked out on each call, so US gives 391 * 5 = 1955, HK gives 1660, and
        // any other or empty code gives 1210.
        if (!TextUtils.isEmpty(marketCode)) {
            if (QuotationTypeUtil.isUS(marketCode)) {
                return US_FIX_POINT * 5;
            } else if (QuotationTypeUtil.isHK(marketCode)) {
                return HK_FIX_POINT * 5;
            }
        }
        return PRC_FIX_POINT * 5;
    }

}
