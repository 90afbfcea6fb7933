package com.alipay.mobile.socialcontactsdk.contact.adapter;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.service.ext.contact.NextOpWithActionCallback;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;

import java.util.List;

/**
 * Deferred creation for flow 3: no group exists until confirmSend is called.
 */
public class CreateGroupCombinedFragment$7 extends NextOpWithActionCallback.SendNextAction {
    public static ChangeQuickRedirect changeQuickRedirect;
    final List accounts;
    final CreateGroupCombinedFragment fragment;

    CreateGroupCombinedFragment$7(CreateGroupCombinedFragment fragment, List list) {
        this.fragment = fragment;
        this.accounts = list;
    }

    @Override
    public Bundle confirmSend(boolean letSendRequest) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(letSendRequest ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "confirmSend(boolean)", new Class[]{Boolean.TYPE}, Bundle.class);
        if (proxyResult.isSupported) {
            return (Bundle) proxyResult.result;
        }
        // letSendRequest becomes addFriends. The inherited hasStranger, set by
        // handleGroupCallback, becomes saveFailList.
        GroupInfo group = this.fragment.createGroup(this.accounts, letSendRequest, this.hasStranger);
        if (group == null) {
            // Null tells the caller that creation failed; createGroup has already shown the
            // failure.
            return null;
        }
        Bundle extras = new Bundle();
        extras.putString("targetId", group.groupId);
        extras.putString("targetType", "2");
        extras.putString("name", group.getDisplayName());
        extras.putString("icon", group.groupImg);
        // The member count comes from the created group, not from the accounts passed in.
        extras.putInt("groupMemberCount", group.groupMemberIds.size());
        return extras;
    }
}
