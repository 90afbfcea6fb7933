/*
 * Resolves the city and coordinates used as home-page request parameters and runs the location
 * lookup that supplies them. startLocationTaskWithListener asks LBSLocationWrap for a location.
 * For the permission-related error codes it may show a guide dialog first and hold the result back
 * until the dialog is dismissed. guideVisible is the shared flag that keeps a second dialog from
 * opening while one is up. The two getHomeRpcParam methods turn a chosen city or a location fix
 * into a Location, preferring the user's chosen city over reverse-geocoded data.
 */
package com.alipay.android.phone.discovery.o2ohome.koubei.presenter;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.android.phone.discovery.o2ohome.koubei.invoke.ILbsGuideCallback;
import com.alipay.android.phone.discovery.o2ohome.koubei.invoke.LocationCallback;
import com.alipay.android.phone.mobilesdk.permission.guide.PermissionGuideCallback;
import com.alipay.android.phone.o2o.common.city.UserSelectCity;
import com.alipay.android.phone.o2o.o2ocommon.h5bridge.LocationGuideUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.GlobalConfigHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSLocationWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSWrapListenerFullBack;
import com.alipay.mobile.beehive.cityselect.model.CityVO;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobilecsa.common.service.rpc.model.CityInfo;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;

public class LocationCityMgr {
    /**
     * Request parameters; -360 in latitude and longitude lies outside every valid coordinate and
     * marks that no fix was available.
     */
    public static class Location {
        public String adCode; // 地区code
        public String bizAreaId; // 商圈id
        public String cityName; // 地区名

        public double latitude = -360; // 纬度
        public double longitude = -360; // 经度

        public boolean isMainLand = true; // 是否国内定位

        /**
         * Only the area code decides validity, so a Location with coordinates but no adCode still
         * counts as invalid.
         */
        public boolean isInvalid() {
            return TextUtils.isEmpty(adCode);
        }
    }

    public static boolean mainRpcNeedReverse() {
        // Any configured value other than "0" turns reverse lookup on, for example "1"; an absent
        // key leaves it off.
        String val = GlobalConfigHelper.getConfigValue("O2OHOME_LBS_NEED_REVERSE");

        // 注意需要反查不能等于0
        return val != null && !"0".equals(val);
    }

    private final Activity activity;
    ILbsGuideCallback guideCallback;

    boolean guideVisible = false;

    LocationCallback locationCallback;

    private PermissionGuideCallback permissionGuideCallback;

    private UserSelectCity userSelectCity;

    public LocationCityMgr(Activity activity, LocationCallback locationCallback) {
        super();

        this.activity = activity;
        this.locationCallback = locationCallback;

        this.userSelectCity = UserSelectCity.getInstance();
    }

    /**
     * Null input is ignored. Entries are always marked mainland, and the business-area map is
     * created only when businessAreaId is non-empty, carrying both the area id and cityCode.
     */
    public void addHistoryCity(CityInfo cityInfo) {
        if (cityInfo != null) {
            CityVO city = new CityVO();
            city.adCode = cityInfo.cityId;
            city.city = cityInfo.cityName;
            city.isMainLand = true;

            if (!TextUtils.isEmpty(cityInfo.businessAreaId)) {
                if (city.bizmap == null) {
                    city.bizmap = new HashMap<String, String>();
                }

                city.bizmap.put("bizAreaId", cityInfo.businessAreaId);
                city.bizmap.put("bizCityCode", cityInfo.cityCode);
            }

            this.userSelectCity.addHistoryCity(city);
        }

    }

    public void destroy() {
        // After this, pending results, the delayed guide check and dialog callbacks all skip
        // delivery, since each checks locationCallback or guideCallback for null first.
        this.locationCallback = null;
        this.guideCallback = null;
    }

