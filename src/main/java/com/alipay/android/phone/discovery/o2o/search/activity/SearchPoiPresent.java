/*
 * Turns a device location into a short nearby-place label and hands it to a PoiListener.
 * searchPoiAddress either uses a given LBSLocation or starts a lazy location task whose callback
 * feeds the same path. searchPoiNearby skips the geocode lookup when a label is cached and the new
 * point is within 20 of the last successful point, and reports lastAddress instead. Otherwise it
 * asks GeocodeService for POIs around the point. The callback keeps the first POI's title and
 * prefixes the district name only when the POI's codes match the requested adCode. It posts the
 * label to the UI thread, where lastSearchPoint, lastAddress and the same-as-before flag are
 * updated. onDestroy clears the activity and listener, which the callbacks check for null, and
 * destroys the location task.
 */
package com.alipay.android.phone.discovery.o2o.search.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSLocationWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSWrapListenerFullBack;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.service.GeocodeService;
import com.alipay.mobile.framework.service.OnPoiSearchListener;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.map.model.geocode.PoiItem;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.List;

/**
 * 搜索poi
 */
public class SearchPoiPresent {
    Activity activity;
    PoiListener listener;
    /**
     * Point of the lookup in flight; it is copied into lastSearchPoint once a non-empty label
     * comes back.
     */
    DPoint searchPoint;
    /**
     * Label reported last. It is reused when the point has barely moved, and it is compared with
     * the next label to compute isSamePoi.
     */
    String lastAddress;
    /**
     * Point of the last lookup that produced a non-empty label; it is only set on the UI thread.
     */
    DPoint lastSearchPoint;
    /**
     * adCode of the latest request, read by the callback for the same-city test.
     */
    String searchAdCode;
    private LBSLocationWrap.LocationTask locationTask;

    /**
     * Created on the first lookup and reused for every later one, so it reads the fields at
     * callback time, not at request time.
     */
    private OnPoiSearchListener poiSearchListener;

