/*
 * Holds a snapshot of one selection page's picks (selected items, friend infos, accounts and
 * groups), so SelectSession can keep it under a key while the page is destroyed and later copy it
 * back into the recreated page; the insertion-ordered maps keep entries in the order they were
 * copied in.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.session;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.select.OriginSelectedItem;
import com.alipay.mobile.socialcommonsdk.api.view.FriendsChooseWidget;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SelectDataCache {
    public static ChangeQuickRedirect patchRedirect;
    public final Map<String, OriginSelectedItem> selectedItems = new LinkedHashMap();
    public final List<FriendsChooseWidget.FriendInfo> friends = new ArrayList();
    public final Map<String, ContactAccount> accounts = new LinkedHashMap();
    public final Map<String, GroupInfo> groups = new LinkedHashMap();
    public boolean synced;
}
