package com.alipay.mobile.pet.anim;

import java.util.List;
import java.util.Map;

/**
 * par 包配置项
 */
public class ARPParItem {
    /**
     * 类型
     */
    public String type;
    /**
     * 唯一标识符
     */
    public String itemId;
    /**
     * 说明
     */
    public String description;
    /**
     * 子项列表
     */
    public List<ARPParSubItem> values;

    /**
     * 按 subItemId 索引的子项，由 values 构建
     */
    public Map<String, ARPParSubItem> subItems;
}
