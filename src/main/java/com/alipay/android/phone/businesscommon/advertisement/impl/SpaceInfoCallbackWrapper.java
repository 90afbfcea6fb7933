/*
 * Wraps a space-info callback so every result reaches it on the callback executor instead of the
 * querying thread. Before a success is passed on, each space's object resources are downloaded,
 * and when the query had a non-empty extInfo its JSON is stored under BUSSINESS_EXTINFO_KEY in
 * each space. Exceptions from this preparation or from the wrapped callback are logged, not
 * rethrown. With a null wrapped callback nothing is posted, and a null list drops the success.
 */
package com.alipay.android.phone.businesscommon.advertisement.impl;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.businesscommon.advertisement.biz.SpaceUtils;
import com.alipay.android.phone.businesscommon.advertisement.executor.AdExecutorService;
import com.alipay.android.phone.businesscommon.advertisement.util.LogUtil2;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class SpaceInfoCallbackWrapper implements AdvertisementService.IAdGetSpaceInfoCallBack {
    final AdvertisementServiceImpl service;
    final AdvertisementService.IAdGetSpaceInfoCallBack callback;
    final Map extInfo;

    SpaceInfoCallbackWrapper(AdvertisementServiceImpl service, AdvertisementService.IAdGetSpaceInfoCallBack callback, Map extInfo) {
        this.service = service;
        this.callback = callback;
        this.extInfo = extInfo;
    }

    @Override
    public void onFail(final List<String> spaceCodes) {
        if (callback != null) {
            AdExecutorService.getInstance().submitCallbackTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogUtil2.logMessage("getWrapperCallback onFail:" + spaceCodes);
                        callback.onFail(spaceCodes);
                    } catch (Exception e) {
                        LogUtil2.logError("getWrapperCallback onFail error:", e);
                    }
                }
            });
        }
    }

    @Override
    public void onSuccess(final List<SpaceInfo> spaceInfos) {
        if (callback != null && spaceInfos != null) {
            AdExecutorService.getInstance().submitCallbackTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        for (SpaceInfo temp : spaceInfos) {
                            // Resources are downloaded on the callback executor before the caller
                            // sees the list.
                            SpaceUtils.downloadObjectResources(temp);
                            // Creates the extInfo map when missing and overwrites any previous
                            // entry under the key; for example query extInfo {city=x} stores the
                            // string {"city":"x"}.
                            if (temp != null && extInfo != null && !extInfo.isEmpty()) {
                                Map<String, String> tempExt = temp.extInfo == null ? new HashMap<String, String>() : temp.extInfo;
                                tempExt.put(AdvertisementServiceImpl.BUSSINESS_EXTINFO_KEY, JSONObject.toJSONString(extInfo));
                                temp.extInfo = tempExt;
                            }
                        }

                        LogUtil2.logMessage("getWrapperCallback onSuccess:" + spaceInfos);
                        // An exception for any one space aborts the whole batch: neither onSuccess
                        // nor onFail reaches the wrapped callback.
                        callback.onSuccess(spaceInfos);
                    } catch (Exception e) {
                        LogUtil2.logError("getWrapperCallback onSuccess error:", e);
                    }
                }
            });
        }
    }
}
