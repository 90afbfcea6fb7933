package com.alipay.mobile.pet.anim;

/**
 * par 包配置子项
 */
public class ARPParSubItem {
    /**
     * 唯一标识符
     */
    public String subItemId;
    /**
     * 名字
     */
    public String name;
    /**
     * 图标
     */
    public String icon;
}
