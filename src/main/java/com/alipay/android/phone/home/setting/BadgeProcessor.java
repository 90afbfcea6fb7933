package com.alipay.android.phone.home.setting;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.badgesdk.api.BadgeSDKService;
import com.alipay.mobile.badgesdk.api.model.BadgeInfo;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;

import java.util.Map;

/**
 * Holds the settings screen's listener and the badge service. The listener receives the badges
 * that arrive through the callback in SettingBadgeSpaceInfoCallback.
 */
public class BadgeProcessor {
    public static ChangeQuickRedirect patchRedirect;
    BadgeUpdateListener listener;
    BadgeSDKService badgeService = MicroServiceUtil.getExtServiceByInterface(BadgeSDKService.class);

    public BadgeProcessor(BadgeUpdateListener listener2) {
        this.listener = listener2;
    }

    public interface BadgeUpdateListener {
        void onBadgeInfoReceived(Map<String, BadgeInfo> map);
    }
}
