/*
 * Keeps comma-split tip strings for each advertising space code, fed by an AdvertisementService
 * callback. SpaceInfoFetcher hands spaceCallback to the service. On success, saveCdpInfo takes the
 * first space object's content, stores it in memory and in shared preferences, then tells the
 * registered listener which space changed. clearTips detaches the listener and drops one code's
 * tips.
 */
package com.alipay.android.phone.voiceassistant.bot;

import android.text.TextUtils;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.HashMap;
import java.util.Map;

public final class CdpSpaceCache {
    private static CdpSpaceCache instance;
    AdvertisementService adService;
    /**
     * SpaceInfoFetcher passes this to getSpaceInfoByCode. A failure is only logged, so spaceTips
     * keeps any earlier value.
     */
    final AdvertisementService.IAdGetSingleSpaceInfoCallBack spaceCallback = new AdvertisementService.IAdGetSingleSpaceInfoCallBack() {
        public final void onSuccess(SpaceInfo spaceInfo) {
            CdpSpaceCache.this.saveCdpInfo(spaceInfo);
            LogCatLog.e("speechCDP", "get info success : " + spaceInfo.spaceCode);
        }

        public final void onFail() {
            LogCatLog.e("speechCDP", "get cdp fail");
        }
    };
    public Map<String, String[]> spaceTips = new HashMap<>();

    public interface SpaceListener {
        void onSpaceUpdated(String str);
    }

    private CdpSpaceCache() {
    }

    public static CdpSpaceCache getInstance() {
        if (instance == null) {
            instance = new CdpSpaceCache();
        }
        return instance;
    }

    void saveCdpInfo(SpaceInfo si) {
        if (si != null) {
            // Only the first object's content is used. A null or empty list changes nothing and
            // fires no listener.
            if (!(si.spaceObjectList == null || si.spaceObjectList.isEmpty())) {
                String tip = si.spaceObjectList.get(0).content;
                saveTips(si.spaceCode, tip);
                // Each space code gets its own preferences file, named voice_assistant_ plus the
                // code, which holds the raw unsplit tip under "tips".
                APSharedPreferences sp = SharedPreferencesManager.getInstance(AlipayApplication.getInstance().getApplicationContext(), "voice_assistant_" + si.spaceCode);
                sp.putString("tips", tip);
                sp.commit();
                if (this.listener != null) {
                    this.listener.onSpaceUpdated(si.spaceCode);
                }
            }
        }
    }

    public SpaceListener listener;

    public final void clearTips(String spaceCode) {
        // The listener is cleared whatever the code, so no later update reaches it.
        this.listener = null;
        if (this.spaceTips.containsKey(spaceCode)) {
            this.spaceTips.remove(spaceCode);
        }
    }

    public final void saveTips(String spaceCode, String tipStr) {
        try {
            // An empty or null tip leaves any earlier entry in place; otherwise content "a,b,c" is
            // stored as {"a", "b", "c"}.
            if (!TextUtils.isEmpty(tipStr)) {
                this.spaceTips.put(spaceCode, tipStr.split(","));
            }
        } catch (Exception e) {
            LogCatLog.printStackTraceAndMore(e);
        }
    }
}
