/*
 * Fetches ad space info from the AdvertisementService for requested space codes, preloads each
 * space's mask image through MultimediaImageService, and caches the resulting CdpAdvert so
 * getSpaceInfo can return it later. register and registerBatch build request parameters that
 * include an adCode. They flag the request when that adCode differs from the one recorded for the
 * space in spaceAdCodes. On success they take the image URL from the first space object's
 * "O2OMaskImage" extra, or else its hrefUrl. An advert is cached only after its image loads, or at
 * once when it has no URL, and the caller's callback is then posted to the main thread. The
 * advertList cache is guarded by a lock on the class object.
 */
package com.alipay.android.phone.o2o.common.impl;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService.Behavior;
import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService.IAdGetSingleSpaceInfoCallBack;
import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService.IAdGetSpaceInfoCallBack;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.android.phone.o2o.o2ocommon.services.O2OAdvertMaskService;
import com.alipay.android.phone.o2o.o2ocommon.ui.CityHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSLocationWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorLogWrap;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdvertMaskServiceImpl extends O2OAdvertMaskService {
    /**
     * Passing this code to register sends it to registerBatch together with
     * SPACE_CODE_PAYMENT_FINISH; setData also requests both codes.
     */
    static final String SPACE_CODE_PAYMENT = "LORREZO_PAYSUCCESS_TOPLEFT_PIC";
    static final String SPACE_CODE_PAYMENT_FINISH = "KOUEBI-ZHIFUYOU";
    /**
     * Cache of adverts whose image loaded or that had no image URL. saveAdvert keeps one entry per
     * space code by dropping older entries with the same code. Created lazily, and read and
     * written only inside the class-level lock.
     */
    private ArrayList<CdpAdvert> advertList;
    /**
     * The adCode last sent for each space code, recorded on every successful fetch and created
     * lazily in the success callbacks; isAdCodeChanged compares new requests against it.
     */
    private HashMap<String, String> spaceAdCodes;

    /**
     * Scans the cache in order and returns the first advert whose space code matches. Returns null
     * when the cache was never created or holds no match.
     */
    private CdpAdvert findAdvert(String spaceCode) {
        CdpAdvert cdpAdvert = null;
        synchronized (AdvertMaskServiceImpl.class) {
            if (this.advertList != null) {
                int i = 0;
                while (true) {
                    if (i >= this.advertList.size()) {
                        break;
                    } else if (StringUtils.equals(this.advertList.get(i).mSpaceCode, spaceCode)) {
                        cdpAdvert = this.advertList.get(i);
                        break;
                    } else {
                        i++;
                    }
                }
            }
        }
        return cdpAdvert;
    }

    /**
     * First checks locally for an advert, a SpaceInfo and a non-empty object list. It then asks
     * AdvertisementService to filter a one-element list and treats the space as valid only if the
     * returned first SpaceInfo still has objects. Returns false when the service cannot be
     * obtained or the first object is null.
     */
    private static boolean isValid(CdpAdvert cdpAdvert) {
        if (cdpAdvert == null || cdpAdvert.mSpaceInfo == null || cdpAdvert.mSpaceInfo.spaceObjectList == null || cdpAdvert.mSpaceInfo.spaceObjectList.size() <= 0) {
            return false;
        }
        SpaceObjectInfo mSpaceObjectInfo = cdpAdvert.mSpaceInfo.spaceObjectList.get(0);
        AdvertisementService mAdvertisementService = (AdvertisementService) AlipayUtils.getExtServiceByInterface(AdvertisementService.class);
        if (mSpaceObjectInfo != null && mAdvertisementService != null) {
            ArrayList<SpaceInfo> list = new ArrayList<>();
            list.add(cdpAdvert.mSpaceInfo);
            List<SpaceInfo> spaceInfoList = mAdvertisementService.checkValidSpaceInfo(list);
            if (spaceInfoList == null || spaceInfoList.isEmpty() || spaceInfoList.get(0).spaceObjectList == null || spaceInfoList.get(0).spaceObjectList.isEmpty()) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true when nothing has been recorded yet. A space that was never fetched reads as
     * null, so it counts as empty. Examples: recorded "A", new "A" gives false; never fetched, new
     * empty gives false (both empty); recorded "A", new "B" gives true; never fetched, new "A"
     * gives true.
     */
    private boolean isAdCodeChanged(String spaceCode, String adCode) {
        boolean result = true;
        if (this.spaceAdCodes != null) {
            String oldAdCode = this.spaceAdCodes.get(spaceCode);
            if (StringUtils.isEmpty(oldAdCode) && StringUtils.isEmpty(adCode)) {
                result = false;
            } else if (StringUtils.equals(adCode, oldAdCode)) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Sends a CLICK behaviour for the given object id. It does nothing when the id is empty or the
     * advertisement service is unavailable.
     */
    @Override
    public void feedbackClick(String mSpaceCode, String id) {
        AdvertisementService mAdvertisementService = (AdvertisementService) AlipayUtils.getExtServiceByInterface(AdvertisementService.class);
        if (mAdvertisementService != null && StringUtils.isNotEmpty(id)) {
            mAdvertisementService.userFeedback(mSpaceCode, id, Behavior.CLICK);
        }
    }

    /**
     * Sends a SHOW behaviour under the same conditions as feedbackClick.
     */
    @Override
    public void feedbackShow(String mSpaceCode, String id) {
        AdvertisementService mAdvertisementService = (AdvertisementService) AlipayUtils.getExtServiceByInterface(AdvertisementService.class);
        if (mAdvertisementService != null && StringUtils.isNotEmpty(id)) {
            mAdvertisementService.userFeedback(mSpaceCode, id, Behavior.SHOW);
        }
    }

    /**
     * Returns the cached SpaceInfo only if it passes isValid again at call time, so a cached entry
     * the service now rejects yields null, as does a space never cached.
     */
    @Override
    public SpaceInfo getSpaceInfo(String mSpaceCode) {
        SpaceInfo result = null;
        CdpAdvert cdpAdvert = findAdvert(mSpaceCode);
        if (cdpAdvert != null && isValid(cdpAdvert)) {
            result = cdpAdvert.mSpaceInfo;
        }
        return result;
    }

    /**
     * Returns -100 for a null space or one without objects. Otherwise it returns the integer in
     * extInfo "priority", which defaults to 0 when missing, empty or unparsable. Examples: "5"
     * gives 5, and "high" logs the parse error and gives 0.
     */
    @Override
    public int getSpacePriority(SpaceInfo mSpaceInfo) {
        if (mSpaceInfo == null || mSpaceInfo.spaceObjectList == null || mSpaceInfo.spaceObjectList.size() <= 0) {
            return -100;
        }
        int priority = 0;
        if (mSpaceInfo.extInfo != null && !mSpaceInfo.extInfo.isEmpty()) {
            String priorityStr = mSpaceInfo.extInfo.get("priority");
            if (StringUtils.isNotEmpty(priorityStr)) {
                try {
                    priority = Integer.parseInt(priorityStr);
                } catch (NumberFormatException e) {
                    O2OLog.getInstance().error("O2OAdvertMaskService", e);
                }
            }
        }
        return priority;
    }

    /**
     * Passing null params makes resetParam clear the request parameters.
     */
    @Override
    public void register(String spaceCode, IAdGetSingleSpaceInfoCallBack callback) {
        register(spaceCode, null, callback);
    }

    @Override
    public void register(String spaceCode, Map<String, String> param, IAdGetSingleSpaceInfoCallBack callback) {
        // Only in this case is the callback handed to the batch path, which never passes the
        // payment-finish result to it.
        if (SPACE_CODE_PAYMENT.equals(spaceCode)) {
            List<String> list = new ArrayList<>();
            list.add(spaceCode);
            list.add(SPACE_CODE_PAYMENT_FINISH);
            registerBatch(list, param, callback);
            return;
        }
        O2OLog.getInstance().info("O2OAdvertMaskService", "register " + spaceCode);
        // An empty space code returns silently without invoking the callback.
        if (!StringUtils.isEmpty(spaceCode)) {
            AdvertisementService mAdvertisementService = (AdvertisementService) AlipayUtils.getExtServiceByInterface(AdvertisementService.class);
            // Returns without calling either callback method, so the caller gets no notification.
            if (mAdvertisementService == null) {
                O2OLog.getInstance().info("O2OAdvertMaskService", spaceCode + " AdvertisementService is null");
                return;
            }
            final CdpAdvert cdpAdvert = new CdpAdvert();
            cdpAdvert.mSpaceCode = spaceCode;
            cdpAdvert.resetParam(param);
            // Fills the adCode into mParam before the request, so isAdCodeChanged compares it with
            // the previous value. The final local carries it into the success callback, which
            // records it for the space.
            final String adCode = cdpAdvert.fillParamAdCode();
            // The third argument is true when the adCode differs from the one recorded for this
            // space by the last successful fetch.
            mAdvertisementService.getSpaceInfoByCode(cdpAdvert.mSpaceCode, cdpAdvert.mParam, isAdCodeChanged(cdpAdvert.mSpaceCode, adCode), new IAdGetSingleSpaceInfoCallBack() {
                @Override
                public void onFail() {
                    O2OLog.getInstance().info("O2OAdvertMaskService", cdpAdvert.mSpaceCode + " rpc fail");
                    // Failure is only posted to the caller on the main thread; nothing is cached.
                    cdpAdvert.onFail(callback);
                }

                @Override
                public void onSuccess(SpaceInfo spaceInfo) {
                    if (AdvertMaskServiceImpl.this.spaceAdCodes == null) {
                        AdvertMaskServiceImpl.this.spaceAdCodes = new HashMap();
                    }
                    // Recorded under the code returned in the response and before validation, so
                    // even a response that then fails isValid updates the stored adCode.
                    AdvertMaskServiceImpl.this.spaceAdCodes.put(spaceInfo.spaceCode, adCode);
                    cdpAdvert.mSpaceInfo = spaceInfo;
                    // An invalid response ends here without calling the callback at all.
                    if (!AdvertMaskServiceImpl.isValid(cdpAdvert)) {
                        O2OLog.getInstance().info("O2OAdvertMaskService", cdpAdvert.mSpaceCode + " rpc ok. cdp invalid");
                        return;
                    }
                    // The image URL comes from the first space object's "O2OMaskImage" extra,
                    // falling back to that object's hrefUrl.
                    Map<String, String> bizExtInfo = cdpAdvert.mSpaceInfo.spaceObjectList.get(0).bizExtInfo;
                    if (bizExtInfo != null) {
                        cdpAdvert.mImageUrl = bizExtInfo.get("O2OMaskImage");
                    }
                    if (StringUtils.isEmpty(cdpAdvert.mImageUrl)) {
                        cdpAdvert.mImageUrl = cdpAdvert.mSpaceInfo.spaceObjectList.get(0).hrefUrl;
                    }
                    // With no URL there is nothing to download, so the advert is cached and
                    // success is reported immediately.
                    if (StringUtils.isEmpty(cdpAdvert.mImageUrl)) {
                        O2OLog.getInstance().info("O2OAdvertMaskService", cdpAdvert.mSpaceCode + " rpc ok. 'O2OMaskImage' is empty");
                        AdvertMaskServiceImpl.this.saveAdvert(cdpAdvert);
                        cdpAdvert.onSuccess(callback);
                        return;
                    }
                    MultimediaImageService mMultimediaImageService = (MultimediaImageService) AlipayUtils.getExtServiceByInterface(MultimediaImageService.class);
                    if (mMultimediaImageService != null) {
                        // The options are: no cut scaling, no loading placeholder and GIF
                        // detection on. DownloadCallback caches the advert and notifies the caller
                        // when the load finishes.
                        DisplayImageOptions options = new DisplayImageOptions.Builder().imageScaleType(CutScaleType.NONE).showImageOnLoading((Drawable) null).detectedGif(true).build();
                        mMultimediaImageService.loadImage(cdpAdvert.mImageUrl, null, options, new DownloadCallback(cdpAdvert, callback), "O2O_HomePage");
                        return;
                    }
                    // Without the image service the advert is neither cached nor reported, and the
                    // callback is not invoked.
                    O2OLog.getInstance().info("O2OAdvertMaskService", cdpAdvert.mSpaceCode + " rpc ok. MultimediaImageService is null");
                }
            });
        }
    }

    @Override
    public void registerBatch(List<String> spaceCodeList, Map<String, String> param, IAdGetSingleSpaceInfoCallBack callback) {
        // Builds only a log string such as "a, b, ", with a trailing separator.
        String spaceCodeListStr = "";
        if (spaceCodeList != null && spaceCodeList.size() > 0) {
            for (String spaceCode : spaceCodeList) {
                spaceCodeListStr = spaceCodeListStr + spaceCode + ", ";
            }
        }
        O2OLog.getInstance().info("O2OAdvertMaskService", "registerBatch " + spaceCodeListStr);
        if (spaceCodeList == null || spaceCodeList.isEmpty()) {
            return;
        }
        AdvertisementService mAdvertisementService = (AdvertisementService) AlipayUtils.getExtServiceByInterface(AdvertisementService.class);
        if (mAdvertisementService != null) {
            // This advert is used only to build the shared parameters and adCode for the whole
            // batch; each returned space gets its own CdpAdvert later.
            CdpAdvert cdpAdvert = new CdpAdvert();
            cdpAdvert.resetParam(param);
            final String adCode = cdpAdvert.fillParamAdCode();
            // Becomes true if any listed space's adCode differs, and the loop stops at the first
            // one. Example: recorded P→"A" and F→"B" with new adCode "B" gives true at P, and F is
            // never checked.
            boolean isAdCodeChanged = false;
            Iterator<String> iterator = spaceCodeList.iterator();
            while (true) {
                if (iterator.hasNext()) {
                    String spaceCode = iterator.next();
                    isAdCodeChanged = isAdCodeChanged(spaceCode, adCode);
                    if (isAdCodeChanged) {
                        break;
                    }
                } else {
                    break;
                }
            }
            mAdvertisementService.batchGetSpaceInfoByCode(spaceCodeList, cdpAdvert.mParam, isAdCodeChanged, new IAdGetSpaceInfoCallBack() {
                @Override
                public void onFail(List<String> list) {
                    if (list != null && list.size() > 0) {
                        O2OLog.getInstance().info("O2OAdvertMaskService", list.get(0) + " ... batch rpc fail");
                    }
                }

                @Override
                public void onSuccess(List<SpaceInfo> list) {
                    // Each returned SpaceInfo is processed independently and null entries are
                    // skipped, so one callback can receive several onSuccess calls in a single
                    // batch.
                    for (SpaceInfo spaceInfo : list) {
                        if (spaceInfo != null) {
                            if (AdvertMaskServiceImpl.this.spaceAdCodes == null) {
                                AdvertMaskServiceImpl.this.spaceAdCodes = new HashMap();
                            }
                            AdvertMaskServiceImpl.this.spaceAdCodes.put(spaceInfo.spaceCode, adCode);
                            CdpAdvert spaceAdvert = new CdpAdvert();
                            spaceAdvert.mSpaceCode = spaceInfo.spaceCode;
                            spaceAdvert.mSpaceInfo = spaceInfo;
                            // the payment-finish space is loaded without notifying the caller
                            if (AdvertMaskServiceImpl.SPACE_CODE_PAYMENT_FINISH.equals(spaceAdvert.mSpaceCode)) {
                                // Follows the same validate, resolve URL and download steps as the
                                // branch below. Passing a null callback makes CdpAdvert.onSuccess
                                // and onFail post nothing.
                                if (!AdvertMaskServiceImpl.isValid(spaceAdvert)) {
                                    O2OLog.getInstance().info("O2OAdvertMaskService", spaceAdvert.mSpaceCode + " rpc ok. cdp invalid");
                                } else {
                                    Map<String, String> bizExtInfo = spaceAdvert.mSpaceInfo.spaceObjectList.get(0).bizExtInfo;
                                    if (bizExtInfo != null) {
                                        spaceAdvert.mImageUrl = bizExtInfo.get("O2OMaskImage");
                                    }
                                    if (StringUtils.isEmpty(spaceAdvert.mImageUrl)) {
                                        spaceAdvert.mImageUrl = spaceAdvert.mSpaceInfo.spaceObjectList.get(0).hrefUrl;
                                    }
                                    if (StringUtils.isEmpty(spaceAdvert.mImageUrl)) {
                                        O2OLog.getInstance().info("O2OAdvertMaskService", spaceAdvert.mSpaceCode + " rpc ok. 'O2OMaskImage' is empty");
                                        AdvertMaskServiceImpl.this.saveAdvert(spaceAdvert);
                                        // Caches the advert and passes a null callback, so nothing
                                        // is posted.
                                        spaceAdvert.onSuccess(null);
                                    } else {
                                        MultimediaImageService mMultimediaImageService = (MultimediaImageService) AlipayUtils.getExtServiceByInterface(MultimediaImageService.class);
                                        if (mMultimediaImageService != null) {
                                            DisplayImageOptions options = new DisplayImageOptions.Builder().imageScaleType(CutScaleType.NONE).showImageOnLoading((Drawable) null).detectedGif(true).build();
                                            mMultimediaImageService.loadImage(spaceAdvert.mImageUrl, null, options, new DownloadCallback(spaceAdvert, null), "O2O_HomePage");
                                        } else {
                                            O2OLog.getInstance().info("O2OAdvertMaskService", spaceAdvert.mSpaceCode + " rpc ok. MultimediaImageService is null");
                                        }
                                    }
                                }
                            } else if (!AdvertMaskServiceImpl.isValid(spaceAdvert)) {
                                O2OLog.getInstance().info("O2OAdvertMaskService", spaceAdvert.mSpaceCode + " rpc ok. cdp invalid");
                            } else {
                                // Other spaces mirror the single-register success path and report
                                // each valid space to the batch callback.
                                Map<String, String> bizExtInfo = spaceAdvert.mSpaceInfo.spaceObjectList.get(0).bizExtInfo;
                                if (bizExtInfo != null) {
                                    spaceAdvert.mImageUrl = bizExtInfo.get("O2OMaskImage");
                                }
                                if (StringUtils.isEmpty(spaceAdvert.mImageUrl)) {
                                    spaceAdvert.mImageUrl = spaceAdvert.mSpaceInfo.spaceObjectList.get(0).hrefUrl;
                                }
                                if (StringUtils.isEmpty(spaceAdvert.mImageUrl)) {
                                    O2OLog.getInstance().info("O2OAdvertMaskService", spaceAdvert.mSpaceCode + " rpc ok. 'O2OMaskImage' is empty");
                                    AdvertMaskServiceImpl.this.saveAdvert(spaceAdvert);
                                    // Success for a space without an image URL is reported right
                                    // after caching it.
                                    spaceAdvert.onSuccess(callback);
                                } else {
                                    MultimediaImageService mMultimediaImageService = (MultimediaImageService) AlipayUtils.getExtServiceByInterface(MultimediaImageService.class);
                                    if (mMultimediaImageService != null) {
                                        DisplayImageOptions options = new DisplayImageOptions.Builder().imageScaleType(CutScaleType.NONE).showImageOnLoading((Drawable) null).detectedGif(true).build();
                                        mMultimediaImageService.loadImage(spaceAdvert.mImageUrl, null, options, new DownloadCallback(spaceAdvert, callback), "O2O_HomePage");
                                    } else {
                                        O2OLog.getInstance().info("O2OAdvertMaskService", spaceAdvert.mSpaceCode + " rpc ok. MultimediaImageService is null");
                                    }
                                }
                            }
                        }
                    }
                }
            });
            // Returning here means the log below runs only when the advertisement service could
            // not be obtained.
            return;
        }
        // Only the first code is logged, and the callback is not invoked.
        O2OLog.getInstance().info("O2OAdvertMaskService", spaceCodeList.get(0) + " ... batch AdvertisementService is null");
    }

    /**
     * Removes every cached advert with the matching code. spaceAdCodes is left untouched, so a
     * later request for the same space can still find its adCode unchanged.
     */
    @Override
    public void removeSpaceCode(String spaceCode) {
        synchronized (AdvertMaskServiceImpl.class) {
            if (this.advertList != null) {
                Iterator<CdpAdvert> iterator = this.advertList.iterator();
                while (iterator.hasNext()) {
                    if (StringUtils.equals(iterator.next().mSpaceCode, spaceCode)) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Turns a JSON object into a string map and drops keys whose value is empty. A parse failure
     * is logged and leaves the map null, which clears the request parameters. Example:
     * {"adCode":"","k":"v"} gives {k=v}, so fillParamAdCode derives the adCode itself. Both
     * payment spaces are then requested with no callback, so results are only cached.
     */
    @Override
    public void setData(String data) {
        O2OLog.getInstance().info("O2OAdvertMaskService", "AliPay-setData:" + data);
        Map<String, String> map = null;
        try {
            JSONObject jsonObject = JSON.parseObject(data);
            if (jsonObject != null && jsonObject.size() > 0) {
                map = new HashMap<>();
                Set<String> keys = jsonObject.keySet();
                for (String key : keys) {
                    String value = jsonObject.getString(key);
                    if (StringUtils.isNotEmpty(value)) {
                        map.put(key, value);
                    }
                }
            }
        } catch (Exception e) {
            O2OLog.getInstance().warn("O2OAdvertMaskService", e);
        }
        List<String> list = new ArrayList<>();
        list.add(SPACE_CODE_PAYMENT);
        list.add(SPACE_CODE_PAYMENT_FINISH);
        registerBatch(list, map, null);
    }

    /**
     * Replaces any cached advert with the same space code and appends the new one. Removing
     * through the iterator avoids a ConcurrentModificationException during the scan.
     */
    private void saveAdvert(CdpAdvert advert) {
        synchronized (AdvertMaskServiceImpl.class) {
            if (this.advertList == null) {
                this.advertList = new ArrayList<>();
            } else {
                Iterator<CdpAdvert> iterator = this.advertList.iterator();
                while (iterator.hasNext()) {
                    CdpAdvert next = iterator.next();
                    if (StringUtils.equals(next.mSpaceCode, advert.mSpaceCode)) {
                        iterator.remove();
                    }
                }
            }
            this.advertList.add(advert);
        }
    }

    /**
     * Per-request state: the space code, request parameters, fetched SpaceInfo, resolved image URL
     * and download start time.
     */
    static class CdpAdvert {
        String mImageUrl;
        String mSpaceCode;
        SpaceInfo mSpaceInfo;
        /**
         * Milliseconds from SystemClock.elapsedRealtime, set when a DownloadCallback is built for
         * this advert.
         */
        long mDownloadStartTime = 0;
        Map<String, String> mParam = new HashMap();

        /**
         * An "adCode" key supplied by the caller wins even when empty: an empty value is removed
         * from the parameters but still returned. Without the key, it uses the home district code,
         * or else the last location's adCode if isChineseMainLand accepts it. That value is added
         * to the parameters only when non-empty. Returns null or empty when no source yields a
         * code.
         */
        String fillParamAdCode() {
            String mAdCode;
            if (this.mParam.containsKey("adCode")) {
                String paramAdCode = this.mParam.get("adCode");
                mAdCode = paramAdCode;
                if (StringUtils.isEmpty(paramAdCode)) {
                    this.mParam.remove("adCode");
                }
            } else {
                String homeAdCode = CityHelper.getHomeDistrictCode();
                if (StringUtils.isEmpty(homeAdCode)) {
                    LBSLocation lbsLocation = LBSLocationWrap.getInstance().getLastLocation(null, true);
                    if (lbsLocation != null && LBSLocationWrap.isChineseMainLand(lbsLocation)) {
                        homeAdCode = lbsLocation.getAdCode();
                    }
                }
                mAdCode = homeAdCode;
                if (StringUtils.isNotEmpty(homeAdCode)) {
                    this.mParam.put("adCode", homeAdCode);
                }
            }
            return mAdCode;
        }

        /**
         * Object id of the first space object, or "" when there is none. Used as the id in
         * download reports.
         */
        String getObjectId() {
            SpaceObjectInfo mSpaceObjectInfo;
            if (this.mSpaceInfo == null || this.mSpaceInfo.spaceObjectList == null || this.mSpaceInfo.spaceObjectList.size() <= 0 || (mSpaceObjectInfo = this.mSpaceInfo.spaceObjectList.get(0)) == null) {
                return "";
            }
            return mSpaceObjectInfo.objectId;
        }

        /**
         * Posts to the main looper so the caller runs on the UI thread whatever thread the service
         * or image callback used. A null callback is ignored.
         */
        void onFail(final IAdGetSingleSpaceInfoCallBack callBack) {
            if (callBack != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        O2OLog.getInstance().info("O2OAdvertMaskService", CdpAdvert.this.mSpaceCode + " callBack onFail");
                        callBack.onFail();
                    }
                });
            }
        }

        /**
         * The posted task reads mSpaceInfo when it runs, so it passes the SpaceInfo held at that
         * moment.
         */
        void onSuccess(final IAdGetSingleSpaceInfoCallBack callBack) {
            if (callBack != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        O2OLog.getInstance().info("O2OAdvertMaskService", CdpAdvert.this.mSpaceCode + " callBack onSuccess");
                        callBack.onSuccess(CdpAdvert.this.mSpaceInfo);
                    }
                });
            }
        }

        /**
         * Non-null params are merged into the existing map, and null clears it. Callers always use
         * a fresh CdpAdvert, so the map ends up holding exactly the given entries.
         */
        void resetParam(Map<String, String> param) {
            if (param != null) {
                this.mParam.putAll(param);
            } else {
                this.mParam.clear();
            }
        }
    }

    /**
     * Links an image load back to its advert: on success it caches the advert and reports success,
     * and on error it reports failure. It is an inner class so it can reach saveAdvert.
     */
    class DownloadCallback implements APImageDownLoadCallback {
        CdpAdvert mCdpAdvert;
        IAdGetSingleSpaceInfoCallBack mCallback;

        public DownloadCallback(CdpAdvert advert, IAdGetSingleSpaceInfoCallBack callBack) {
            this.mCdpAdvert = advert;
            this.mCallback = callBack;
            // Stamped at construction, which happens just before loadImage is called, so the
            // measured time covers the load.
            this.mCdpAdvert.mDownloadStartTime = SystemClock.elapsedRealtime();
        }

        /**
         * Sends the monitor event "o2o_mask_img_download" with the object id, status Y or N, the
         * duration in milliseconds, and a fixed tag of "1".
         */
        private void reportDownload(String objectId, boolean isSuccess, long time) {
            Map<String, String> cnt = new HashMap<>();
            cnt.put("adid", objectId);
            cnt.put("status", isSuccess ? "Y" : "N");
            cnt.put("time", String.valueOf(time));
            cnt.put("tag", "1");
            MonitorLogWrap.reportInfo("o2o_mask_img_download", cnt);
        }

        /**
         * Progress updates are ignored.
         */
        @Override
        public void onProcess(String uri, int progress) {
        }

        @Override
        public void onSucc(APImageDownloadRsp rsp) {
            // Example: started at 10000 ms and succeeded at 13500 ms gives 3500, which is logged
            // and reported as Y. A 2000 ms load gets only the info log.
            long time = SystemClock.elapsedRealtime() - this.mCdpAdvert.mDownloadStartTime;
            // only slow downloads are reported
            if (time >= 3000) {
                O2OLog.getInstance().info("O2OAdvertMaskService", this.mCdpAdvert.mSpaceCode + " image url " + this.mCdpAdvert.mImageUrl + " time " + time);
                reportDownload(this.mCdpAdvert.getObjectId(), true, time);
            } else {
                O2OLog.getInstance().info("O2OAdvertMaskService", this.mCdpAdvert.mSpaceCode + " image download ok " + this.mCdpAdvert.mImageUrl);
            }
            // The advert is cached before success is posted, so a getSpaceInfo call from inside
            // the callback finds it.
            AdvertMaskServiceImpl.this.saveAdvert(this.mCdpAdvert);
            this.mCdpAdvert.onSuccess(this.mCallback);
        }

        @Override
        public void onError(APImageDownloadRsp rsp, Exception ex) {
            O2OLog.getInstance().error("O2OAdvertMaskService", this.mCdpAdvert.mSpaceCode + " image download fail: " + this.mCdpAdvert.mImageUrl, ex);
            // Failures are reported whatever their duration. The advert is not cached, so any
            // entry saved earlier for this space stays in place.
            reportDownload(this.mCdpAdvert.getObjectId(), false, SystemClock.elapsedRealtime() - this.mCdpAdvert.mDownloadStartTime);
            this.mCdpAdvert.onFail(this.mCallback);
        }
    }
}