    public SearchPoiPresent(Activity activity, PoiListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Returns true only when a geocode lookup was started. On both false paths the listener is
     * told at once, with success true and the cached lastAddress, which may be null.
     */
    private boolean searchPoiNearby(LBSLocation location, String adCode) {
        this.searchAdCode = adCode;
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();

        boolean doSearchNear = true;
        // With no earlier point or no cached label, a lookup is always made.
        if (lastSearchPoint == null || StringUtils.isEmpty(lastAddress)) {
            doSearchNear = true;
        } else {
            DPoint searchPoint = new DPoint(latitude, longitude);
            float lineDistance = CoordinateConverter.calculateLineDistance(lastSearchPoint, searchPoint);
            // A distance above 20 from the last successful point triggers a lookup. For example,
            // 25 searches again, while 15 or exactly 20 reuses lastAddress.
            doSearchNear = lineDistance > 20;
        }
        if (doSearchNear) {
            GeocodeService geocodeService = (GeocodeService) AlipayUtils.getExtServiceByInterface(GeocodeService.class);
            // Without the geocode service, or after onDestroy cleared the activity, the cached
            // label is reported instead.
            if (geocodeService == null || activity == null) {
                listener.addressChange(true, lastAddress, false);
                return false;
            }
            if (poiSearchListener == null) {
                poiSearchListener = new OnPoiSearchListener() {
                    @Override
                    public void onPoiSearched(List<PoiItem> list, int offset, int total) {
                        // Results that arrive after onDestroy, or while the page is finishing, are
                        // dropped.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        PoiItem first = null;
                        if (list != null && !list.isEmpty()) {
                            first = list.get(0);
                        }
                        String newAddress = null;
                        // Only the first POI counts; without a non-empty title the reported label
                        // is null.
                        if (first != null && !TextUtils.isEmpty(first.getTitle())) {
                            newAddress = first.getTitle();
                            String adName = first.getAdName();
                            // The district name is prefixed only when the title lacks it, and then
                            // only for a POI in the requested city; otherwise the label is
                            // discarded to null.
                            if (!TextUtils.isEmpty(adName) && !(newAddress.contains(adName))) {
                                String adCode_Poi = first.getAdCode();
                                O2OLog.getInstance().debug("o2o_search", adCode_Poi + "=adCode_Poi, mSearchAdCode=" + searchAdCode + (first.getTitle()));

                                boolean belongsSameCity = false;
                                if (StringUtils.equals(first.getAdCode(), searchAdCode)
                                        || StringUtils.equals(first.getCityCode(), searchAdCode) ) {
                                    belongsSameCity = true;
                                } else {
                                    // Fallback compares the first four characters of both codes,
                                    // each of which must be longer than four. For example,
                                    // "330106" and "330108" share "3301" and count as one city.
                                    if (searchAdCode != null && searchAdCode.length()>4 && adCode_Poi != null
                                            && adCode_Poi.length()>4 ) {
                                        belongsSameCity = StringUtils.equals(searchAdCode.substring(0, 4), adCode_Poi.substring(0, 4));
                                    }
                                }
                                if (belongsSameCity) {//前4位或者相同 说明同城
                                    newAddress = adName + newAddress;
                                } else {
                                    newAddress = null;
                                }
                            }
                        }
                        final String newAddress1 = newAddress;
                        // Shared fields and the listener are touched only on the UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (StringUtils.isNotEmpty(newAddress1)) {
                                    // An empty result leaves lastSearchPoint alone, so the next
                                    // call still measures from the last point that produced a
                                    // label.
                                    lastSearchPoint = searchPoint;
                                }
                                if (listener != null) {
                                    boolean same = false;
                                    // isSamePoi is true only when both labels are non-empty and
                                    // equal. lastAddress is overwritten even by a null label,
                                    // which forces a lookup next time.
                                    if (StringUtils.isNotEmpty(lastAddress) && StringUtils.isNotEmpty(newAddress1)) {
                                        same = StringUtils.equals(lastAddress, newAddress1);
                                    }
                                    lastAddress = newAddress1;
                                    listener.addressChange(true, newAddress1, same);
                                }
                            }
                        });
                    }
                };
            }
            // Recorded before the request so the callback can promote it to lastSearchPoint.
            searchPoint = new DPoint(location.getLatitude(), location.getLongitude());
            geocodeService.searchpoi(activity, "kbcl-android-placeAround",
                    new LatLonPoint(location.getLatitude(), location.getLongitude()),
                    "", 1, 0, poiSearchListener);
            return true;
        } else {
            listener.addressChange(true, lastAddress, false);
            return false;
        }

    }

    public String getLastAddress() {
        return lastAddress;
    }

    public void onDestroy() {
        activity = null;
        listener = null;
        LBSLocationWrap.getInstance().destroyLocationTask(locationTask);
    }

    public void searchPoiAddress(LBSLocation location, final String adCode) {
        // Tourist sessions get no lookup and no listener callback.
        if (AlipayUtils.isLorrezoTourist() == true) {
            return;
        }
        if (location != null) {
            searchPoiNearby(location, adCode);
        }else{
            // Any earlier location task is destroyed before the new one replaces it, so one task
            // is kept at a time.
            LBSLocationWrap.getInstance().destroyLocationTask(locationTask);
            locationTask = new LBSLocationWrap.LocationTask();
            locationTask.logSource = "o2oSearchPoi";
            locationTask.cacheTime = 30l;
            locationTask.useAlipayReverse = false;
            locationTask.callbackNew = new LBSWrapListenerFullBack(){

                @Override
                public void onLocationResult(int errorCode, LBSLocation location) {
                    if (listener == null) {
                        return;
                    }
                    // A location error, or a null location, reports success false with the cached
                    // label.
                    if (errorCode == 0 && location != null) {
                        searchPoiNearby(location, adCode);
                    } else {
                        listener.addressChange(false, lastAddress, false);
                    }
                }
            };
            LBSLocationWrap.getInstance().startLocationTaskLazy(locationTask);
        }
    }

    /**
     * Receives every outcome: a failed fix, a reused label, or a new lookup result. poiReverse may
     * be null.
     */
    public interface PoiListener {
        /**
         *
         * @param success 是否成功
         * @param poiReverse 搜索到的位置信息
         * @param isSamePoi 是否和上次定位相同
         */
        public void addressChange(boolean success, String poiReverse, boolean isSamePoi);
    }
}
