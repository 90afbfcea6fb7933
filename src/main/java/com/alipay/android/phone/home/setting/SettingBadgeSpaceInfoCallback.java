/*
 * Receives badge updates for one badge space and passes the badge map on to the listener held by a
 * BadgeProcessor. When the callback is created from the settings activity's onStart, that listener
 * is the activity itself.
 */
package com.alipay.android.phone.home.setting;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.badgesdk.api.callback.IBadgeSpaceInfoCallback;
import com.alipay.mobile.badgesdk.api.model.BadgeRequest;
import com.alipay.mobile.badgesdk.api.model.BadgeSpaceInfo;

import java.util.List;

public class SettingBadgeSpaceInfoCallback implements IBadgeSpaceInfoCallback {
    public static ChangeQuickRedirect patchRedirect;
    final BadgeProcessor badgeProcessor;

    SettingBadgeSpaceInfoCallback(BadgeProcessor processor) {
        this.badgeProcessor = processor;
    }

    @Override
    public String getSpaceCode() {
        // Fixed space code that names which badges the query covers.
        return "SETTING_LIST_OPERATION";
    }

    @Override
    public void localBadgeClickedToDismiss(BadgeRequest badgeRequest) {
    }

    @Override
    public List<String> getValidWidgetIdList() {
        return null;
    }

    @Override
    public void onBadgeSpaceInfoUpdate(BadgeSpaceInfo badgeSpaceInfo) {
        // Forwards only when a listener is set and the update carries at least one badge, so an
        // empty update leaves the badges already shown in place.
        if (!PatchProxy.proxy(new Object[]{badgeSpaceInfo}, this, patchRedirect, false, "onBadgeSpaceInfoUpdate(com.alipay.mobile.badgesdk.api.model.BadgeSpaceInfo)", new Class[]{BadgeSpaceInfo.class}, Void.TYPE).isSupported && this.badgeProcessor.listener != null && badgeSpaceInfo != null && !badgeSpaceInfo.badgeInfos.isEmpty()) {
            this.badgeProcessor.listener.onBadgeInfoReceived(badgeSpaceInfo.badgeInfos);
        }
    }
}
