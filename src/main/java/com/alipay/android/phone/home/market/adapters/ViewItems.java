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

    /** Tells the observer, if one is set, that the list contents changed. */
    public void notifyChanged() {
        if (observer != null) observer.notifyChanged();
    }

    public interface ViewItemsObserver{

        void notifyChanged();
    }
}
