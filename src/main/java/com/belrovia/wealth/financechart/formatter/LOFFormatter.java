/*
 * Formats LOF chart labels by the same rules as the ETF formatter. Region-1 numbers use three
 * decimals unless setPrecise overrides them, the region-2 unit comes from the shared
 * FundFormatter.handUnit, the region-2 value is scaled to match, and ratios get two decimals.
 */
package com.belrovia.wealth.financechart.formatter;

import android.text.TextUtils;

import com.belrovia.wealth.financechart.util.KLineUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/** LOF  */
public class LOFFormatter extends Formatter {
    @Override
    protected String getDefaultPrecise() {
        return "#0.000";
    }

    @Override
    public String getRegion1MarketNum(float marketNum) {
        // With no pattern set, 2.5f prints "2.500".
        return new DecimalFormat(getPrecise()).format(marketNum);
    }

    @Override
    public String getRegion2MarkUnit(String markUnitStr) {
        return FundFormatter.handUnit(markUnitStr);
    }


    @Override
    public String getRegion2MarkValue(String markValueStr) {
        String result = "";
        // Null, empty and the literal "null" produce "", so no zero appears for missing data.
        if (!TextUtils.isEmpty(markValueStr) && !"null".equals(markValueStr)) {
            String style = "#0.##";
            DecimalFormat decimalFormat = new DecimalFormat(style);
            // 设置以逗号作间隔的时候，格式化逗号为小数点
            DecimalFormatSymbols dfs = DecimalFormatSymbols.getInstance();
            dfs.setDecimalSeparator('.');
            decimalFormat.setDecimalFormatSymbols(dfs);

            float markValue = KLineUtil.stringToFloat(markValueStr, 0f);
            // Must mirror handUnit: 98765432 becomes about 9876.5432 and prints "9876.54" beside
            // "万手".
            if (markValue > 10000 && markValue < 100000000) {// 万
                markValue = markValue / 10000;
            } else if (markValue > 100000000) {// 亿
                markValue = markValue / 100000000;
            }

            result = decimalFormat.format(markValue);

        }
        return result;
    }

    /**
     * 格式化市场量比
     */
    @Override
    public String getRegion2MarketNum(float marketNum) {
        // Fixed two decimals, regardless of getPrecise.
        String style = "#0.00";
        DecimalFormat decimalFormat = new DecimalFormat(style);
        String result = decimalFormat.format(marketNum);
        return result;
    }

}
