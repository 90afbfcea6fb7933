/*
 * Context wrapper that keeps the given base context but answers getResources with the voice
 * bundle's resources, looked up once at construction, so raw resource ids from that bundle
 * resolve.
 */
package com.alipay.mobile.framework.service.voice.impl;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/***
 * 重定向Resource，主要是修改getResources方法。
 */
final class VoiceThemeContext extends ContextThemeWrapper {

	Resources resources = null;
	
	public VoiceThemeContext(Context context) {
		super();
		attachBaseContext(context);
		resources = LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle("android-phone-businesscommon-voice");
	}

	@Override
    public final Resources getResources() {
        return resources;
    }
}
