package com.alipay.android.phone.discovery.envelope.ui.util;

import android.app.Activity;

import com.alipay.android.phone.discovery.envelope.ui.EnvelopeUiUtil;
import com.alipay.giftprod.common.service.facade.result.CommonResult;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.redenvelope.proguard.gift.CouponConfig;
import com.alipay.mobile.redenvelope.proguard.services.AlipayServices;

/** A gift reply's follow action and the envelope switches the detail page reads. */
public final class FollowActionUtil {

    /** Opens the reply's follow action (finishing the page if asked); false when it has none. */
    public static boolean handleFollowAction(Activity activity, CommonResult result, boolean finishActivity) {
        return result != null && EnvelopeUiUtil.handleFollowAction(activity, result.followAction, finishActivity);
    }

    /** A config switch, with the envelope's default when the config has none. */
    public static String getConfigValue(String key) {
        return CouponConfig.getStringValue(AlipayServices.findServiceByInterface(ConfigService.class), key);
    }
}
