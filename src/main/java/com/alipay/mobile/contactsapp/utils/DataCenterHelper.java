package com.alipay.mobile.contactsapp.utils;

import android.text.TextUtils;

import com.alipay.mobile.contactsapp.common.UpdataTotalAmountEnum;
import com.alipay.mobile.contactsapp.membership.res.GroupExpenditureQueryRes;
import com.alipay.mobile.contactsapp.membership.res.GroupIncomeQueryRes;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * The group fund pages' shared cache, kept in memory for the process: string values by key (the
 * entry amount, the "recharged" mark, the current group id under a key with the user id), the last
 * income and expenditure query answers, and the current group's fund total. The getters and
 * putters under their several names all read and write the one store.
 */
public class DataCenterHelper {

    private static final String KEY_GROUP_ID = "cache_current_fund_group_id";
    private static final String KEY_TOTAL = "cache_current_fund_total_amount";

    private static final Map<String, Object> CACHE = new HashMap<String, Object>();

    /** The signed-in user, whose id keys the current group. */
    public UserInfo userInfo = BaseHelperUtil.obtainUserInfo();

    public static void putCache(String key, String value) {
        synchronized (CACHE) {
            CACHE.put(key, value);
        }
    }

    private static Object get(String key) {
        synchronized (CACHE) {
            return CACHE.get(key);
        }
    }

    public void putCacheValue(String key, String value) {
        putCache(key, value);
    }

    public void putString(String key, String value) {
        putCache(key, value);
    }

    /** The value put under the key, or null. */
    public String getCacheValue(String key) {
        Object value = get(key);
        return value instanceof String ? (String) value : null;
    }

    public String getString(String key) {
        return getCacheValue(key);
    }

    public void cacheIncomeQueryRes(GroupIncomeQueryRes res) {
        synchronized (CACHE) {
            CACHE.put(GroupIncomeQueryRes.class.getName() + currentGroupId(), res);
        }
    }

    public GroupIncomeQueryRes getCachedIncomeQueryRes() {
        return (GroupIncomeQueryRes) get(GroupIncomeQueryRes.class.getName() + currentGroupId());
    }

    public void saveExpenditureRes(GroupExpenditureQueryRes res) {
        synchronized (CACHE) {
            CACHE.put(GroupExpenditureQueryRes.class.getName() + currentGroupId(), res);
        }
    }

    public GroupExpenditureQueryRes loadExpenditureRes() {
        return (GroupExpenditureQueryRes) get(GroupExpenditureQueryRes.class.getName() + currentGroupId());
    }

    /**
     * The current group's fund total after the action: GETTOTALAMOUNT leaves it, ADD adds amount
     * to it, REFRESH sets it to amount (the total a server answer gave). Returns the total as
     * text, "" when none is known yet; an amount that is no number changes nothing.
     */
    public String updateTotalAmount(UpdataTotalAmountEnum action, String amount) {
        String key = KEY_TOTAL + currentGroupId();
        synchronized (CACHE) {
            String total = (String) CACHE.get(key);
            try {
                if (action == UpdataTotalAmountEnum.ADD && !TextUtils.isEmpty(amount)) {
                    BigDecimal sum = new BigDecimal(amount);
                    if (!TextUtils.isEmpty(total)) {
                        sum = sum.add(new BigDecimal(total));
                    }
                    total = sum.toPlainString();
                } else if (action == UpdataTotalAmountEnum.REFRESH && !TextUtils.isEmpty(amount)) {
                    total = new BigDecimal(amount).toPlainString();
                }
            } catch (NumberFormatException e) {
                return total == null ? "" : total;
            }
            CACHE.put(key, total);
            return total == null ? "" : total;
        }
    }

    /** The group the fund manager page last opened for this user. */
    private String currentGroupId() {
        String userId = userInfo != null ? userInfo.getUserId() : "";
        String groupId = getCacheValue(KEY_GROUP_ID + userId);
        return groupId == null ? "" : groupId;
    }
}
