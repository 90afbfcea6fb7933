/*
 * Caches the results of one batch ad-space request and passes a summary to a listener.
 * startInitAdCode stores the listener and asks AdvertisementService, looked up as an extension
 * service, for the given space codes, with this object as the callback. onSuccess or onFail then
 * rebuilds the map keyed by space code, and getSpaceInfo reads from that map. Only onSuccess calls
 * the listener, with whether any space with content was cached and the text item taken from the
 * "kb_pingjia_success" space. onDestroy drops the map, so getSpaceInfo returns null until another
 * callback arrives.
 */
package com.alipay.android.phone.o2o.comment.publish.helper;

import android.text.TextUtils;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.o2o.comment.publish.model.TextItem;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdBufferHelper implements AdvertisementService.IAdGetSpaceInfoCallBack {
    private INotifyAdData adDataListener;
    /**
     * Null until the first callback and again after onDestroy; both callbacks clear it before
     * refilling, so it only ever holds the latest batch.
     */
    private ConcurrentHashMap<String, SpaceInfo> spaceInfoCache;
    private TextItem successTextItem;

    /**
     * Returns null when the map is missing, empty or lacks the code; once the map exists and is
     * non-empty, a null spaceCode makes ConcurrentHashMap.containsKey throw NullPointerException.
     */
    public SpaceInfo getSpaceInfo(String spaceCode) {
        if (!(spaceInfoCache == null || spaceInfoCache.isEmpty() || !spaceInfoCache.containsKey(spaceCode))) {
            return spaceInfoCache.get(spaceCode);
        }
        return null;
    }

    public void onDestroy() {
        if (spaceInfoCache != null) {
            spaceInfoCache.clear();
            spaceInfoCache = null;
        }
    }

    /**
     * A failed request discards any earlier results and leaves an empty map; the listener is not
     * called on this path.
     */
    public void onFail(List<String> spaceCodeList) {
        if (spaceInfoCache == null) {
            spaceInfoCache = new ConcurrentHashMap();
        } else {
            spaceInfoCache.clear();
        }
    }

    public void onSuccess(List<SpaceInfo> spaceInfoList) {
        if (spaceInfoCache == null) {
            spaceInfoCache = new ConcurrentHashMap();
        } else {
            spaceInfoCache.clear();
        }
        // Spaces that are null, or whose spaceObjectList is null or empty, are skipped; a later
        // space with the same code replaces an earlier one.
        for (SpaceInfo spaceInfo : spaceInfoList) {
            if (!(spaceInfo == null || spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.isEmpty())) {
                spaceInfoCache.put(spaceInfo.spaceCode, spaceInfo);
                // Only the first object of the success space supplies the content and hrefUrl; if
                // this batch has no such space, successTextItem keeps the value from an earlier
                // batch.
                if (TextUtils.equals("kb_pingjia_success", spaceInfo.spaceCode) && spaceInfo.spaceObjectList.get(0) != null) {
                    this.successTextItem = new TextItem(spaceInfo.spaceObjectList.get(0).content, spaceInfo.spaceObjectList.get(0).hrefUrl);
                }
            }
        }
        if (this.adDataListener != null) {
            // hasAdData is true when at least one space was cached; the call runs on whichever
            // thread delivered onSuccess.
            this.adDataListener.onCallBackAfterAdRpcSuccessInThread(!spaceInfoCache.isEmpty(), this.successTextItem);
        }
    }

    public void startInitAdCode(List<String> spaceCodeList, Map<String, String> argsMap, INotifyAdData listener) {
        this.adDataListener = listener;
        // If the service lookup returns null, nothing is requested and the listener is never
        // called.
        AdvertisementService advertisementService = (AdvertisementService) AlipayUtils.getExtServiceByInterface(AdvertisementService.class);
        if (advertisementService != null) {
            advertisementService.batchGetSpaceInfoByCode(spaceCodeList, argsMap, true, this);
        }
    }

    public interface INotifyAdData {
        void onCallBackAfterAdRpcSuccessInThread(boolean hasAdData, TextItem successTextItem);
    }
}
