/*
 * Serializable settings for one group of integer types: a delay, a download delay, a retry limit
 * and the types themselves. StartStrategy reads only downloadDelay and maxRetry, taking the
 * largest of each across the configs that match a timing value.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.strategy;

import com.alipay.mobile.quinox.utils.StringUtil;

import java.io.Serializable;
import java.util.List;

public class TypeConfig implements Serializable {
    public long delay;
    public long downloadDelay;
    public int  maxRetry;
    public List<Integer>  types;

    public TypeConfig(){}

    public TypeConfig(long delay, long downloadDelay, int maxRetry, List<Integer> types) {
        this.delay = delay;
        this.downloadDelay = downloadDelay;
        this.maxRetry = maxRetry;
        this.types = types;
    }

    @Override
    public String toString() {
        // Types are formatted through StringUtil.collection2String.
        return "TypeConfig{" +
                "delay=" + delay +
                ",downloadDelay=" + downloadDelay +
                ",maxRetry=" + maxRetry +
                ", types=" + StringUtil.collection2String(types) +
                "}";
    }

}
