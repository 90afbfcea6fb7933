/*
 * Fetches a marketing mask advert for the home page and hands it to a registered callback on the
 * main thread. queryO2OTabAdvert resolves a region code from the argument, the current city, a
 * cached location or a new location request. queryInBackground then runs batchQuerySpaceInfo off
 * the main thread; it asks the advertisement service for two space codes and keeps the result with
 * the highest priority. dispatchSpaceInfo either delivers Maya content at once or downloads the
 * object's image through DownloadCallback before delivering. The singleton's lastRequestTime,
 * lastAdCode and curMaskSpaceInfo throttle refreshes and hold the mask currently stored.
 */
package com.alipay.android.phone.discovery.o2ohome.Marketing;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.discovery.o2ohome.utils.BusinessHelper;
import com.alipay.android.phone.discovery.o2ohome.utils.LbsHelper;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.android.phone.o2o.o2ocommon.services.O2OAdvertMaskService;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.GlobalConfigHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSLocationWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSWrapListenerFullBack;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class O2oMaskRequest {
    private static O2oMaskRequest instance;
    private O2oMarketingPresenter.IReceiveCdpCallBack cdpCallBack;
    private SpaceInfo curMaskSpaceInfo;
    /**
     * Region code of the last successful batch query; it is compared ignoring case to skip repeat
     * queries and to set the immediately flag.
     */
    private String lastAdCode = "";
    /**
     * Elapsed realtime in ms of the last request, read by isNeedRpcRequest; several methods
     * back-date it so the next refresh falls due sooner than a full interval.
     */
    private long lastRequestTime = 0;
    /**
     * Counts calls that reach the new-location branch; together with the period of 5, it limits
     * how often a location request starts.
     */
    private int locationRequestCount = 0;
    private int locationRequestPeriod = 5;
    public boolean mIsMaskOpened = false;
    public boolean mLimitShowMask = false;

    private O2oMaskRequest() {
    }

    /**
     * Returns the service-validated space only when both the input and the validated result have a
     * non-null first object. It returns null otherwise, and also when the service is unavailable.
     * Only the first object is inspected; checkValidSpaceInfo decides what counts as valid.
     */
    public static SpaceInfo checkSpaceInfo(SpaceInfo paramSpaceInfo) {
        SpaceInfo checkedSpaceInfo = null;
        if (paramSpaceInfo != null && paramSpaceInfo.spaceObjectList != null && !paramSpaceInfo.spaceObjectList.isEmpty()) {
            SpaceObjectInfo firstSpaceObject = paramSpaceInfo.spaceObjectList.get(0);
            // The result is discarded; the call only makes sure the singleton exists.
            getInstance();
            AdvertisementService advertisementService = getAdvertisementService();
            if (!(advertisementService == null || firstSpaceObject == null)) {
                List<SpaceInfo> spaceInfoList = new ArrayList<>();
                spaceInfoList.add(paramSpaceInfo);
                List<SpaceInfo> checkedSpaceInfoList = advertisementService.checkValidSpaceInfo(spaceInfoList);
                if (checkedSpaceInfoList != null && checkedSpaceInfoList.size() > 0) {
                    List<SpaceObjectInfo> spaceObjects = checkedSpaceInfoList.get(0).spaceObjectList;
                    if (spaceObjects != null && spaceObjects.size() > 0 && spaceObjects.get(0) != null) {
                        return checkedSpaceInfoList.get(0);
                    }
                }
                // Reached when validation dropped the space or left it without a first object; the
                // method then falls through and returns null.
                O2OLog.getInstance().info("o2omask", "cdp\u5e7f\u544a checkSpaceInfo\u4e3a\u7a7a");
            }
        }
        return checkedSpaceInfo;
    }

    /**
     * Back-dates lastRequestTime so isNeedRpcRequest turns true about 5 s from now. With the
     * default 180000 ms interval, lastRequestTime becomes now minus 175000, so the gap exceeds
     * 180000 once 5000 ms more have passed.
     */
    public void clearSpaceInfo() {
        this.curMaskSpaceInfo = null;
        this.lastRequestTime = (SystemClock.elapsedRealtime() - getRefreshIntervalMs()) + 5000;
    }

    /**
     * Posts to the main looper so the stored mask and the callback change on the UI thread. A null
     * object clears curMaskSpaceInfo, and the callback still receives the null object and content.
     */
    private void dispatchMaskToMainThread(SpaceInfo paramSpaceInfo, SpaceObjectInfo paramSpaceObjectInfo, MayaContent paramMayaContent) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public final void run() {
                O2oMaskRequest.this.setCurMaskSpaceInfo(paramSpaceObjectInfo != null ? paramSpaceInfo : null);
                if (O2oMaskRequest.this.cdpCallBack != null) {
                    O2oMaskRequest.this.cdpCallBack.onReceiveO2OMask(paramSpaceObjectInfo, paramMayaContent);
                }
            }
        });
    }

    /**
     * Runs batchQuerySpaceInfo directly when already off the main thread, otherwise on the IO
     * executor. When called on the main thread with no scheduler available, nothing is queried.
     * Exceptions are logged, not rethrown.
     */
    final void queryInBackground(String paramString) {
        if (!LBSLocationWrap.isInMainThread()) {
            try {
                batchQuerySpaceInfo(paramString);
            } catch (Exception e) {
                O2OLog.getInstance().error("o2omask", "batchQuerySpaceInfoWarp", e);
            }
        } else {
            TaskScheduleService taskScheduleService = BusinessHelper.getScheduleService();
            if (taskScheduleService != null) {
                taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO).execute(new Runnable() {
                    public void run() {
                        try {
                            O2oMaskRequest.this.batchQuerySpaceInfo(paramString);
                        } catch (Exception e) {
                            O2OLog.getInstance().error("o2omask", "\u65e0\u6cd5\u83b7\u53d6cdp\u5e7f\u544a\u6295\u653e\u4fe1\u606f\uff0c\u51fa\u73b0\u5f02\u5e38", e);
                        } catch (Throwable e2) {
                            O2OLog.getInstance().error("o2omask", "java.lang.NoClassDefFoundError: AdvertisementService.IAdGetSingleSpaceInfoCallBack", e2);
                        }
                    }
                });
            }
        }
    }

    /**
     * Decides how to deliver the first object of a space. An empty space delivers null. For a real
     * first object, Maya content found by checkMayaMask is delivered at once. Without Maya
     * content, if the object has an hrefUrl and an image service exists, delivery waits for
     * DownloadCallback. Otherwise the object is delivered with null content.
     */
    static void dispatchSpaceInfo(O2oMaskRequest paramO2oMaskRequest, SpaceInfo paramSpaceInfo) {
        MayaContent localMayaContent = null;
        SpaceObjectInfo spaceObjectInfo;
        if (paramSpaceInfo == null || paramSpaceInfo.spaceObjectList == null || paramSpaceInfo.spaceObjectList.size() <= 0) {
            O2OLog.getInstance().info("o2omask", paramSpaceInfo.spaceCode + " \u62c9\u53d6\u5e7f\u544a\u5185\u5bb9\u4e3a\u7a7a");
            spaceObjectInfo = null;
        } else {
            if (paramSpaceInfo.spaceObjectList.get(0) != null) {
                spaceObjectInfo = paramSpaceInfo.spaceObjectList.get(0);
                O2OLog.getInstance().info("o2omask", spaceObjectInfo.objectId + "=objectId, " + spaceObjectInfo.content);
                localMayaContent = O2oMaskUtils.checkMayaMask(spaceObjectInfo);
                // Only a space with a real first object restarts the refresh interval; an empty
                // result leaves lastRequestTime as the caller set it.
                paramO2oMaskRequest.lastRequestTime = SystemClock.elapsedRealtime();
                if (localMayaContent == null) {
                    SpaceObjectInfo imageObjectInfo = paramSpaceInfo.spaceObjectList.get(0);
                    boolean imageLoading = false;
                    if (StringUtils.isNotEmpty(imageObjectInfo.hrefUrl)) {
                        MultimediaImageService multimediaImageService = (MultimediaImageService) AlipayUtils.getExtServiceByInterface(MultimediaImageService.class);
                        if (multimediaImageService != null) {
                            // The image loads with no cut scaling, no placeholder and GIF
                            // detection on; the callback is bound to this space so it later
                            // delivers the same object.
                            multimediaImageService.loadImage(paramSpaceInfo.spaceObjectList.get(0).hrefUrl, null, new DisplayImageOptions.Builder().imageScaleType(CutScaleType.NONE).showImageOnLoading(null).detectedGif(true).build(), paramO2oMaskRequest.new DownloadCallback(paramSpaceInfo), "O2O_HomePage");
                            imageLoading = true;
                        }
                    }
                    // the mask is dispatched once the image has been downloaded
                    if (imageLoading) {
                        return;
                    }
                }
            } else {
                spaceObjectInfo = null;
            }
        }
        // Reached for an empty space, a null first object, Maya content, or when no image download
        // was started.
        paramO2oMaskRequest.dispatchMaskToMainThread(paramSpaceInfo, spaceObjectInfo, localMayaContent);
    }

    private static AdvertisementService getAdvertisementService() {
        return (AdvertisementService) AlipayUtils.getExtServiceByInterface(AdvertisementService.class);
    }

    /**
     * Interval in ms is the configured seconds times 1000, so "300" gives 300000. An empty or
     * non-numeric value keeps the 180000 ms default.
     */
    private static long getRefreshIntervalMs() {
        long intervalMs = 180000;
        String configValue = GlobalConfigHelper.getConfigValue("O2O_MASK_REFRESH_INTERVAL_SECONDS");
        if (StringUtils.isNotEmpty(configValue)) {
            try {
                intervalMs = 1000 * Long.parseLong(configValue);
            } catch (NumberFormatException e) {
                O2OLog.getInstance().error("StackTrace", e);
            }
        }
        return intervalMs;
    }

    /**
     * Creates the single instance lazily; the class lock makes concurrent first calls share one
     * object.
     */
    public static synchronized O2oMaskRequest getInstance() {
        O2oMaskRequest o2oMaskRequest;
        synchronized (O2oMaskRequest.class) {
            if (instance == null) {
                instance = new O2oMaskRequest();
            }
            o2oMaskRequest = instance;
        }
        return o2oMaskRequest;
    }

    /**
     * Returns the objectId of the first object, or null when the space, its list or its first
     * element is missing.
     */
    public static String getObjectId(SpaceInfo paramSpaceInfo) {
        SpaceObjectInfo firstSpaceObject;
        if (paramSpaceInfo == null || paramSpaceInfo.spaceObjectList == null || paramSpaceInfo.spaceObjectList.size() <= 0 || (firstSpaceObject = paramSpaceInfo.spaceObjectList.get(0)) == null) {
            return null;
        }
        return firstSpaceObject.objectId;
    }

    /**
     * Revalidates the stored mask with the advertisement service and returns the first validated
     * object. If the service rejects the mask or is unavailable, clearSpaceInfo drops it and
     * schedules a refresh about 5 s later.
     */
    public SpaceObjectInfo checkCurMaskSpaceInfo() {
        List<SpaceObjectInfo> spaceObjectList;
        SpaceObjectInfo curSpaceObject = getCurMaskSpaceObjectInfo();
        if (curSpaceObject == null) {
            return null;
        }
        getInstance();
        AdvertisementService advertisementService = getAdvertisementService();
        if (advertisementService != null) {
            List<SpaceInfo> spaceInfoList = new ArrayList<>();
            spaceInfoList.add(this.curMaskSpaceInfo);
            List<SpaceInfo> checkedSpaceInfoList = advertisementService.checkValidSpaceInfo(spaceInfoList);
            if (checkedSpaceInfoList != null && checkedSpaceInfoList.size() > 0 && (spaceObjectList = checkedSpaceInfoList.get(0).spaceObjectList) != null && spaceObjectList.size() > 0) {
                return spaceObjectList.get(0);
            }
            O2OLog.getInstance().info("o2omask", "cdp\u5e7f\u544a checkValidSpaceInfo\u4e3a\u7a7a");
        }
        clearSpaceInfo();
        return null;
    }

    /**
     * Reports both a CLICK and a SHOW for the object under the given booth code. A blank object id
     * or a missing service reports nothing.
     */
    public void feedbackO2OTabAdvert(String advertBoothCode, String spaceObjectId) {
        AdvertisementService advertisementService = getAdvertisementService();
        if (StringUtils.isNotBlank(spaceObjectId) && advertisementService != null) {
            O2OLog.getInstance().info("o2omask", advertBoothCode + " feedback, objectId=" + spaceObjectId);
            advertisementService.userFeedback(advertBoothCode, spaceObjectId, AdvertisementService.Behavior.CLICK);
            advertisementService.userFeedback(advertBoothCode, spaceObjectId, AdvertisementService.Behavior.SHOW);
        }
    }

    public SpaceInfo getCurMaskSpaceInfo() {
        return this.curMaskSpaceInfo;
    }

    public SpaceObjectInfo getCurMaskSpaceObjectInfo() {
        SpaceObjectInfo firstSpaceObject;
        if (this.curMaskSpaceInfo == null || this.curMaskSpaceInfo.spaceObjectList == null || this.curMaskSpaceInfo.spaceObjectList.isEmpty() || (firstSpaceObject = this.curMaskSpaceInfo.spaceObjectList.get(0)) == null) {
            return null;
        }
        return firstSpaceObject;
    }

    /**
     * True once more than one refresh interval has passed since lastRequestTime. Because
     * lastRequestTime starts at 0, this is true as soon as elapsed realtime exceeds the interval.
     */
    public boolean isNeedRpcRequest() {
        return SystemClock.elapsedRealtime() - this.lastRequestTime > getRefreshIntervalMs();
    }

    /**
     * Returns without doing anything when a non-empty code equals lastAdCode, ignoring case. An
     * empty code always proceeds.
     */
    public void queryO2OTabAdvert(String paramString) {
        if (!StringUtils.isNotEmpty(paramString) || !paramString.equalsIgnoreCase(this.lastAdCode)) {
            // Marks a request as started, back-dated so that with the default interval (now minus
            // 168000) isNeedRpcRequest turns true 12 s later.
            this.lastRequestTime = (SystemClock.elapsedRealtime() - getRefreshIntervalMs()) + 12000;
            String adCode = "";
            if (StringUtils.isEmpty(paramString)) {
                adCode = LbsHelper.getCurrentCityCode();
            } else {
                adCode = paramString;
            }
            // When neither the argument nor the current city gives a code, falls back to a cached
            // location limited by cacheTime 480, in the wrapper's unit.
            if (StringUtils.isEmpty(adCode)) {
                LBSLocationWrap.LocationTask lastLocationTask = new LBSLocationWrap.LocationTask();
                lastLocationTask.logSource = "o2oMaskGetLocation";
                lastLocationTask.cacheTime = 480;
                lastLocationTask.useAlipayReverse = true;
                LBSLocation lastLocation = LBSLocationWrap.getInstance().getLastLocation(lastLocationTask);
                if (lastLocation != null) {
                    adCode = lastLocation.getAdCode();
                }
            }
            if (!StringUtils.isNotEmpty(adCode)) {
                // only every locationRequestPeriod-th call starts a new location request
                if (!LBSLocationWrap.isEnableLocation() || this.locationRequestCount++ % this.locationRequestPeriod != 0) {
                    O2OLog.getInstance().info("o2omask", "reject request Location: " + this.locationRequestCount);
                    // Rejected calls use whatever last location the wrapper holds. A null code
                    // then queries with no region extras.
                    LBSLocation currentLocation = LBSLocationWrap.getInstance().getLastLocation(null, true);
                    if (currentLocation != null) {
                        adCode = currentLocation.getAdCode();
                    } else {
                        adCode = null;
                    }
                } else {
                    LBSLocationWrap.LocationTask locationTask = new LBSLocationWrap.LocationTask();
                    locationTask.logSource = "o2oMaskGetLocation";
                    locationTask.cacheTime = 480;
                    locationTask.useAlipayTimeout = true;
                    locationTask.useAlipayReverse = true;
                    // Prefers the current city code, then the new location's code, and queries
                    // even if both are empty.
                    locationTask.callbackNew = new LBSWrapListenerFullBack() {
                        public void onLocationResult(int statusCode, LBSLocation paramLBSLocation) {
                            String adCode = LbsHelper.getCurrentCityCode();
                            if (StringUtils.isEmpty(adCode) && paramLBSLocation != null) {
                                adCode = paramLBSLocation.getAdCode();
                            }
                            O2oMaskRequest.this.queryInBackground(adCode);
                        }
                    };
                    LBSLocationWrap.getInstance().startLocationInThread(locationTask);
                    // The query continues from the location callback instead of below.
                    return;
                }
            }
            queryInBackground(adCode);
        }
    }

    public void setCdpCallBack(O2oMarketingPresenter.IReceiveCdpCallBack iReceiveCdpCallBack) {
        this.cdpCallBack = iReceiveCdpCallBack;
    }

    public void setCurMaskSpaceInfo(SpaceInfo spaceInfo) {
        this.curMaskSpaceInfo = spaceInfo;
    }

    /**
     * Requests two space codes in one call and adds the region as "adCode" in the extras only when
     * it is non-empty. immediately is true when the region differs from lastAdCode.
     */
    private void batchQuerySpaceInfo(String paramString) {
        AdvertisementService advertisementService = getAdvertisementService();
        if (advertisementService != null) {
            Map<String, String> ext = null;
            if (StringUtils.isNotEmpty(paramString)) {
                ext = new HashMap<>();
                ext.put("adCode", paramString);
            }
            List<String> spaceCodeList = new ArrayList<>();
            spaceCodeList.add("O2O_TAB_SYNC");
            spaceCodeList.add("LORREZO_HOMEPAGE_SCREEN");
            boolean immediately = !StringUtils.equalsIgnoreCase(paramString, this.lastAdCode);
            O2OLog.getInstance().info("o2omask", "cdp\u5e7f\u544a \u5f00\u59cb\u6279\u91cf\u67e5\u8be2, adCode=" + paramString + ",immediately=" + immediately);
            final String str = paramString;
            advertisementService.batchGetSpaceInfoByCode(spaceCodeList, ext, immediately, new AdvertisementService.IAdGetSpaceInfoCallBack() {
                // Failure only logs; lastAdCode stays unchanged, so the same region passes the
                // repeat check in queryO2OTabAdvert again.
                public void onFail(List<String> spaceCodeList) {
                    O2OLog.getInstance().info("o2omask", "cdp\u5e7f\u544a \u6279\u91cf\u67e5\u8be2\u5931\u8d25");
                }

                // lastAdCode is updated on success even when no space ends up chosen. A single
                // result is used as is. With several, the highest priority from
                // O2OAdvertMaskService wins, and the strict greater-than keeps the earlier space
                // on ties. If that service is missing, nothing is chosen or delivered.
                public void onSuccess(List<SpaceInfo> spaceInfoList) {
                    int i = 0;
                    O2oMaskRequest.this.lastAdCode = str;
                    SpaceInfo spaceInfo = null;
                    int size = spaceInfoList != null ? spaceInfoList.size() : 0;
                    O2OLog.getInstance().info("o2omask", "cdp\u5e7f\u544a \u6279\u91cf\u67e5\u8be2\u6210\u529f size:" + size);
                    if (size > 0) {
                        if (size == 1) {
                            spaceInfo = spaceInfoList.get(0);
                        } else {
                            // Starting at Integer.MIN_VALUE lets any priority above it, such as 0
                            // or -1, replace the start value on the first space.
                            i = Integer.MIN_VALUE;
                            O2OAdvertMaskService o2oAdvertMaskService = (O2OAdvertMaskService) AlipayUtils.getExtServiceByInterface(O2OAdvertMaskService.class);
                            if (o2oAdvertMaskService != null) {
                                for (SpaceInfo spaceInfo2 : spaceInfoList) {
                                    int spacePriority = o2oAdvertMaskService.getSpacePriority(spaceInfo2);
                                    O2OLog.getInstance().info("o2omask", spaceInfo2.spaceCode + " priority: " + spacePriority);
                                    if (spacePriority > i) {
                                        i = spacePriority;
                                        spaceInfo = spaceInfo2;
                                    }
                                }
                            }
                        }
                    }
                    if (spaceInfo != null) {
                        O2oMaskRequest.dispatchSpaceInfo(O2oMaskRequest.this, spaceInfo);
                    }
                }
            });
        }
    }

    /**
     * Ties an image download to its space and times it from construction, which happens just
     * before loadImage is called.
     */
    class DownloadCallback implements APImageDownLoadCallback {
        private SpaceInfo spaceInfo;
        private long startTime;

        public DownloadCallback(SpaceInfo spaceInfo2) {
            this.spaceInfo = spaceInfo2;
            this.startTime = SystemClock.elapsedRealtime();
        }

        private String getHrefUrl() {
            // Assumes a first object exists, which dispatchSpaceInfo checked before creating this
            // callback.
            return this.spaceInfo != null ? this.spaceInfo.spaceObjectList.get(0).hrefUrl : "";
        }

        private String getSpaceObjectId() {
            return this.spaceInfo != null ? this.spaceInfo.spaceObjectList.get(0).objectId : "";
        }

        /**
         * A failed download records a failed sample and logs it; no mask is delivered for this
         * space.
         */
        public void onError(APImageDownloadRsp apImageDownloadRsp, Exception exception) {
            O2oMaskUtils.monitorMaskImgDownload(getSpaceObjectId(), "N", "", "1");
            O2OLog.getInstance().info("o2omask", getHrefUrl() + " , cdp\u5e7f\u544a\u8499\u5c42\u4e0b\u8f7d\u56fe\u7247error: " + ((apImageDownloadRsp == null || apImageDownloadRsp.getRetmsg() == null) ? null : apImageDownloadRsp.getRetmsg().getMsg()));
        }

        public void onProcess(String s, int i) {
        }

        public void onSucc(APImageDownloadRsp apImageDownloadRsp) {
            // A response without a return code counts as a failure and is not delivered.
            if (apImageDownloadRsp == null || apImageDownloadRsp.getRetmsg() == null || apImageDownloadRsp.getRetmsg().getCode() == null) {
                O2OLog.getInstance().info("o2omask", "cdp\u5e7f\u544a\u8499\u5c42\u4e0b\u8f7d\u56fe\u7247 object is null");
                O2oMaskUtils.monitorMaskImgDownload(getSpaceObjectId(), "N", "", "1");
                return;
            }
            long elapsedRealtime = SystemClock.elapsedRealtime() - this.startTime;
            // Only downloads taking 3000 ms or longer are recorded as successful samples with
            // their duration; faster ones are only logged.
            if (elapsedRealtime >= 3000) {
                O2oMaskUtils.monitorMaskImgDownload(getSpaceObjectId(), "Y", String.valueOf(elapsedRealtime), "1");
            }
            O2OLog.getInstance().info("o2omask", elapsedRealtime + " time, cdp\u5e7f\u544a image url " + getHrefUrl());
            // Delivers null Maya content, since this path runs only when checkMayaMask found none.
            O2oMaskRequest.this.dispatchMaskToMainThread(this.spaceInfo, this.spaceInfo.spaceObjectList.get(0), null);
        }
    }
}
