/*
 * Keeps per-card data in a private SharedPreferences file named BusCode_ plus the card number, so
 * card 123 uses BusCode_123 and cards never share keys. getCachedCard reads a JSON-serialized
 * VirtualCardInfo from that file, and markFirstUseGuideShown records a flag in the same file.
 */
package com.alipay.android.phone.wallet.buscode.qrcode;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.wallet.buscode.dao.VirtualCardInfo;
import com.alipay.mobile.framework.AlipayApplication;

/**
 * SharedPreference缓存管理
 * Card Cache handler.
 */
public final class CardCache {

    public static SharedPreferences getPreferences(String cardNO) {
        return AlipayApplication.getInstance().getApplicationContext()
            .getSharedPreferences("BusCode_" + cardNO, Context.MODE_PRIVATE);
    }

    /**
     * 从缓存中获取CardDetail
     */
    public static VirtualCardInfo getCachedCard(String cardNO) {
        SharedPreferences preferences = getPreferences(cardNO);
        String detail = preferences.getString("cached_card_detail", "");
        VirtualCardInfo virtualCardInfo = null;
        // A missing key reads as the empty default, and a malformed value is swallowed by the
        // empty catch. Callers get null in all three cases and must handle it.
        if (!TextUtils.isEmpty(detail)) {
            try {
                virtualCardInfo = JSON.parseObject(detail, VirtualCardInfo.class);
            } catch (Exception e) {
            }
        }
        return virtualCardInfo;
    }



    public static void markFirstUseGuideShown(String cardNO) {
        SharedPreferences sharedPreferences = getPreferences(cardNO);
        // The flag is stored as the string "true" rather than a boolean, so any reader must use
        // getString. apply writes asynchronously and reports no failure.
        sharedPreferences.edit().putString("first_use_guide_shown", "true").apply();
    }
}
