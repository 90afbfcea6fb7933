package com.alipay.android.phone.home.market.util;

import android.text.TextUtils;

import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;

import java.util.List;

/**
 * Picks the app center's icon corner out of the app-icon ad space.
 */
public final class AppSpaceUtil {

    private AppSpaceUtil() {
    }

    /**
     * The first object of the space that names an app (its widgetId) not on home: the market
     * shows the corner only on such apps. Null when the space has none.
     */
    public static SpaceObjectInfo getValidAppIcon(SpaceInfo spaceInfo, List<String> homeAppIds) {
        if (spaceInfo == null || spaceInfo.spaceObjectList == null) {
            return null;
        }
        for (SpaceObjectInfo info : spaceInfo.spaceObjectList) {
            if (info == null || TextUtils.isEmpty(info.widgetId)) {
                continue;
            }
            if (homeAppIds == null || !homeAppIds.contains(info.widgetId)) {
                return info;
            }
        }
        return null;
    }
}
