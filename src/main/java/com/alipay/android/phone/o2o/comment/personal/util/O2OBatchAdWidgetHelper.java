/*
 * Fetches one ad space from the advertisement service, keeps the latest result and builds web
 * views for banner ads that carry a URL or HTML. startInitAdCode stores the listener and starts
 * the request with this object as the callback. onSuccess or onFail then updates the stored space
 * and calls the listener, which reads it back through getSpaceInfo. getWebView makes or reuses one
 * H5 page per space code, and onDestroy exits every cached page and drops the cache.
 */
package com.alipay.android.phone.o2o.comment.personal.util;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class O2OBatchAdWidgetHelper implements AdvertisementService.IAdGetSingleSpaceInfoCallBack {
    /**
     * Latest space from the service; null before any result, after onFail and after onDestroy.
     */
    private SpaceInfo           spaceInfo;
    /**
     * One H5 page per space code, created lazily by obtainPage and set to null by onDestroy, so a
     * later obtainPage starts a new map.
     */
    private ConcurrentHashMap<String, H5Page> mTinyAppPageCache;

    public SpaceInfo getSpaceInfo() {
        return spaceInfo;
    }

    /**
     * Returns null when the content type is neither URL nor HTML, when the activity or content is
     * null, when no H5 service is available, or when page setup throws. Otherwise it returns the
     * page's content view sized to adHeight.
     */
    public View getWebView(final Activity activity, String spaceCode, int adHeight, SpaceObjectInfo spaceObject){
        View view = null;
        if (TextUtils.equals(spaceObject.contentType, "URL")) {
            try {
                String url = spaceObject.content;
                if (activity != null && url != null) {
                    H5Bundle bundle = new H5Bundle();
                    Bundle params = new Bundle();
                    // The URL goes in under key "u" in the bundle used to create the page. A page
                    // already cached for this space code is returned without this bundle, so it
                    // keeps its earlier content.
                    params.putString("u", url);
                    bundle.setParams(params);
                    H5Page h5Page = obtainPage(activity, spaceCode, bundle);
                    if (h5Page != null) {
                        view = h5Page.getContentView();
                    }
                }
            } catch (Exception e) {
                O2OLog.getInstance().debug("AdBufferHelper", e.toString());
            }
        }

        if (TextUtils.equals(spaceObject.contentType, "HTML")) {
            try {
                String htmlContent = spaceObject.content;
                if (activity != null && htmlContent != null) {
                    // HTML has no start URL, so the page is created without a bundle and the
                    // markup is loaded after it; this also happens on a cached page each call.
                    H5Page h5Page = obtainPage(activity, spaceCode, null);
                    if (h5Page != null) {
                        h5Page.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
                        view = h5Page.getContentView();
                    }
                }
            } catch (Exception e) {
                O2OLog.getInstance().debug("AdBufferHelper", e.toString());
            }
        }

        // Height is applied here as given, for example MATCH_PARENT for a full-location ad or a
        // pixel value from dp.
        if (view != null) {
            RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, adHeight);
            view.setLayoutParams(layoutParams);
        }

        return view;
    }

    /**
     * 是否能够用webview加载
     */
    public boolean isWebView(SpaceInfo mSpaceInfo){
        boolean isWebView = false;
        if (mSpaceInfo != null && mSpaceInfo.multiStyle != null &&
                TextUtils.equals(mSpaceInfo.multiStyle.trim(), "BANNER")
                && mSpaceInfo.spaceObjectList != null && !mSpaceInfo.spaceObjectList.isEmpty()) {
            SpaceObjectInfo spaceObjectInfo = mSpaceInfo.spaceObjectList.get(0);
            if (TextUtils.equals(spaceObjectInfo.contentType, "URL")
                    || TextUtils.equals(spaceObjectInfo.contentType, "HTML")) {
                isWebView = true;
            }
        }
        return isWebView;

    }

    @Override
    public void onSuccess(SpaceInfo space) {
        spaceInfo = space;
        if(mListenerNotifyAdData != null){
            mListenerNotifyAdData.notifyAdData();
        }
    }

    @Override
    public void onFail() {
        spaceInfo = null;
        if(mListenerNotifyAdData != null){
            mListenerNotifyAdData.notifyAdData();
        }
    }

    /**
     * Looks up the page by space code; a miss creates one through H5Service and caches it. When
     * the service is unavailable it returns null and caches nothing, so the next call tries again.
     */
    private H5Page obtainPage(Activity activity, String spaceCode, H5Bundle bundle) {
        H5Page h5Page = null;
        if (mTinyAppPageCache == null ) {
            mTinyAppPageCache = new ConcurrentHashMap<String, H5Page>();
        }
        if (mTinyAppPageCache.containsKey(spaceCode)) {
            h5Page = mTinyAppPageCache.get(spaceCode);
        } else {
            H5Service h5Service = (H5Service) AlipayUtils.getExtServiceByInterface(H5Service.class);
            if (h5Service != null) {
                h5Page = h5Service.createPage(activity, bundle);
                h5Page.setHandler(new H5Page.H5PageHandler() {
                    @Override
                    public boolean shouldExit() {
                        // Returning false stops the web page from exiting on back navigation.
                        return false;// 拦截webview回退
                    }
                });   
                mTinyAppPageCache.put(spaceCode, h5Page);
            }
        }
        return h5Page;
    }

    /**
     * Each cached page has its handler cleared, is exited and is removed through the iterator. The
     * map is then set to null.
     */
    public void onDestroy() {
        spaceInfo = null;
        if (mTinyAppPageCache != null){
            for (Iterator<Map.Entry<String, H5Page>> iterator = mTinyAppPageCache.entrySet().iterator(); iterator.hasNext();) {
                Map.Entry<String, H5Page> entry = iterator.next();
                H5Page h5Page = entry.getValue();
                h5Page.setHandler(null);
                h5Page.exitPage();
                iterator.remove();
            }
            mTinyAppPageCache = null;
        }
    }
    public interface INotifyAdData{
        public void notifyAdData();
    }

    private INotifyAdData mListenerNotifyAdData;

    public void startInitAdCode(String provCode,
                                          Map<String, String> bizExtInfo,
                                          INotifyAdData listenerNotifyAdData) {
        // The listener is stored before the request starts, so onSuccess or onFail can reach it
        // when the result arrives.
        mListenerNotifyAdData = listenerNotifyAdData;
        AdvertisementService advertisementService = (AdvertisementService) AlipayUtils.getExtServiceByInterface(AdvertisementService.class);
        advertisementService.getSpaceInfoByCode(provCode, bizExtInfo, true, this);
    }
}
