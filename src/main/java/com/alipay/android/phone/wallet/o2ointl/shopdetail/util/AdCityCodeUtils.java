/*
 * Tells whether an ad code equals the last one seen for a business key, storing the new code each
 * time. The first non-empty code for a key gives false, and so does any empty code. Empty codes
 * are not stored.
 */
package com.alipay.android.phone.wallet.o2ointl.shopdetail.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class AdCityCodeUtils {
    private static Map<String, String> lastCityCodes = new HashMap<String, String>();
    public static boolean isSameCityCode(String adCode, String bizKey) {
        boolean isSameCode = false;
        if (!TextUtils.isEmpty(adCode)) {
            if (lastCityCodes.get(bizKey) == null) {
                lastCityCodes.put(bizKey, adCode);
            } else {
                isSameCode = TextUtils.equals(adCode, lastCityCodes.get(bizKey));
                lastCityCodes.put(bizKey, adCode);
            }
        }
        return isSameCode;
    }
}
