package com.alipay.android.phone.home.market.adapters;

import com.alipay.android.phone.home.market.itemdata.BaseItemInfo;
import com.alipay.instantrun.ChangeQuickRedirect;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * market item data
 *
 */
public class ViewItems extends LinkedList<BaseItemInfo> {

    public static ChangeQuickRedirect instantRunRedirect;

    /**
     * Callback slot for announcing that the list contents changed.
     */
    public ViewItemsObserver observer;

    /**
     * Read by app holders during bind.
     */
    HashMap<String, String> extraParams;

    public interface ViewItemsObserver{

        void notifyChanged();
    }
}
