package com.alipay.mobile.onsitepay9.payer.fragments;

import android.content.Intent;

/**
 * Actions a face-pay fragment asks of its hosting screen.
 */
public interface FacePayHost {
	
	/**
	 * 跳转其他Activity
	 */
	void startActivityFromFragment(Intent intent);
	
	/**
	 * 退出Activity
	 * @param delayMS 延迟退出时间
	 */
	void exit(long delayMS);
}
