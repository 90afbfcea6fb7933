package com.alipay.mobile.pubsvc.app.util;

import android.app.Activity;
import android.content.Context;

import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.commonbiz.locpermissionsetting.LocationPerSettingListener;
import com.alipay.mobile.commonbiz.locpermissionsetting.LocationPermissionSetting;
import com.alipay.mobile.framework.AlipayApplication;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Leads the user of a public account's chat to permit location through the location-permission
 * guide (JumpUtils.goToAppSetting uses it unless configured to open the settings page itself);
 * the guide's answer is only logged.
 */
public class PaymentCallbackAdapter implements LocationPerSettingListener {
    private static final String TAG = "PP_PaymentCallbackAdapter";
    private static final String BIZ_TYPE = "publicplatform";

    /** Asks, over the top page, for location to be permitted for the public account publicId. */
    public void jumpToLocationSetting(String userId, String publicId) {
        Context context = null;
        WeakReference<Activity> top = AlipayApplication.getInstance().getMicroApplicationContext().getTopActivity();
        if (top != null) {
            context = top.get();
        }
        if (context == null) {
            context = AlipayApplication.getInstance().getApplicationContext();
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("publicId", publicId);
        LocationPermissionSetting.locPerSetting(context, this, BIZ_TYPE, params);
    }

    @Override
    public void onLocationPerSettinged(int result) {
        LogCatUtil.info(TAG, "location permission setting result = " + result);
    }
}
