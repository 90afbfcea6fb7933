/*
 * Common data for list items: position, a viewType code, a ViewItemState and the shared
 * MarketAppDataHelper. It also holds an optional observer for state changes.
 */
package com.alipay.android.phone.home.market.itemdata;

import com.alipay.android.phone.home.market.constants.ViewItemState;
import com.alipay.android.phone.home.market.util.MarketAppDataHelper;

import java.io.Serializable;

/**
 * 抽象的Item节点的数据类
 *
 */
public class BaseItemInfo implements Serializable {
    public interface ViewStateObserver {
        void onViewStateChanged(ViewItemState newState);
    }

    public ViewStateObserver observer;

    public MarketAppDataHelper helper;

    public int position;
    public int viewType;
    public ViewItemState state;
}
