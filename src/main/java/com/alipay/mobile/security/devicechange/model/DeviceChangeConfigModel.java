/*
 * Plain holder for device-change configuration: a logout strategy and two feature-off switches,
 * all kept as raw strings with no parsing, defaults or checks, so each is null until set.
 */
package com.alipay.mobile.security.devicechange.model;

public class DeviceChangeConfigModel {
    /**
     * The three codes below are string values for logoutType, compared as strings rather than
     * numbers.
     */
    public static final String IGNORE_CHANGE = "1";//忽略
    public static final String LOGOUT_DIRECT = "2";//登出
    public static final String QUERY_STRATEGY = "3";//查询策略

    /**
     * The setter accepts any string, including ones outside the three constants.
     */
    private String logoutType;//变更策略
    private String disableDeviceChangeFunc;//是否关闭设备变更功能
    private String disableSecStoreFunc;//是否关闭安全存储功能

    /**
     * 获取关闭设备变更开关
     */
    public String getDisableDeviceChangeFunc() {
        return this.disableDeviceChangeFunc;
    }

    /**
     * 获取关闭安全存储开关
     */
    public String getDisableSecStoreFunc() {
        return this.disableSecStoreFunc;
    }

    /**
     * 获取变更策略
     */
    public String getLogoutType() {
        return this.logoutType;
    }

    /**
     * 设置关闭设备变更开关
     */
    public void setDisableDeviceChangeFunc(String disableDeviceChangeFunc) {
        this.disableDeviceChangeFunc = disableDeviceChangeFunc;
    }

    /**
     * 设置关闭安全存储开关
     */
    public void setDisableSecStoreFunc(String disableSecStoreFunc) {
        this.disableSecStoreFunc = disableSecStoreFunc;
    }

    /**
     * 设置设备变更策略
     */
    public void setLogoutType(String logoutType) {
        this.logoutType = logoutType;
    }

}
