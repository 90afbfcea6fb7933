package com.alipay.phone.scancode.handler;

/**
 * @Filename: MonitorCallback.java
 * @Description: 监听回调 接口定义
 */
public interface MonitorCallback {
    /**
     * MonitorHandler passes 2 on the first timeout and 4 on the second.
     */
    void onResult(int status);
}
