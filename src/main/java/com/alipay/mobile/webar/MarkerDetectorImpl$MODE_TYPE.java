/*
 * Detector modes: recognize and track drive the AR engine, while classify drives XMediaEngine.
 */
package com.alipay.mobile.webar;

/**
 * 三种模式 识别模式，跟踪模式和分类模式
 */
public enum MarkerDetectorImpl$MODE_TYPE {
    recognize,
    track,
    classify
}
