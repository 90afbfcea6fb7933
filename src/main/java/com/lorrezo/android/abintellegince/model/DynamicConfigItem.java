/*
 * Plain holder for one dynamically delivered config item: its id, version, status, data payload,
 * grouping fields and display name, all kept as strings.
 */
package com.lorrezo.android.abintellegince.model;

/**
 * 动态配置的项
 */
public class DynamicConfigItem {

    /**
     * Like every field here, status is a String, not the int code that ConfigStatus uses.
     */
    public String status;

    /**
     * 每项有一个唯一的编号
     */
    public String configItemId;

    /**
     * 版本号
     */
    public String version;

    /**
     *  每项有对应的数据
     */
    public String configData;

    public String topic;

    public String bizConfigCode;

    public String extInfo;

    /**
     * 配置项名字，方便配置查看
     */
    public String configItemName;

}
