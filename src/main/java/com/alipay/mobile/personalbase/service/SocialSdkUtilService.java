/*
 * Declares the abstract time-formatting utility service; convertTimeString is left to a subclass
 * such as SocialSdkUtilServiceImpl. The onCreate and onDestroy hooks consult PatchProxy and,
 * unless it reports isSupported, log a "pb" info line.
 */
package com.alipay.mobile.personalbase.service;

import android.content.Context;
import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.personalbase.log.SocialLogger;

public abstract class SocialSdkUtilService extends ExternalService {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * The implementation passes all five arguments straight through and adds the current time
	 * between needSecond and toolTipTime.
	 */
	public abstract String convertTimeString(Context context, int todayTime, boolean needSecond,
			long toolTipTime, int interval);

    @Override
    public void onCreate(Bundle extras) {
        if (!PatchProxy.proxy(new Object[]{extras}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            SocialLogger.info("pb", "SocialSdkUtilService onCreate");
        }
    }

    @Override
    public void onDestroy(Bundle extras) {
        if (!PatchProxy.proxy(new Object[]{extras}, this, changeQuickRedirect, false, "onDestroy(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            SocialLogger.info("pb", "SocialSdkUtilService onDestroy");
        }
    }

}
