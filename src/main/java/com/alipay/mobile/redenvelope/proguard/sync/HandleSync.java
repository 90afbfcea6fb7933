/*
 * Receives sync results: onDataChanged after a full list refresh, onItemsChanged with pushed
 * items.
 */
package com.alipay.mobile.redenvelope.proguard.sync;

import com.alipay.android.phone.discovery.envelope.biz.dao.ItemModel;

import java.util.List;

public interface HandleSync {
	public void onDataChanged();
	
    public void onItemsChanged(List<ItemModel> items);
}
