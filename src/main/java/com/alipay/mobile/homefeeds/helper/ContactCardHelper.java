package com.alipay.mobile.homefeeds.helper;

import com.alipay.mobile.framework.service.ext.contact.ContactAccount;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/** Keeps the home list's people (the accounts its cards name) up to date. */
public final class ContactCardHelper {
    private ContactCardHelper() {
    }

    /** Newer accounts replace the ones held under the same user id. */
    public static void mergeAccountMap(Map<String, ContactAccount> target, Map<String, ContactAccount> update) {
        if (target == null || update == null || update.isEmpty()) {
            return;
        }
        synchronized (target) {
            target.putAll(update);
        }
    }

    /** Adds the user ids; with clear the set first forgets what it held (a full refresh). */
    public static void addAllUids(Set<String> target, Collection<String> userIds, boolean clear) {
        if (target == null) {
            return;
        }
        synchronized (target) {
            if (clear) {
                target.clear();
            }
            if (userIds != null) {
                target.addAll(userIds);
            }
        }
    }

    /** Adds the user ids of the accounts. */
    public static void addAllUids(Set<String> target, Map<String, ContactAccount> accounts) {
        if (accounts != null) {
            addAllUids(target, accounts.keySet(), false);
        }
    }
}
