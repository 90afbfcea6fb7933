package com.alipay.android.widgets.asset.listener;

/**
 * 请求广告和角标的联合返回接口
 *
 */
public interface AdvertListener {
	/**返回广告后*/
	public void onAdvertReturned();
	/**返回角标后*/
	public void onBadgeReturned();
}
