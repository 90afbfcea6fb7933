package com.alipay.mobile.group.proguard.community;

import android.os.Bundle;

import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;

import java.util.ArrayList;
import java.util.List;

/**
 * The group app's row in the friends tab: a row of the contact service's recent list (item type
 * "67", item id "20000943group") whose name, memo, unread count and red point style the group
 * pages set. Rows are read and written as the contact service's external bundles.
 */
public final class FriendTabUpdater {
    private static final String ITEM_TYPE = "67";
    private static final String BOX_URI = "alipays://platformapi/startApp?appId=20000943&path=groupBoxHome";

    private static FriendTabUpdater instance;

    public static synchronized FriendTabUpdater getInstance() {
        if (instance == null) {
            instance = new FriendTabUpdater();
        }
        return instance;
    }

    private SocialSdkContactService contactService() {
        return MicroServiceUtil.getExtServiceByInterface(SocialSdkContactService.class);
    }

    /** The stored row of the item, or null when the list has none. */
    public Bundle queryTab(String itemType, String itemId) {
        SocialSdkContactService service = contactService();
        return service == null ? null : service.queryRecentStatusExternal(itemType, itemId);
    }

    /** The stored row of the item with its red point fields ("unread", "redPointStyle"). */
    public Bundle getRedPointBundle(String itemType, String itemId) {
        return queryTab(itemType, itemId);
    }

    /** Writes the given rows back to the recent list. */
    public void updateRedPointBundles(List<Bundle> bundles) {
        SocialSdkContactService service = contactService();
        if (service != null && bundles != null && !bundles.isEmpty()) {
            service.updateRecentListExternal(bundles);
        }
    }

    /** Creates or updates the item's row with a name, memo, unread count and red point style. */
    public void updateTabStatus(String displayName, String itemId, String bizMemo, int unread, String redPointStyle) {
        Bundle bundle = queryTab(ITEM_TYPE, itemId);
        if (bundle == null) {
            bundle = new Bundle();
            bundle.putString("itemType", ITEM_TYPE);
            bundle.putString("itemId", itemId);
            bundle.putString("uri", BOX_URI);
        }
        bundle.putString("displayName", displayName);
        if (bizMemo != null) {
            bundle.putString("bizMemo", bizMemo);
        }
        bundle.putInt("unread", unread);
        bundle.putString("redPointStyle", redPointStyle);
        bundle.putLong("createTime", System.currentTimeMillis());
        update(bundle);
    }

    /** Sets the memo of the item's row (and the time it is listed by); no row, no change. */
    public void updateBizMemo(String itemId, String bizMemo, long createTime) {
        Bundle bundle = queryTab(ITEM_TYPE, itemId);
        if (bundle == null) {
            return;
        }
        bundle.putString("bizMemo", bizMemo);
        if (createTime > 0) {
            bundle.putLong("createTime", createTime);
        }
        update(bundle);
    }

    /** Empties the memo of the item's row. */
    public void clearBizMemo(String itemId) {
        Bundle bundle = queryTab(ITEM_TYPE, itemId);
        if (bundle == null) {
            return;
        }
        bundle.putString("bizMemo", "");
        update(bundle);
    }

    /** Takes the red point off the item's row. */
    public void clearUnreadByItem(String itemId) {
        Bundle bundle = queryTab(ITEM_TYPE, itemId);
        if (bundle == null || bundle.getInt("unread") == 0) {
            return;
        }
        bundle.putInt("unread", 0);
        update(bundle);
    }

    private void update(Bundle bundle) {
        List<Bundle> list = new ArrayList<Bundle>(1);
        list.add(bundle);
        updateRedPointBundles(list);
    }
}
