package com.alipay.mobile.badgesdk.api.callback;

import com.alipay.mobile.badgesdk.api.model.BadgeRequest;
import com.alipay.mobile.badgesdk.api.model.BadgeSpaceInfo;

import java.util.List;

/** A listener to the badges of one space (by its code), for the widgets it names. */
public interface IBadgeSpaceInfoCallback {

    String getSpaceCode();

    /** The widget ids whose badges it wants. */
    List<String> getValidWidgetIdList();

    void onBadgeSpaceInfoUpdate(BadgeSpaceInfo badgeSpaceInfo);

    /** A local badge the user dismissed by clicking it. */
    void localBadgeClickedToDismiss(BadgeRequest request);
}
