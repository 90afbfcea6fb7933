/*
 * Shares content to a user from an Activity and returns a boolean result.
 */
package com.alipay.mobile.framework.service.ext.contact;

import android.app.Activity;

/**
 * shareHandler，用来处理分享动作。
 * 
 */
public interface ShareHandler {
	boolean share(Activity activity, String user, String content);
}
