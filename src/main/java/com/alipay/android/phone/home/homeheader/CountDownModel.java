/*
 * Holds one countdown's time window, its position as fractions of the ad view, and three
 * background image URLs for the before, during and after states, parsed from a string map. Missing
 * or unparsable times become 0 and missing positions become -1, so isValid rejects incomplete data
 * without any extra checks.
 */
package com.alipay.android.phone.home.homeheader;

import android.text.TextUtils;

import com.alipay.android.phone.home.util.HomeLoggerUtils;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import java.util.Map;

/**
 * 倒计时组件model CDStartTime 倒计时开始时间 CDEndTime 倒计时结束时间
 * CDLocationX 水平方向偏移 CDLocationY 竖直方向偏移 CDBeforeBg 等待开始的图 CDCountDownBg 倒计时中的图
 * CDAfterBg 倒计时结束 的图
 *
 */
public class CountDownModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long startTime;
    public long endTime;
    public float locationX;
    public float locationY;
    public String beforeBg;
    public String countDownBg;
    public String afterBg;

    public CountDownModel() {
    }

    /**
     * A null map leaves every field at its default, so startTime stays 0 and isValid returns
     * false.
     */
    public CountDownModel(Map<String, String> extParams) {
        if (extParams != null) {
            startTime = getLongFromString(extParams.get("CDStartTime"));
            endTime = getLongFromString(extParams.get("CDEndTime"));
            locationX = getFloatFromString(extParams.get("CDLocationX"));
            locationY = getFloatFromString(extParams.get("CDLocationY"));
            beforeBg = extParams.get("CDBeforeBg");
            countDownBg = extParams.get("CDCountDownBg");
            afterBg = extParams.get("CDAfterBg");
        }
    }

    /**
     * Null or empty input gives 0; a parse failure is logged and also gives 0, which isValid
     * treats as unset.
     */
    private long getLongFromString(String time) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{time}, this, changeQuickRedirect, false, "getLongFromString(java.lang.String)", new Class[]{String.class}, Long.TYPE);
        if (proxyResult.isSupported) {
            return (Long) proxyResult.result;
        }
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        long result = 0;
        try {
            result = Long.parseLong(time);
        } catch (NumberFormatException e) {
            HomeLoggerUtils.error3("CountDownModel", e);
        }
        return result;
    }

    /**
     * -1 lies outside the 0 to 1 range, so a missing or bad position makes isValid fail.
     */
    private float getFloatFromString(String value) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, "getFloatFromString(java.lang.String)", new Class[]{String.class}, Float.TYPE);
        if (proxyResult.isSupported) {
            return (Float) proxyResult.result;
        }
        if (TextUtils.isEmpty(value)) {
            return -1;
        }
        float result = -1;
        try {
            result = Float.parseFloat(value);
        } catch (NumberFormatException e) {
            HomeLoggerUtils.error3("CountDownModel", e);
        }
        return result;
    }

    /**
     * For example, start 1000, end 5000, x 0.5, y 0.2 passes; equal start and end fails, and x 1.2
     * fails.
     */
    public final boolean isValid() {
        // 开始时间 结束时间都必须大于0
        return startTime > 0 && endTime > 0 && startTime < endTime
                // 位置必须是0.0~1.0
                && locationX >= 0 && locationX <= 1f && locationY >= 0 && locationY <= 1f;
    }
}
