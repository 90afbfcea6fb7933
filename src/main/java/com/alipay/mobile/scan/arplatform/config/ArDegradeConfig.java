/*
 * Degrade switches bound from JSON; ArConfigManager exposes them only on low-end devices.
 */
package com.alipay.mobile.scan.arplatform.config;

/**
 * eg: {"lowerThreadPriority":false,"reduceKeyPointsNum":true}
 */
public class ArDegradeConfig {
    public boolean lowerThreadPriority;
    public boolean reduceKeyPointsNum;//keypoints detector降低关键点数量
}
