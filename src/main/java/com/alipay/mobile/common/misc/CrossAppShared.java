package com.alipay.mobile.common.misc;

/**
 * 跨App共享数据
 * 
 */
public class CrossAppShared {

	/**
	 * 银行卡图片文件存储位置.
	 */
	public static final String BANK_ICON_PARTH = "";
}
