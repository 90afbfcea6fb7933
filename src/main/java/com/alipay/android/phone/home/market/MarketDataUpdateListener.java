package com.alipay.android.phone.home.market;

import com.alipay.android.phone.home.market.adapters.ViewItems;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;

/**
 * 应用市场数据更新监听器
 */
public interface MarketDataUpdateListener {
	/**
	 * 数据初始化通知
	 * @param items
	 */
	public void onMarketAppInfoUpdate(ViewItems items);
	/**
	 * 数据变化通知
	 * @param items
	 */
	public void onHomeAppInfoUpdate(ViewItems items);
	
	/**
	 * 空间下扩展字段变更通知
	 * @param spaceInfo
	 * @param isTreeDataReady
	 */
	public void onAppIconObjectUpdate(SpaceObjectInfo spaceInfo, boolean isTreeDataReady);
	
	/**
	 * 索引变化通知
	 * @param adIndex
	 */
	public void onNotifyItemChanged(int adIndex);
}
