/*
 * Data for the item that follows the finger while dragging: a text and a count.
 */
package com.alipay.android.phone.home.market.itemdata;

/**
 * 拖拽时跟随手指的Item的节点
 *
 */
public class PopItemInfo extends BaseItemInfo {
    public String text;

    public int count;
}
