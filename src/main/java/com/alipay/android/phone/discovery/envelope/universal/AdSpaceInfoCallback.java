/*
 * Receives the result of an advertisement space lookup. If the fragment is still alive and the
 * space has objects, it stores the first object on the fragment and shows that object's
 * "cellBadge" text on the new-flag badge. It then reports a SHOW behavior for that object. A
 * failed lookup is ignored, because onFail does nothing.
 */
package com.alipay.android.phone.discovery.envelope.universal;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;
import com.alipay.mobile.redenvelope.proguard.util.PromotionUtils;

public final class AdSpaceInfoCallback implements AdvertisementService.IAdGetSingleSpaceInfoCallBack {
    public static ChangeQuickRedirect changeRedirect;
    final UniversalSendFormFragment fragment;

    AdSpaceInfoCallback(UniversalSendFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFail() {
    }

    @Override
    public final void onSuccess(SpaceInfo info) {
        if (!PatchProxy.proxy(new Object[]{info}, this, changeRedirect, false, "onSuccess(com.alipay.cdp.common.service.facade.space.domain.SpaceInfo)", new Class[]{SpaceInfo.class}, Void.TYPE).isSupported) {
            if (!this.fragment.isDead()) {
                // A null info or an empty or null object list leaves spaceInfo unchanged, so no
                // badge is shown and nothing is reported.
                if (info != null && info.spaceObjectList != null && !info.spaceObjectList.isEmpty()) {
                    this.fragment.spaceInfo = info.spaceObjectList.get(0);
                    String badge = this.fragment.spaceInfo.bizExtInfo.get("cellBadge");
                    // The same badge string serves as the style name passed to
                    // BadgeStyle.fromString and as the visible text, with a message count of 1.
                    if (StringUtils.isNotEmpty(badge)) {
                        this.fragment.newFlagBadge.setStyleAndMsgCount(BadgeStyle.fromString(badge), 1);
                        this.fragment.newFlagBadge.getTextView().setText(badge);
                    }

                    // SHOW feedback is sent whenever a space object was stored, even when it had
                    // no badge text.
                    PromotionUtils.feedBackCellPromotion2(this.fragment.spaceInfo.objectId, AdvertisementService.Behavior.SHOW);
                }
            }
        }
    }
}
