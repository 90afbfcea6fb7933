package com.alipay.mobile.pet.anim;

/**
 * 渲染用实例
 */
public class ARPRenderItem {
    /**
     * 唯一标识符
     */
    public String itemId;
    /**
     * 当前子项
     */
    public String subItemId;
    /**
     * par 包id
     */
    public String parId;
}
