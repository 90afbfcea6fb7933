package com.alipay.kbscprod.biz.client.rpc.model;

import java.util.List;
import java.util.Map;

/**
 * 页面上下文
 */
public class AddressFilterPage {
    /**
     * 页面类型
     */
    public String pageType;

    /**
     * 页面组件列表
     */
    public List<AddressFilterBlock> blocks;

    /**
     * 扩展字段
     */
    public Map<String, String> expandInfo;

    /**
     * 模板信息
     */
    public Map<String, String> templates;
}