    /**
     * cityVO must be non-null. Coordinates come from the last cached fix if there is one, else
     * they stay at -360. Returns null rather than a Location whose adCode is empty.
     */
    public Location getHomeRpcParam(CityVO cityVO) {
        Location retData = new Location();
        retData.adCode = cityVO.adCode;
        retData.cityName = cityVO.city;
        retData.isMainLand = cityVO.isMainLand;
        retData.bizAreaId = UserSelectCity.getBizAreaId(cityVO);

        LBSLocationWrap instance = LBSLocationWrap.getInstance();
        LBSLocation lastLocation = instance != null ? instance.getLastLocation("", false) : null;
        if (lastLocation != null) {
            retData.longitude = lastLocation.getLongitude();
            retData.latitude = lastLocation.getLatitude();
        }

        if (!retData.isInvalid()) {
            return retData;
        }

        return null;
    }

    /**
     * Returns null only when there is neither a fix nor a selected city; otherwise a Location
     * comes back even if its adCode is still empty, so callers should check isInvalid.
     */
    public Location getHomeRpcParam(LBSLocation lbsLocation) {
        CityVO selectedCity = UserSelectCity.getInstance().getSelectedCity();
        if (lbsLocation == null && selectedCity == null) {
            return null;
        }

        // A selected city is used only when both its adCode and city are non-null; a partly filled
        // one is ignored and the fix is tried instead.
        Location retData = new Location();

        // 获取用户城市选择的地区code和地区名
        if (selectedCity != null && (selectedCity.adCode != null && selectedCity.city != null)) { // 用户在城市选择界面选择了城市
            retData.adCode = selectedCity.adCode;
            retData.cityName = selectedCity.city;
            retData.isMainLand = selectedCity.isMainLand; // 是否国内定位
            retData.bizAreaId = UserSelectCity.getBizAreaId(selectedCity);
        }

        // 本次/上次 定位信息
        if (lbsLocation != null) {
            // Coordinates always come from the fix, even when the city came from the user's
            // selection.
            retData.longitude = lbsLocation.getLongitude();
            retData.latitude = lbsLocation.getLatitude();

            // 地区code无效 且 定位有逆地址信息
            if (retData.isInvalid() && lbsLocation.getReGeocodeResult() != null && // RowData有逆地址信息
                    lbsLocation.getReGeocodeLevel() >= 5) {
                // 用逆地址信息填充地区code和地区名
                retData.adCode = lbsLocation.getDistrictAdcode();
                // The district code is preferred, falling back to the city code when the district
                // code is empty; the name follows the same order. For example, a user who never
                // picked a city, with a fix at reverse-geocode level 5 or higher, gets both fields
                // from the fix.
                if (StringUtils.isEmpty(retData.adCode)) {
                    retData.adCode = lbsLocation.getCityAdcode();
                }
                retData.cityName = lbsLocation.getDistrict();
                if (StringUtils.isEmpty(retData.cityName)) {
                    retData.cityName = lbsLocation.getCity();
                }
                retData.isMainLand = LBSLocationWrap.isChineseMainLand(lbsLocation);
                O2OLog.getInstance()
                        .info("GuideLBS",
                                String.format("cityName:%s, retData.adCode:%s, isMainLand:%b", retData.cityName,
                                        retData.adCode, retData.isMainLand));
            }
        }

        return retData;
    }

    public boolean isGuideVisible() {
        return guideVisible;
    }

    public void saveSelectCityInfo(CityVO city) {
        userSelectCity.saveSelectCityInfo(city);
    }

    public void setLbsGuideCallback(ILbsGuideCallback guideCallback) {
        this.guideCallback = guideCallback;
    }

