/*
 * Fetches ad slot data in one batch and builds web views for banner ads. startInitAdCode stores a
 * notifier and asks the advertisement service for the listed codes. onSuccess or onFail then
 * rebuild the spaceCode-keyed map that getSpaceInfo reads. isWebView tells whether a slot is a
 * banner whose first object holds a URL or HTML, and getWebView turns that object into an H5 page
 * view, cached per key by obtainPage. onDestroy clears the data and exits every cached page.
 */
package com.alipay.android.phone.o2o.purchase.goodsdetail.helper;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdWidgetHelper implements AdvertisementService.IAdGetSpaceInfoCallBack{
    /**
     * Keyed by spaceCode; rebuilt on every service reply, and null until the first reply and after
     * onDestroy.
     */
    private ConcurrentHashMap<String, SpaceInfo> spaceInfoMap;
    /**
     * H5 pages cached by a key the caller chooses, so repeated requests for one key reuse one
     * page.
     */
    private ConcurrentHashMap<String, H5Page> pageMap;
    private INotifyAdData notifyCallBack;

    public interface INotifyAdData{
        void onCallBackAfterAdRpcSuccessInThread();
    }

    @Override
    public void onSuccess(List<SpaceInfo> spaceInfoList) {
        // Each reply replaces the old entries instead of merging with them.
        if (spaceInfoMap == null){
            spaceInfoMap = new ConcurrentHashMap<>();
        }else{
            spaceInfoMap.clear();
        }
        for (SpaceInfo spaceInfo : spaceInfoList){
            // Slots with no objects are dropped, so getSpaceInfo returns null for them.
            if(spaceInfo.spaceObjectList != null && !spaceInfo.spaceObjectList.isEmpty()){
                spaceInfoMap.put(spaceInfo.spaceCode, spaceInfo);
            }
        }

        // The notifier fires only when at least one slot was kept, on whichever thread delivered
        // the reply.
        if (notifyCallBack != null && !spaceInfoMap.isEmpty()){
            notifyCallBack.onCallBackAfterAdRpcSuccessInThread();
        }
    }

    @Override
    public void onFail(List<String> spaceCodeList) {
        // A failure leaves an empty map, so every getSpaceInfo call returns null until a later
        // success.
        if (spaceInfoMap == null){
            spaceInfoMap = new ConcurrentHashMap<>();
        }else{
            spaceInfoMap.clear();
        }
        O2OLog.getInstance().debug("AdWidgetHelper", "cdp service is fail");
    }

    public void startInitAdCode(List<String> spaceCodeList, Map<String, String> spaceClientMap, INotifyAdData callBack){
        // Stored before the request, so a reply cannot arrive before the notifier is set.
        notifyCallBack = callBack;
        AdvertisementService service = (AdvertisementService) AlipayUtils.getExtServiceByInterface(AdvertisementService.class);
        service.batchGetSpaceInfoByCode(spaceCodeList, spaceClientMap, true, this);
    }

    /**
     * 根据AdCode获取开放平台返回的信息
     */
    public SpaceInfo getSpaceInfo(String spaceCode){
        // Null for a missing code, an empty map, or before any reply.
        if (spaceInfoMap == null || spaceInfoMap.isEmpty() || !spaceInfoMap.containsKey(spaceCode)) return null;

        return spaceInfoMap.get(spaceCode);
    }

    public boolean isWebView(SpaceInfo spaceInfo){
        boolean result = false;
        if (spaceInfo == null){
            return false;
        }
        if (TextUtils.equals(spaceInfo.multiStyle.trim(), "BANNER") && spaceInfo != null && spaceInfo.spaceObjectList != null && !spaceInfo.spaceObjectList.isEmpty()){
            // Only the first object decides: contentType HTML on a BANNER slot gives true.
            SpaceObjectInfo info = spaceInfo.spaceObjectList.get(0);
            result = TextUtils.equals(info.contentType, "URL") || TextUtils.equals(info.contentType, "HTML");
        }

        return result;
    }

    /**
     * Returns null when the content type is neither URL nor HTML, when no page can be made, or
     * when building it throws; exceptions are logged, not rethrown.
     */
    public View getWebView(Activity activity, String cacheKey, int height, SpaceObjectInfo spaceObjectInfo){
        View v = null;
        if (TextUtils.equals(spaceObjectInfo.contentType, "URL")){
            try {
                String address = spaceObjectInfo.content;
                if (activity != null && address != null) {
                    H5Bundle bundle = new H5Bundle();
                    Bundle params = new Bundle();
                    // The address reaches the page as its "u" start parameter.
                    params.putString("u", address);
                    bundle.setParams(params);
                    H5Page h5Page = obtainPage(activity, cacheKey, bundle);
                    if (h5Page != null){
                        v=h5Page.getContentView();
                    }
                }
            } catch (Exception e) {
                O2OLog.getInstance().debug("AdWidgetHelper", e.toString());
            }
        }

        if (TextUtils.equals(spaceObjectInfo.contentType, "HTML")){
            try {
                String address = spaceObjectInfo.content;
                if (activity != null && address != null) {
                    // HTML content is loaded as inline data into a page created without
                    // parameters.
                    H5Page h5Page = obtainPage(activity, cacheKey, null);
                    if (h5Page != null){
                        h5Page.loadDataWithBaseURL(null, address, "text/html", "utf-8", null);
                        v=h5Page.getContentView();
                    }
                }
            } catch (Exception e) {
               O2OLog.getInstance().debug("AdWidgetHelper", e.toString());
            }
        }
        if (v != null){
            // Width fills the parent and height is the caller's value.
            v.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        return v;
    }

    private H5Page obtainPage(Activity activity, String cacheKey, H5Bundle bundle){
        H5Page h5Page = null;
        if (pageMap == null) {
            pageMap = new ConcurrentHashMap<>();
        }
        // A cached page is returned as is, so a URL page keeps its first address, while an HTML
        // page has its data loaded again by the caller.
        if (pageMap.containsKey(cacheKey)){
            h5Page = pageMap.get(cacheKey);
            return h5Page;
        }
        final H5Service h5Service = (H5Service) AlipayUtils.getExtServiceByInterface(H5Service.class);
        // Without the H5 service, null is returned and nothing is cached.
        if (h5Service == null) {
            return h5Page;
        }
        h5Page = h5Service.createPage(activity, bundle);

        // shouldExit returns false here; pages are exited in onDestroy instead.
        h5Page.setHandler(new H5Page.H5PageHandler() {
            @Override
            public boolean shouldExit() {
                return false;
            }
        });
        pageMap.put(cacheKey, h5Page);
        return h5Page;
    }

    public void onDestroy(){
        if (spaceInfoMap != null){
            spaceInfoMap.clear();
            spaceInfoMap = null;
        }

        if (pageMap != null){
            // Each page loses its handler and exits before removal; the map is then dropped, so a
            // later obtainPage starts a new cache.
            Iterator<Map.Entry<String, H5Page>> iterator = pageMap.entrySet().iterator();
            while(iterator.hasNext()){
                Map.Entry<String, H5Page> entry = iterator.next();
                entry.getValue().setHandler(null);
                entry.getValue().exitPage();
                iterator.remove();
            }
            pageMap = null;
        }
    }
}
