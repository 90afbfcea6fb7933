/*
 * Holds one friend-feed load result: the response code, memo, paging flag, any exception, the card
 * list and account lookups keyed by string. It also holds a Bundle, created on first use, that
 * records when the data was cached. Callers stamp the time with setCacheBeginTime and later ask
 * isCacheValid whether that stamp is still within a window, ten minutes by default.
 */
package com.alipay.mobile.socialcardwidget.base.model;

import android.os.Bundle;

import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class FriendFeedsData {
    /**
     * Ten minutes in milliseconds: 1000 * 60 * 10 = 600000.
     */
    public static final int DEFAULT_OUTTIME_CACHE = 1000 * 60 * 10;
    public           int    resultCode;
    public           String memo;
    public           boolean hasMore;
    public           Exception e;
    public Map<String, ContactAccount> accountMap    = new HashMap<String, ContactAccount>();
    public List<BaseCard>              baseCardList;

    public HashSet<String> allAccountSet = new HashSet<String>();

    private Bundle extBundle;

    /**
     * 是否包含失败的卡片
     */
    public boolean containsFaiedCard() {
        if (baseCardList != null) {
            for (BaseCard record : baseCardList) {
                // The scan stops at the first card with state 0, so a state-2 card after it is not
                // reported; states [1, 2] give true, but [0, 2] give false.
                if (0 == record.state) {
                    break;
                }
                if (2 == record.state) {
                    return true;
                }
            }
        }
        return false;
    }

    public Bundle getExtBundle() {
        // The Bundle is created lazily so the cache stamp always has somewhere to go; setExtBundle
        // can replace it and so drop any stamp.
        if (extBundle == null) {
            extBundle = new Bundle();
        }
        return extBundle;
    }

    /**
     * 内存中的数据是否合法
     */
    public boolean isCacheValid() {
        return isCacheValid(null);
    }

    /**
     * 内存中的数据是否合法
     */
    public boolean isCacheValid(Long validTime) {
        long outTimeConfig   = validTime != null ? validTime : DEFAULT_OUTTIME_CACHE;
        long cacheBeginTime  = getExtBundle().getLong("cache_begin_time", 0L);
        // If no stamp was ever set, the begin time is 0 and the delta is the whole current epoch
        // time, so the cache counts as invalid. The abs call also treats a future stamp as age.
        // With the default 600000, a stamp from five minutes ago gives 300000, which is valid.
        long checkCacheDelta = Math.abs(System.currentTimeMillis() - cacheBeginTime);
        return checkCacheDelta <= outTimeConfig;
    }

    public boolean isRpcSucess() {
        // Only code 100 counts as success.
        return this.resultCode == 100;
    }

    public void setCacheBeginTime() {
        long cacheBeginTime = System.currentTimeMillis();
        getExtBundle().putLong("cache_begin_time", cacheBeginTime);
    }

    public void setExtBundle(Bundle extBundle) {
        this.extBundle = extBundle;
    }


}
