package com.alipay.android.phone.businesscommon.advertisement;

import android.app.Activity;
import android.view.View;

import com.alipay.cdp.common.service.facade.space.domain.SpaceFeedbackReq;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.h5container.api.H5Page;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * The ad space (operation position) service: gets the space infos of space codes and pages from
 * the cache and the server, shows them (banners, announcements, pop-ups) and reports the users'
 * behaviour on them.
 */
public abstract class AdvertisementService extends ExternalService {

    /** The behaviours reported by userFeedback. */
    public static final class Behavior {
        public static final String SHOW = "SHOW";
        public static final String CLICK = "CLICK";
        public static final String CLOSE = "CLOSE";

        private Behavior() {
        }
    }

    /** The answer for one space code. */
    public interface IAdGetSingleSpaceInfoCallBack {
        void onSuccess(SpaceInfo spaceInfo);

        void onFail();
    }

    /** The answer for several space codes (or a page). */
    public interface IAdGetSpaceInfoCallBack {
        void onSuccess(List<SpaceInfo> spaceInfos);

        void onFail(List<String> spaceCodes);
    }

    /**
     * A batch answer reported per call: the spaces found, and each space code that failed.
     */
    public static abstract class BatchResultCallBack implements IAdGetSpaceInfoCallBack {
        public abstract void onAdSuccess(List<SpaceInfo> spaceInfoList);

        public abstract void onAdFail(String adspaceCode);

        @Override
        public void onSuccess(List<SpaceInfo> spaceInfos) {
            onAdSuccess(spaceInfos);
        }

        @Override
        public void onFail(List<String> spaceCodes) {
            if (spaceCodes != null) {
                for (String spaceCode : spaceCodes) {
                    onAdFail(spaceCode);
                }
            }
        }
    }

    /** Told when the data of a space changes; null means "reload". */
    public interface IAdDataChangeCallBack {
        void onChange(SpaceInfo spaceInfo);
    }

    /** Told whether a feedback reached the server. */
    public interface IAdFeedbackCallBack {
        void onFinished(boolean success);
    }

    public abstract void addAnnouncement(Activity activity, SpaceInfo spaceInfo);

    public abstract void addAnnouncement(Activity activity, String content);

    public abstract void addAnnouncement(Activity activity, String content, boolean isClose);

    public abstract void addAnnouncement(Activity activity, String content, String actionUrl, boolean isClose, String tag);

    public abstract boolean removeAnnouncement(String tag);

    public abstract void removeAnnouncement(Activity activity);

    public abstract void UpdateAdSync(Map<String, SpaceInfo> spaceInfoMap);

    public abstract List<SpaceInfo> checkValidSpaceInfo(List<SpaceInfo> spaceInfoList);

    public abstract void feedback(SpaceFeedbackReq req);

    public abstract void getSpaceInfoByCode(String spaceCode, IAdGetSingleSpaceInfoCallBack callback);

    public abstract void getSpaceInfoByCode(String spaceCode, Map<String, String> extInfo, IAdGetSingleSpaceInfoCallBack callback);

    public abstract void getSpaceInfoByCode(String spaceCode, boolean isOfflineDisplay, IAdGetSingleSpaceInfoCallBack callback);

    public abstract void getSpaceInfoByCode(String spaceCode, Map<String, String> extInfo, boolean immediately,
                                            IAdGetSingleSpaceInfoCallBack callback);

    public abstract SpaceInfo getCacheSpaceInfoBySpaceCode(String spaceCode);

    public abstract SpaceInfo getCacheSpaceInfoBySpaceCodeNoCountLimit(String spaceCode);

    public abstract SpaceInfo getSpaceInfoByCodeWithCache(String spaceCode, Map<String, String> extInfo, IAdGetSingleSpaceInfoCallBack callback);

    public abstract void batchGetSpaceInfoByCode(List<String> spaceCodes, Map<String, String> extInfo, IAdGetSpaceInfoCallBack callback);

    public abstract void batchGetSpaceInfoByCode(List<String> spaceCodes, Map<String, String> extInfo, boolean immediately,
                                                 IAdGetSpaceInfoCallBack callback);

    public abstract void getSpaceInfoByPage(String appId, String viewId, IAdGetSpaceInfoCallBack callback);

    public abstract void checkAndShowAd();

    public abstract void checkAndShowAd(Activity activity);

    public abstract void checkAndShowAd(Activity activity, String viewId);

    public abstract void showSpaceInfoAd(Activity activity, SpaceInfo spaceInfo);

    public abstract WeakReference<H5Page> getH5PageByWebView(Integer webView);

    public abstract void removeAdviewBySpaceCode(String spaceCode);

    public abstract void removeAdvertisement(String appId, Activity activity, String spaceCode);

    public abstract void updateAdviewBySpaceCode(String spaceCode);

    public abstract void removeAdviewByView(View view);

    public abstract void updateSpaceInfosForBiz(String method, SpaceInfo spaceInfo, List<SpaceInfo> spaceInfoList);

    public abstract void registerSyncCallback();

    public abstract boolean isSameSpaceInfo(SpaceInfo first, SpaceInfo second);

    public abstract void refreshCache();

    public abstract String getAppId(Activity activity);

    public abstract String getUseId();

    public abstract void registerAdvertisementViewCallBack(String uniqueId, IAdDataChangeCallBack changeCallBack);

    public abstract void unregisterAdvertisementViewCallBack(String uniqueId);

    public abstract void unregisterAdvertisementViewCallBackByActivity(Activity activity);

    public abstract void registerDataChangeListener(String spaceCode, IAdDataChangeCallBack callback);

    public abstract void unregisterDataChangeListener(String spaceCode);

    public abstract Map<String, IAdDataChangeCallBack> getSyncDataChangeCallBackMap();

    public abstract Map<String, IAdDataChangeCallBack> getAdvertisementViewCallBackMap();

    public abstract void userFeedback(String spaceCode, String objectId, String behavior);

    public abstract void userFeedback(String spaceCode, String objectId, String behavior, IAdFeedbackCallBack feedbackCallback);

    public abstract void feedbackForGT(Map<String, String> feedbackInfo, IAdFeedbackCallBack feedbackCallback);

    public abstract void userFeedbackForLocalBadge(String adId, String behavior, String mmaType);

    public abstract void userFeedbackForServer(SpaceInfo spaceInfo, String objectId, String behavior);

    public abstract void userFeedbackForServer(SpaceInfo spaceInfo, String objectId, String behavior, IAdFeedbackCallBack feedbackCallback);

    public abstract void addLocalSpceInfo(SpaceInfo spaceInfo);

    public abstract void removeLocalSpceInfo(String spaceCode);

    public abstract String queryCacheImgPath(String url);

    public abstract ActionExecutor getActionExecutor();

    public abstract void setActionExecutor(ActionExecutor actionExecutor);
}
