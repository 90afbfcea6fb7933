/*
 * Answers per-timing questions from a serializable list of TimingConfigs. Each query first
 * collects the TypeConfigs of every entry whose when equals the given value, then reduces them to
 * a single maximum.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.strategy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StartStrategy implements Serializable {

    public List<TimingConfig> timingConfigs = new ArrayList<>();

    /**
     * Builds a new list that joins the configs of all matching entries in list order, keeping
     * duplicates. A matching entry must have a non-null typeConfigs, since addAll is called on it.
     */
    public List<TypeConfig> getTypeConfig(int when) {

        List<TypeConfig> typeConfigs = new ArrayList<>();
        for (TimingConfig timingConfig : timingConfigs) {
            if (timingConfig.when == when) {
                typeConfigs.addAll(timingConfig.typeConfigs);
            }
        }
        return typeConfigs;
    }

    /**
     * Returns the largest downloadDelay, skipping null configs. It returns 0 when nothing matches
     * or no delay is positive, so with delays 100 and 300 the result is 300.
     */
    public long getDownloadDelay(int when) {
        long rt = 0;
        List<TypeConfig> typeConfigs = getTypeConfig(when);
        if (typeConfigs != null && !typeConfigs.isEmpty()) {
            for (TypeConfig typeConfig : typeConfigs) {
                if (null != typeConfig) {
                    rt = (typeConfig.downloadDelay > rt) ? typeConfig.downloadDelay : rt;
                }
            }
        }
        return rt;
    }

    /**
     * Takes the maximum of maxRetry in the same way as the delay, starting from 0.
     */
    public int getMaxRetry(int when) {
        int max = 0;
        List<TypeConfig> typeConfigs = getTypeConfig(when);
        if (typeConfigs != null && !typeConfigs.isEmpty()) {
            for (TypeConfig typeConfig : typeConfigs) {
                if (null != typeConfig) {
                    max = (typeConfig.maxRetry > max) ? typeConfig.maxRetry : max;
                }
            }
        }
        return max;
    }
}
