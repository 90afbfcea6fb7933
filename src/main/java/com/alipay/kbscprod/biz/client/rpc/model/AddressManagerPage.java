/*
 * Page payload of an address-list response: address blocks plus free-form extension and template
 * maps.
 */
package com.alipay.kbscprod.biz.client.rpc.model;

import java.util.List;
import java.util.Map;

public class AddressManagerPage {
    /**
     * 页面组件列表
     */
    public List<AddressManagerBlock> blocks;

    /**
     * 扩展字段
     */
    public Map<String, String> expandInfo;

    /**
     * 模板信息
     */
    public Map<String, String> templates;
}
