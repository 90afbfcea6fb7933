/*
 * Formats HuShen chart labels. Region-2 volumes arrive in shares. The unit and value methods both
 * divide by 100 to count in 手 lots before applying the 万 and 亿 bounds, so their steps must stay
 * identical. Region-1 prices use two decimals unless setPrecise supplies another pattern.
 */
package com.belrovia.wealth.financechart.formatter;

import android.text.TextUtils;

import com.belrovia.wealth.financechart.util.KLineUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/** 沪深 */
public class HuShenFormatter extends Formatter {
    @Override
    protected String getDefaultPrecise() {
        return "#0.00";
    }

    @Override
    public String getRegion1MarketNum(float marketNum) {
        return new DecimalFormat(getPrecise()).format(marketNum);
    }

    @Override
    public String getRegion2MarkUnit(String markUnitStr) {
        String result;
        if (markUnitStr != null && !"".equals(markUnitStr)) {
            String unit;
            float markUnitFloat = KLineUtil.stringToFloat(markUnitStr, 0f);
            // The bounds apply after the division. 2000000 shares are 20000 lots and show "万手",
            // while 1000000 shares are exactly 10000 lots and show "手".
            markUnitFloat = markUnitFloat / 100; // 转换成手为单位
            if (markUnitFloat > 10000 && markUnitFloat < 100000000) {// 万
                unit =  "万";
            } else if (markUnitFloat > 100000000) {// 亿
                unit =  "亿";
            } else {
                unit =  "";
            }
            unit += "手";
            result =  unit;
        } else {
            result = "";
        }
        return result;
    }


    @Override
    public String getRegion2MarkValue(String markValueStr) {
        String result;
        // Null, empty or "null" input skips parsing and returns "" from the else branch.
        if (!TextUtils.isEmpty(markValueStr) && !"null".equals(markValueStr)) {
            String style = "#0.##";
            DecimalFormat decimalFormat = new DecimalFormat(style);
            // 设置以逗号作间隔的时候，格式化逗号为小数点
            DecimalFormatSymbols dfs = DecimalFormatSymbols.getInstance();
            dfs.setDecimalSeparator('.');
            decimalFormat.setDecimalFormatSymbols(dfs);

            float markValueFloat = KLineUtil.stringToFloat(markValueStr, 0f);
            // Same order as the unit: 2000000 shares become 20000 lots, then 2, printed "2" beside
            // "万手".
            markValueFloat = markValueFloat / 100; // 转换成手为单位
            if (markValueFloat > 10000 && markValueFloat < 100000000) {// 万
                markValueFloat = markValueFloat / 10000;
            } else if (markValueFloat > 100000000) {// 亿
                markValueFloat = markValueFloat / 100000000;
            }

            result = decimalFormat.format(markValueFloat);

        } else {
            result = "";
        }
        return result;
    }

    /**
     * 格式化市场量比
     */
    @Override
    public String getRegion2MarketNum(float marketNum) {
        // Always two decimals, independent of setPrecise; 1.5f prints "1.50".
        String style = "#0.00";
        DecimalFormat decimalFormat = new DecimalFormat(style);
        String result = decimalFormat.format(marketNum);
        return result;
    }
}
