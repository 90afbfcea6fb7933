/*
 * Base of the market-specific chart label formatters. It keeps one optional precision pattern per
 * instance and leaves each region's number and unit formatting to subclasses. getPrecise returns
 * the stored pattern or else the subclass default, so any subclass that builds a DecimalFormat
 * from getPrecise picks up an override.
 */
package com.belrovia.wealth.financechart.formatter;

import android.text.TextUtils;

public abstract class Formatter {

    /**
     * Stays null until setPrecise receives a non-empty pattern, and nothing here clears it
     * afterwards.
     */
    private String mPrecise = null;

    /**
     * 获得精确度格式化字符串
     *
     * @param digit 小数位数
     * @return String 格式化字符串
     */
    public static String getPreciseFromStr(int digit) {
        // A negative digit count falls back to two decimals; 3 gives "#0.000".
        String result = "#0.00";
        if (digit < 0) {
            return result;
        }
        String str = "";
        for (int i = 0; i < digit; i++) {
            str += "0";
        }
        result = "#0." + str;
        return result;
    }

    /**
     * 获得精确度格式化字符串, 小数位数与给定数值字符串相同
     *
     * @param price 数值字符串
     * @return String 格式化字符串, 不含小数点时为 null
     */
    public static String getPreciseFromStr(String price) {
        String result = null;
        if (TextUtils.isEmpty(price)) {
            return result;
        }
        // Only text containing a dot gets a pattern: "12.340" gives "#0.000", while "12" gives
        // null.
        if (price.contains(".")) {
            String[] temp = price.split("\\.");
            String str = "";
            if (temp.length > 1) {
                for (int i = 0; i < temp[1].length(); i++) {
                    str += "0";
                }
            }
            result = "#0." + str;
        }
        return result;
    }

    /**
     * 获取精度
     */
    public final String getPrecise() {
        if (!TextUtils.isEmpty(mPrecise)) {
            return mPrecise;
        }
        return getDefaultPrecise();
    }

    /**
     * 设置精度，若为空，则精度取值会取默认精度
     */
    public void setPrecise(String precise) {
        // Null or empty input is ignored, so an earlier pattern stays in place instead of
        // reverting to the default.
        if (!TextUtils.isEmpty(precise)) {
            mPrecise = precise;
        }
    }

    protected abstract String getDefaultPrecise();

    public abstract String getRegion1MarketNum(float marketNum);

    public abstract String getRegion2MarkUnit(String markUnitStr);

    public abstract String getRegion2MarkValue(String markValueStr);

    public abstract String getRegion2MarketNum(float marketNum);

}
