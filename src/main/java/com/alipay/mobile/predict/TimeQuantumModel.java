/*
 * Accumulates launches for one hourly slot as a list of per-day counts, newest day first, and
 * scores the slot. addStartTime records launches. arrangeDayUpList drops days beyond the window,
 * gives each remaining day a decayed weight through reAdjustDayFactor, then calls
 * caculatePredictRate. That sets two rates and their pass flags against the configured border
 * rate, which StartUpPredictManager reads to pick and order slots.
 */
package com.alipay.mobile.predict;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 某一时间段的信息,比如11:00:00-12:00:00
 */
public class TimeQuantumModel implements Serializable {
    private static final long serialVersionUID = 3595088085347702957L;
    private static final String TAG = "TimeQuantumModel";
    /**
     * 时间段标识
     */
    private String timeQuantumStr;
    /**
     * 在规则1下，该时间段的预测率。最大为1
     */
    private double timeQuantumRate1;
    /**
     * 在规则2下，该时间段的预测率。
     */
    private double timeQuantumRate2;
    /**
     * 本时间段是否满足了规则1下的边界值
     */
    private boolean timeQuantumSuc1;
    /**
     * 本时间段是否满足了规则2下的边界值
     */
    private boolean timeQuantumSuc2;
    /**
     * 本时间段中，资源在各个天的使用情况，新的天插入到头部
     */
    private List<StartUpDayModel> timeQuantumDayUpList;

    public TimeQuantumModel(String timeQuantumStr) {
        this.timeQuantumStr = timeQuantumStr;
        this.timeQuantumRate1 = 0.0;
        this.timeQuantumRate2 = 0.0;
        this.timeQuantumSuc1 = false;
        this.timeQuantumSuc2 = false;
        this.timeQuantumDayUpList = new ArrayList<StartUpDayModel>();
    }

    /**
     * 给某一天添加新的启动实例
     * 
     * @param startTime
     */
    public void addStartTime(long startTime) {
        // Finds the day's entry by its yyyy-MM-dd string; dayModel is reset to null after each
        // mismatch, so it is non-null only when the loop broke on a match. A new day goes to the
        // head with count 1, which keeps the list newest first when launches arrive in time order.
        String dayStr = StartUpUtil.formatTime(startTime, "yyyy-MM-dd");
        StartUpDayModel dayModel = null;
        for (int i = 0; i < timeQuantumDayUpList.size(); i++) {
            dayModel = timeQuantumDayUpList.get(i);
            if (dayStr.equals(dayModel.getStartUpDayStr())) {
                break;
            }
            dayModel = null;
        }

        if (dayModel != null) {
            dayModel.addStartUpCount();
        } else {
            StartUpDayModel newDayModel = new StartUpDayModel(dayStr);
            // 插入到头部
            timeQuantumDayUpList.add(0, newDayModel);
        }
    }

    /**
     * 删除该时间段内的过期数据
     * 
     * @param maxDays
     *            最大的天数
     * @param initFactor
     *            初始因子
     */
    public void arrangeDayUpList(int maxDays, double initFactor) {
        List<StartUpDayModel> newDayUpList = new ArrayList<StartUpDayModel>();
        for (StartUpDayModel dayModel : this.timeQuantumDayUpList) {
            int dayInterval = StartUpUtil.getDaysSinceDate(dayModel.getStartUpDayStr());
            // 大于最远天那一天的，被抛弃
            if (dayInterval <= maxDays) {
                newDayUpList.add(dayModel);
            }
        }

        this.timeQuantumDayUpList.clear();
        // If nothing survives, the previous rates and flags are left unchanged;
        // StartUpPredictManager removes such empty slots right after this call.
        this.timeQuantumDayUpList = newDayUpList;

        // 不为空，才重置天权值
        if (!timeQuantumDayUpList.isEmpty()) {

            // 重置天权值
            reAdjustDayFactor(initFactor);

            // 计算本时间段的启动率
            caculatePredictRate();
        }
    }

