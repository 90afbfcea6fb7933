package com.alipay.android.phone.home.market.constants;

/**
 * Item节点编辑状态
 *
 */
public enum ViewItemState {
    /** 普通状态(无法编辑) */
    NORMAL,
    /** 可编辑状态 */
    EDIT,
    /** 拖动状态 */
    DRAGGED
}
