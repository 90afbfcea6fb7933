/*
 * Placeholder slot for an app entry with viewType 6. It is built without a helper reference and
 * takes its state from the caller.
 */
package com.alipay.android.phone.home.market.itemdata;

import com.alipay.android.phone.home.market.constants.ViewItemState;

/**
 * app节点的占位类型
 *
 */
public class EmptyItemInfo extends BaseItemInfo{
    public EmptyItemInfo(int position, ViewItemState state){
        super();
        this.position = position;
        viewType = 6;
        this.state = state;
    }
}
