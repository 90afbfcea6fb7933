/*
 * Formats ETF and LOF time-sharing labels on top of TimeSharingFormatter. Region-1 numbers default
 * to two decimals, and region-2 units come from FundFormatter.handUnit in 手. Region-2 values are
 * scaled with the matching bounds. Percentages and time labels are inherited.
 */
package com.belrovia.wealth.financechart.formatter;

import android.text.TextUtils;

import com.belrovia.wealth.financechart.util.KLineUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/** ETF、LOF 分时  */
public class TimeSharingFormatterETFLOF extends TimeSharingFormatter {
    @Override
    protected String getDefaultPrecise() {
        return "#0.00";
    }

    /**
     * 处理区间 1 的数值
     */
    @Override
    public String getRegion1MarketNum(float markNum) {

        // A plain value with no percentage: 3.456f prints "3.46" unless setPrecise changed the
        // pattern.
        return new DecimalFormat(getPrecise()).format(markNum);
    }

    @Override
    public String getRegion2MarkUnit(String markUnitStr) {
        return FundFormatter.handUnit(markUnitStr);
    }

    /**
     * 区间 2 要显示的标注点中的 value （单位是手）
     */
    @Override
    public String getRegion2MarkValue(String unitStr) {
        String result = "";
        if (!TextUtils.isEmpty(unitStr) && !"null".equals(unitStr)) {
            String style = "#0.##";
            DecimalFormat decimalFormat = new DecimalFormat(style);
            // 设置以逗号作间隔的时候，格式化逗号为小数点
            DecimalFormatSymbols dfs = DecimalFormatSymbols.getInstance();
            dfs.setDecimalSeparator('.');
            decimalFormat.setDecimalFormatSymbols(dfs);

            float markValue = KLineUtil.stringToFloat(unitStr, 0f);
            // Same bounds as handUnit: 150000 becomes 15 and prints "15" beside "万手".
            if (markValue > 10000 && markValue < 100000000) {// 万
                markValue = markValue / 10000;
            } else if (markValue > 100000000) {// 亿
                markValue = markValue / 100000000;
            }

            result = decimalFormat.format(markValue);

        }
        return result;
    }

}
