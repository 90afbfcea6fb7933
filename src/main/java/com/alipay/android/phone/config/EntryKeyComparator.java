/*
 * Orders map entries by their String keys in natural, case-sensitive lexicographic order, so
 * getDeviceConfig tries sub keys grouped by leading digit.
 */
package com.alipay.android.phone.config;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import java.util.Comparator;
import java.util.Map;

public final class EntryKeyComparator implements Comparator {
    public static ChangeQuickRedirect quickRedirect;

    EntryKeyComparator() {
    }

    @Override
    public final int compare(Object first, Object second) {
        Map.Entry entry = (Map.Entry) first;
        Map.Entry entry2 = (Map.Entry) second;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{entry, entry2}, this, quickRedirect, false, "compare(java.util.Map$Entry,java.util.Map$Entry)", new Class[]{Map.Entry.class, Map.Entry.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Keys must be non-null Strings, which jsonToHashMap ensures; string order puts "10"
        // before "9".
        return ((String) entry.getKey()).compareTo((String) entry2.getKey());
    }
}
