/*
 * Supplies the tuning values for startup prediction and the date arithmetic the models use. The
 * window length in days, the weight ratio between consecutive days and the border rate come from
 * the config key "startup_predict_switch" as three comma-separated numbers. They are loaded lazily
 * once and cached in static fields, falling back to 5, 1.3 and 0.5 when the value is missing or
 * malformed. calcInitialFactor turns them into the weight of the oldest day so that the weights
 * across the window sum to 1. getDaysSinceDate gives each stored day's age, with today counted as
 * 1.
 */
package com.alipay.mobile.predict;

import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 启动预测工具类
 */
public class StartUpUtil {

    /**
     * 最大的天数，通过该值来限制最大衰退天数 为了避免频繁获取配置，采用了静态属性
     */
    private static int maxDays = -1;

    /**
     * 衰退因子公比 静态属性的原因同上
     */
    private static double decayFactor = 0;

    /**
     * 边界值 静态属性的原因同上
     */
    private static double borderRate = 0;

    static public int getMaxDays() {
        // maxDays == -1 marks the values as not yet loaded; all three getters test it, because
        // initConfigValues sets the three fields together on every path.
        if (StartUpUtil.maxDays == -1) {
            initConfigValues();
        }
        return StartUpUtil.maxDays;
    }

    /**
     * 获取指定天到当前天，经过的天数 从1开始
     * 
     * @param dateStr
     * @return
     */
    public static int getDaysSinceDate(String dateStr) {
        // Unparsable or null dates fall back to 1, so such a day is treated as today.
        int days = 1;
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(dateStr);
            Calendar instance = Calendar.getInstance();
            instance.setTime(date);

            days = calcDaysBetween(instance);
        } catch (Throwable e) {
            new StringBuilder("exception, th=").append(e.getMessage());
            days = 1;
        }

        return days;
    }

    /**
     * 计算指定日期到当前天经过的天数，指定日期晚于当前天时按1天处理
     * 
     * @param afterDay
     * @return 间隔天数(包括当前天)
     */
    private static int calcDaysBetween(Calendar afterDay) {
        // The reference is the last moment of today, so any time today is not after it and only a
        // later date yields 1.
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.HOUR_OF_DAY, 23);
        instance.set(Calendar.MINUTE, 59);
        instance.set(Calendar.SECOND, 59);
        instance.set(Calendar.MILLISECOND, 59);

        // 指定日期晚于当前天，按1天处理
        if (instance.before(afterDay)) {
            return 1;
        }

        // 假设都是在同一年，直接相减
        int betweenDays = instance.get(Calendar.DAY_OF_YEAR) - afterDay.get(Calendar.DAY_OF_YEAR);
        // 跨年时，补上从指定日期所在年到当前年之前各年的天数
        if (instance.get(Calendar.YEAR) != afterDay.get(Calendar.YEAR)) {
            // Across years, the length of each year from the stored date's year up to the current
            // one is added: from day 365 of a 365-day year to day 1 of the next, 1 - 365 + 365 + 1
            // gives 2.
            Calendar calendar = (Calendar) afterDay.clone();
            do {
                betweenDays += calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
                calendar.add(Calendar.YEAR, 1);
            } while (calendar.get(Calendar.YEAR) != instance.get(Calendar.YEAR));
        }

        return betweenDays + 1;
    }

    /**
     * 将指定的时间转为指定格式
     * 
     * @param time
     * @param format
     * @return
     */
    static public String formatTime(long time, String format) {
        // A fresh SimpleDateFormat is built on each call, using the default time zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(time));
    }

    /**
     * 获取衰退因子公比
     * 
     * @return
     */
    static public double getDecayFactor() {
        if (StartUpUtil.maxDays == -1) {
            initConfigValues();
        }
        return StartUpUtil.decayFactor;
    }

    static public double getBorderRate() {
        if (StartUpUtil.maxDays == -1) {
            initConfigValues();
        }
        return StartUpUtil.borderRate;
    }

    /**
     * 计算初始衰退因子 即最大衰退天数内的首天因子值
     * 
     * @return
     */
    public static double calcInitialFactor() {
        // 衰退因子基数
        double baseNum = 1;

        // 要保证所有的权值相加恰好为1
        double totalFactor = 0;

        // 最大衰退天数
        int maxDays = getMaxDays();

        // 衰退因子公比
        double factorRatio = getDecayFactor();
        // 根据公比推断首天因子值
        for (int i = 0; i < maxDays; i++) {
            // Sums the geometric series 1 + r + ... + r^(maxDays-1) and inverts it. With 5 days
            // and ratio 1.3 the sum is about 9.043, so the oldest day weighs about 0.1106, and
            // after reAdjustDayFactor multiplies by 1.3 for each newer day the five weights add up
            // to 1.
            totalFactor += baseNum;
            baseNum *= factorRatio;
        }
        baseNum = 1 / totalFactor;

        return baseNum;
    }

    private static void initConfigValues() {
        try {
            ConfigService configService = ((ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(ConfigService.class.getName()));

            String configStr = "";
            if (configService != null)
                configStr = configService.getConfig("startup_predict_switch");

            if (TextUtils.isEmpty(configStr)) {
                setDefaultConfig();
            } else {
                // Exactly three fields are required, for example "7,1.2,0.6"; any other count, or
                // a field that fails to parse, ends in the defaults.
                String[] configArray = configStr.split(",");
                if (configArray.length != 3) {
                    setDefaultConfig();
                } else {
                    StartUpUtil.maxDays = Integer.parseInt(configArray[0]);
                    StartUpUtil.decayFactor = Double.parseDouble(configArray[1]);
                    StartUpUtil.borderRate = Double.parseDouble(configArray[2]);
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("StartUpUtil", "initConfigValue, msg=" + e.getMessage());
            setDefaultConfig();
        }
    }

    private static void setDefaultConfig() {
        StartUpUtil.maxDays = 5;
        StartUpUtil.decayFactor = 1.3;
        StartUpUtil.borderRate = 0.5;
    }

}