    /**
     * 计算该某段时间的预测率
     */
    public void caculatePredictRate() {
        // 规则1
        double timeQuantumRate1 = 0;
        // 规则2
        double timeQuantumRate2 = 0;
        double factorRatio = 0;
        double tempCount = 0;
        // Rate 1 sums the weights of the days with any launch; rate 2 weights each day by its
        // bucketed count. With the defaults, launches today and yesterday give rate1 about 0.316 +
        // 0.243 = 0.559, passing the 0.5 border. A single day with 5 launches gives rate1 0.316
        // but rate2 3 × 0.316 ≈ 0.947, so only rule 2 passes.
        for (StartUpDayModel dayModel : this.timeQuantumDayUpList) {
            factorRatio = dayModel.getStartUpFactor();
            tempCount = dayModel.getDispersedCount();

            double rate2 = tempCount * factorRatio;
            LoggerFactory.getTraceLogger().info(TAG,
                    "timeQuantum=" + this.timeQuantumStr + ",dayStr=" + dayModel.getStartUpDayStr() + ",factor=" + factorRatio + ",count=" + tempCount);

            timeQuantumRate1 += factorRatio;
            timeQuantumRate2 += rate2;
        }

        LoggerFactory.getTraceLogger().info(TAG,
                "timeQuantum=" + this.timeQuantumStr + ",rate1=" + timeQuantumRate1 + ",rate2=" + timeQuantumRate2 + ",borderRate="
                        + StartUpUtil.getBorderRate());

        // Only rate 1 is capped at 1; rate 2 can go past it because bucketed counts reach 4.
        this.timeQuantumRate1 = timeQuantumRate1 > 1.0 ? 1.0 : timeQuantumRate1;
        this.timeQuantumRate2 = timeQuantumRate2;

        if (this.timeQuantumRate1 >= StartUpUtil.getBorderRate()) {
            this.timeQuantumSuc1 = true;
        } else {
            this.timeQuantumSuc1 = false;
        }

        if (this.timeQuantumRate2 >= StartUpUtil.getBorderRate()) {
            this.timeQuantumSuc2 = true;
        } else {
            this.timeQuantumSuc2 = false;
        }
    }

    public double getTimeQuantumRate1() {
        return timeQuantumRate1;
    }

    public double getTimeQuantumRate2() {
        return timeQuantumRate2;
    }

    public String getTimeQuantumStr() {
        return timeQuantumStr;
    }

    /**
     * 判断本时间段是否适合应用于预测推荐
     * 
     * @return
     */
    public boolean isTimeQuantumAdapte() {
        // A new model that has never been arranged returns false, since both flags start false.
        return this.timeQuantumSuc1 || this.timeQuantumSuc2;
    }

    public boolean isTimeQuantumDayUpListEmpty() {
        return this.timeQuantumDayUpList.isEmpty();
    }

    public boolean isTimeQuantumSuc1() {
        return timeQuantumSuc1;
    }

    /**
     * 按每天距当前天的天数调整衰退因子：最远的一天取初始值，每近一天乘一次公比
     * 
     * @param decayFactor
     *            初始因子
     */
    public void reAdjustDayFactor(double decayFactor) {

        int maxDays = StartUpUtil.getMaxDays();
        int interval = 0;
        double factor1 = 0;
        for (StartUpDayModel dayModel : this.timeQuantumDayUpList) {
            interval = StartUpUtil.getDaysSinceDate(dayModel.getStartUpDayStr());
            // interval counts how many days this day is newer than the oldest day in the window.
            // With maxDays 5, today (age 1) gets 4 and is multiplied by the ratio four times,
            // about 0.1106 × 1.3^4 ≈ 0.316, while a day of age 5 keeps the initial value.
            interval = maxDays - interval;

            // 首天赋值为初始值
            if (interval == 0) {
                dayModel.setStartUpFactor(decayFactor);
            } else {
                factor1 = decayFactor;
                for (int i = 0; i < interval; i++) {
                    factor1 *= StartUpUtil.getDecayFactor();
                }
                dayModel.setStartUpFactor(factor1);
            }
        }
    }

}
