/*
 * Carries a set of user ids to notify, never holds null, and hands out copies of the set rather
 * than the set itself.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.contact.model;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import java.util.HashSet;

public class NotifyContainer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private HashSet<String> userIds;

    public NotifyContainer(HashSet<String> userIds) {
        // The given set is kept as is, not copied, so later changes by the caller show here; null
        // becomes an empty set.
        if (userIds != null) {
            this.userIds = userIds;
        } else {
            this.userIds = new HashSet<>(1);
        }
    }

    public HashSet<String> getUserIds() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getUserIds()", new Class[0], HashSet.class);
        if (proxyResult.isSupported) {
            return (HashSet) proxyResult.result;
        }
        // Returns a fresh copy sized to the current set, so callers can change it without
        // affecting this container.
        HashSet<String> tmp = new HashSet<>(this.userIds.size());
        tmp.addAll(this.userIds);
        return tmp;
    }
}
