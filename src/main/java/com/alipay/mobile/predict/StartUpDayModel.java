/*
 * Holds the launch count for one day inside one hourly slot, plus the decay weight that
 * TimeQuantumModel gives that day. It is serialized inside the cached map, so its fields make up
 * the stored format.
 */
package com.alipay.mobile.predict;

import java.io.Serializable;

/**
 * 某一天内的资源启动信息
 */
public class StartUpDayModel implements Serializable {
    private static final long serialVersionUID = -4423913484318418675L;
    /**
     * 天信息，格式为yyyy-MM-dd
     */
    private String startUpDayStr;
    /**
     * 资源在这一天中被启动的次数
     */
    private int startUpCount;
    /**
     * 资源在这一天中的权值
     */
    private double startUpFactor;

    /**
     * A day model is only created on that day's first launch, so the count starts at 1 rather than
     * 0.
     */
    public StartUpDayModel(String dayStr) {
        // 默认为1
        this.startUpCount = 1;
        this.startUpDayStr = dayStr;
    }

    public void addStartUpCount() {
        this.startUpCount++;
    }

    /**
     * 规则2中需要，使得尽量把多天的使用次数平均，故抹平了每天启动次数相差无几的高峰期 通过该方法，获取最终计数
     * 
     * @return
     */
    public int getDispersedCount() {
        // Buckets the raw count so heavy days weigh little more than moderate ones: 1 or 2
        // launches give 1, 3 or 4 give 2, 5 or 6 give 3, and 7 or more give 4, so 10 launches
        // count as 4.
        int result = 1;
        if (this.startUpCount <= 2) {
            result = 1;
        } else if (this.startUpCount > 4) {
            if (this.startUpCount <= 6) {
                result = 3;
            } else {
                result = 4;
            }
        } else {
            result = 2;
        }
        return result;
    }

    public int getStartUpCount() {
        return startUpCount;
    }

    public String getStartUpDayStr() {
        return startUpDayStr;
    }

    public double getStartUpFactor() {
        return startUpFactor;
    }

    public void setStartUpCount(int startUpCount) {
        this.startUpCount = startUpCount;
    }

    public void setStartUpDayStr(String startUpDayStr) {
        this.startUpDayStr = startUpDayStr;
    }

    public void setStartUpFactor(double startUpFactor) {
        this.startUpFactor = startUpFactor;
    }

}
