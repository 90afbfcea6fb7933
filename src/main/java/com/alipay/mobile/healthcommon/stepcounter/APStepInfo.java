package com.alipay.mobile.healthcommon.stepcounter;

import java.io.Serializable;

/**
 * One reading of the step counter: the business that took it, the sensor's step count, the wall
 * clock time of the reading (ms) and the sensor event's own timestamp (ns since boot).
 */
public class APStepInfo implements Serializable {
    private String biz;
    private int steps;
    private long time;
    private long sensorEventTime;

    public APStepInfo() {
    }

    public APStepInfo(String biz, int steps, long time) {
        this.biz = biz;
        this.steps = steps;
        this.time = time;
    }

    public APStepInfo(String biz, int steps, long time, long sensorEventTime) {
        this(biz, steps, time);
        this.sensorEventTime = sensorEventTime;
    }

    public String getBiz() {
        return biz;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getSensorEventTime() {
        return sensorEventTime;
    }

    public void setSensorEventTime(long sensorEventTime) {
        this.sensorEventTime = sensorEventTime;
    }

    @Override
    public String toString() {
        return "APStepInfo{biz='" + biz + "', steps=" + steps + ", time=" + time + ", sensorEventTime=" + sensorEventTime + "}";
    }
}
