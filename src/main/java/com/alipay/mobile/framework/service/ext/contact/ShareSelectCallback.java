/*
 * Reports either a selected user with a tag and an extra Bundle, or cancellation.
 */
package com.alipay.mobile.framework.service.ext.contact;

import android.os.Bundle;

/**
 * 分享回调
 */
public interface ShareSelectCallback {
	public static final String FLAG_EXTRA_WORD = "extra_word";
	void onPersonSelected(String user, String tag, Bundle extra);
	void onShareCanceled();
}