    public void startLocationTaskWithListener() {
        // Start time on the uptime clock, which wall-clock changes do not move; the time taken to
        // get the result is reported through onUEO whenever a callback is still set.
        final long start = SystemClock.uptimeMillis();

        LBSLocationWrap.LocationTask locationTask = new LBSLocationWrap.LocationTask();
        locationTask.logSource = "o2oHomePage";
        locationTask.useAlipayReverse = mainRpcNeedReverse();
        locationTask.callbackNew = new LBSWrapListenerFullBack() {
            @Override
            public void onLocationResult(final int errCode, final LBSLocation lbsLocation) {
                if (locationCallback != null) {
                    locationCallback.onUEO(errCode, SystemClock.uptimeMillis() - start);
                }

                // Debug builds only: any non-zero error code is shown as a toast.
                if (CommonUtils.isDebug && errCode != 0) {
                    Toast.makeText(activity, "测试包才会弹出, 定位错误码：" + String.valueOf(errCode), Toast.LENGTH_SHORT).show();
                }

                // 回调为空，或引导未显示且错误码需要引导时，延时处理
                if (locationCallback == null
                        || (!isGuideVisible() && (1201 == errCode || 1206 == errCode || (CommonUtils.isDebug && 13 == errCode
                                && Build.VERSION.SDK_INT < 23 && "VIVO".equalsIgnoreCase(Build.MANUFACTURER))))) {
                    // 延时5ms后再判断是否弹出引导
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The guide conditions are checked again after the delay because
                            // another result can set guideVisible in the meantime. Codes 1201 and
                            // 1206 qualify on every device; code 13 qualifies only in debug builds
                            // on VIVO devices below API 23.
                            if (!isGuideVisible()
                                    && (1201 == errCode
                                            || 1206 == errCode
                                            || (CommonUtils.isDebug && 13 == errCode && Build.VERSION.SDK_INT < 23 && "VIVO"
                                                    .equalsIgnoreCase(Build.MANUFACTURER)))) {

                                // Tracks whether the result is handed off to the dialog; when no
                                // dialog opened, the result is delivered directly below.
                                boolean doGuideCallback = false;

                                if (guideCallback != null && guideCallback.isAllowShowGuide()) {

                                    // Created anew for each guide dialog so it carries this attempt's result.
                                    permissionGuideCallback = null;
                                    if (permissionGuideCallback == null) {
                                        // Each of the three dismissal paths clears guideVisible
                                        // before delivering the held result, so the next failed
                                        // lookup can show the guide again.
                                        permissionGuideCallback = new PermissionGuideCallback() {

                                            @Override
                                            public void onCancel() {
                                                guideVisible = false;

                                                if (locationCallback != null) {
                                                    locationCallback.onLocationResult(errCode, lbsLocation);
                                                }
                                            }

                                            @Override
                                            public void onGotoSysSetting() {
                                                guideVisible = false;

                                                if (locationCallback != null) {
                                                    locationCallback.onLocationResult(errCode, lbsLocation);
                                                }
                                            }

                                            @Override
                                            public void onGotoSysSettingOnly() {
                                                guideVisible = false;

                                                if (locationCallback != null) {
                                                    locationCallback.onLocationResult(errCode, lbsLocation);
                                                }
                                            }
                                        };
                                    }

                                    // showDialogGuide reports whether the dialog actually opened;
                                    // only then is guideVisible true and the host told through
                                    // onPopupGuideDlg.
                                    guideVisible = LocationGuideUtils.showDialogGuide(errCode, activity,
                                            permissionGuideCallback);
                                    O2OLog.getInstance().debug("GuideLBS",
                                            errCode + "=lbsCode, try show guide dlg: " + guideVisible);

                                    if (guideVisible) {
                                        guideCallback.onPopupGuideDlg();
                                    }

                                    doGuideCallback = guideVisible;
                                }

                                if (!doGuideCallback && locationCallback != null) {
                                    locationCallback.onLocationResult(errCode, lbsLocation);
                                }
                            } else {
                                // Reached when a guide is already open or the code needs no guide;
                                // the result goes straight through, or is dropped if destroy ran
                                // during the delay.
                                if (locationCallback != null) {
                                    locationCallback.onLocationResult(errCode, lbsLocation);
                                }
                            }
                        }

                    }, 5);
                } else {
                    // Reached only when locationCallback is set and either a guide is already
                    // showing or the code needs no guide, so the result is delivered at once
                    // without a null check.
                    locationCallback.onLocationResult(errCode, lbsLocation);
                }
            }
        };
        // Without an LBSLocationWrap instance no lookup runs, and the callback gets error -100
        // with a null location instead.
        LBSLocationWrap instance = LBSLocationWrap.getInstance();
        if (instance != null) {
            instance.startCallbackOnUiThread(locationTask);
        } else if (locationCallback != null) {
            locationCallback.onLocationResult(-100, null);
        }
    }

    public void switchUser() {
        userSelectCity.initCityInfoFromCache();
    }
}
