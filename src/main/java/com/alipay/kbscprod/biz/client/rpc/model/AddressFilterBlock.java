package com.alipay.kbscprod.biz.client.rpc.model;

import java.util.Map;

/**
 * 页面组件内容
 */
public class AddressFilterBlock {
    /**
     * 组件id
     */
    public String blockId;

    /** 展现排序 */
    public Integer displaySort;

    /** 组件名称 */
    public String blockName;

    /** ext */
    public Map<String, String> expandInfo;

    /**
     * 组件模板id
     */
    public String templateId;

    /**
     * 数据
     */
    public AddressFilterInfo addressFilterInfo;
}
