/*
 * Step source contract: stop, history between two times, today's steps.
 */
package com.alipay.mobile.healthcommon.sdk;

public interface IPedometer {

    void stop();

    long[] getStepHistory(long beginTime, long endTime);

    int getTodaySteps();
}
