/*
 * Names the four cache methods. getType gives the string compared with CacheItem.method,
 * case-sensitively for HOST and ignoring case for MATCHREPLACE in the lookups here.
 */
package com.alipay.android.phone.scan.bizcache.cache;

import com.alipay.instantrun.ChangeQuickRedirect;

public enum CacheType {
    REPLACE("replace"),
    HOST("host"),
    MATCHREPLACE("matchReplace"),
    DIRECT("direct");
    
    public static ChangeQuickRedirect changeQuickRedirect;
    String type;

    private CacheType(String str) {
        this.type = str;
    }

    public final String getType() {
        return this.type;
    }
}
