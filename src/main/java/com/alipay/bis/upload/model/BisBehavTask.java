package com.alipay.bis.upload.model;

/**
 * Plain JSON model; field names become upload keys.
 */
public class BisBehavTask {

    /* 任务名称 */
    public String name;

    /* 时长 */
    public int dur;

    /* 序号 */
    public String idx;

    /* 扩展信息 */
    public String extInfo;

    /* 任务质量 */
    public int quality;

}
