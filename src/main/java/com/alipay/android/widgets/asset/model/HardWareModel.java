package com.alipay.android.widgets.asset.model;

/**
 * 关闭硬件加速的机型配置项，如 {"device":"oppo","maxVersion":23}；maxVersion为0时所有系统版本都关闭
 *
 */
public class HardWareModel {
	public String device;
	public int maxVersion;
}
