/*
 * Serves three H5 bridge actions for location. getKBLocation returns a merged location result,
 * controlKBLocationBar closes the tip bar or opens settings, and openKBLocationSetting opens
 * settings. For getKBLocation from a page, several cases go straight to requestLocation: H5 apps,
 * hosts under the four listed domains, hosts already marked "Y", and URLs the H5 service permits.
 * Other pages first get a consent dialog, whose answer either starts location or replies with
 * errorCode -1. requestLocation's callback combines the service's current city with the
 * coordinates, may show a bar or dialog guide, and sends one bridge result; dialogShown is shared
 * by all requests on this plugin instance.
 */
package com.alipay.android.phone.o2o.o2ocommon.h5bridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilesdk.permission.guide.PermissionGuideCallback;
import com.alipay.android.phone.mobilesdk.permission.guide.PermissionType;
import com.alipay.android.phone.o2o.o2ocommon.services.O2oLorrezoService;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSLocationWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSWrapListenerFullBack;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.beehive.cityselect.model.CityVO;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.provider.H5LocationDialogProvider;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

public class LocationKitPlugin implements O2OJSPlugin {

    /**
     * Never reset. After the first dialog guide, later "dialog" requests report guideShowed
     * "dialog" without calling showDialogGuide again.
     */
    boolean dialogShown = false;

    /**
     * Start to get location
     */
    final void requestLocation(final H5Event event, final H5BridgeContext context) {
        final O2oLorrezoService houseService = (O2oLorrezoService) AlipayUtils.getExtServiceByInterface(O2oLorrezoService.class);
        // A city from the service takes priority over the city from the location in the result.
        final CityVO cityVO = houseService != null ? houseService.getCurrentCity(true) : null;
        LBSLocationWrap.LocationTask locationTask = new LBSLocationWrap.LocationTask();
        JSONObject param = event.getParam();
        if (param != null) {
            long cacheTime = param.getLongValue("cacheTime");
            // Only cache times above 15 override the task default. A missing key gives 0 from
            // getLongValue, so it keeps the default too.
            if (cacheTime > 15) {
                locationTask.cacheTime = cacheTime;
            }
            locationTask.logSource = param.getString("logType");
        }
        // Falls back to a fixed log source when the page gave no logType.
        if(TextUtils.isEmpty(locationTask.logSource)){
            locationTask.logSource = "o2oH5GetLocation";
        }

        // Reverse geocoding is requested only when there is no service city, because the result
        // then needs the city from the location.
        locationTask.useAlipayReverse = (cityVO == null);
        locationTask.callbackNew = new LBSWrapListenerFullBack() {
            @Override
            public void onLocationResult(int errorCode, LBSLocation location) {
                JSONObject kbLocation = new JSONObject();
                //合并定位结果
                if (cityVO != null) {
                    kbLocation.put("city", cityVO.city);
                    kbLocation.put("adCode", cityVO.adCode);
                    kbLocation.put("mainLand", cityVO.isMainLand);
                    O2oLorrezoService service = (O2oLorrezoService) AlipayUtils.getExtServiceByInterface(O2oLorrezoService.class);
                    if (service != null) {
                        kbLocation.put("cityCode", service.getCityCode(cityVO));
                    }
                }
                if (location != null) {
                    kbLocation.put("latitude", location.getLatitude());
                    kbLocation.put("longitude", location.getLongitude());
                    // Without a service city, the city comes from the location. A mainland city
                    // ending in 市 loses that last character, and an empty city falls back to the
                    // province.
                    if (cityVO == null) {
                        String city = location.getCity();
                        if (LBSLocationWrap.isChineseMainLand(location) && !TextUtils.isEmpty(city) && city.endsWith("市")) {
                            city = city.substring(0, city.length() - 1);
                        } else if (TextUtils.isEmpty(city)) {
                            city = location.getProvince();
                        }
                        kbLocation.put("city", city);
                        kbLocation.put("adCode", location.getAdCode());
                        kbLocation.put("mainLand", LBSLocationWrap.isChineseMainLand(location));
                        kbLocation.put("cityCode", location.getCityAdcode());
                    }
                }
                kbLocation.put("errorCode", errorCode);

                if (CommonUtils.isDebug) {
                    O2OLog.getInstance().debug("O2O_LBS", "getKBLocation ret: " + kbLocation);
                }
                if (CommonUtils.isDebug) {
                    O2OLog.getInstance().debug("O2O_LBS", "getKBLocation showLocationGuide: " + event.getParam());
                }
                // supportGoSetting and needShowGuide are sent as the strings "true" or "false",
                // not as booleans.
                kbLocation.put("supportGoSetting", String.valueOf(LocationGuideUtils.supportGoSetting()));
                // Guide fields are added only for guide error codes; for other codes the page sees
                // neither needShowGuide nor guideShowed.
                if (LocationGuideUtils.isNeedGuideCode(errorCode)) {
                    // This reflects config and cooldown only. showTipGuide below checks them again
                    // before it shows anything.
                    kbLocation.put("needShowGuide", String.valueOf(LocationGuideUtils.shouldShowTipGuide(errorCode)));
                    kbLocation.put("guideShowed", "no");
                    JSONObject param = event.getParam();
                    Activity activity = event.getActivity();
                    // A guide needs params and a live activity; otherwise guideShowed stays "no".
                    if (param != null && activity != null && !activity.isFinishing()) {
                        String showGuide = param.getString("showGuide");
                        String spmId = param.getString("spmId");
                        if ("bar".equals(showGuide)) {
                            // Passing true hides the bar when its enable button is tapped. The
                            // reported height is the dp value, not pixels.
                            boolean shown = LocationGuideUtils.showTipGuide(activity, spmId, param.getString("message"),
                                    param.getString("cannotGoSettingMessage"), true);
                            if (shown) {
                                kbLocation.put("guideShowed", "bar");
                                kbLocation.put("height", LocationGuideUtils.TIP_BAR_HEIGHT);
                            }
                        } else if ("dialog".equals(showGuide)) {
                            // Empty callback: the guide's outcome is not passed on to the page.
                            PermissionGuideCallback callback = new PermissionGuideCallback() {
                                @Override
                                public void onGuideFinish(PermissionType[] permissionTypes, boolean jumpSetting) {
                                }
                            };
                            // Short-circuit evaluation: once dialogShown is true, showDialogGuide
                            // is not called.
                            boolean shown = dialogShown ||
                                    LocationGuideUtils.showDialogGuide(errorCode, event.getActivity(), callback);
                            if (shown) {
                                kbLocation.put("guideShowed", "dialog");
                                dialogShown = true; // only show dialog guide once
                            }
                        }
                    }
                }
                // One bridge result is sent per location callback, after any guide has been shown.
                context.sendBridgeResult(kbLocation);
            }
        };
        LBSLocationWrap.getInstance().startLocationTaskLazy(locationTask);
    }

    @Override
    public boolean handleEvent(final H5Event event, final H5BridgeContext context) {
        boolean handled = false;
        String action = event.getAction();
        if ("getKBLocation".equals(action)) {
            // Events whose target is not an H5Page skip every host check and start location
            // directly.
            H5Page page = event.getTarget() instanceof H5Page ? (H5Page) event.getTarget() : null;
            if (page == null) {
                requestLocation(event, context);
                handled = true;
            } else {
                String pageURL = page.getUrl();
                // The host serves both for the domain checks and as the shared-data key that
                // remembers consent.
                final String urlLevel3 = H5UrlHelper.parseUrl(pageURL).getHost();
                final H5Service h5Service = (H5Service) AlipayUtils.getExtServiceByInterface(H5Service.class);
                H5AppProvider h5AppProvider = (H5AppProvider) h5Service.getProviderManager().getProvider(H5AppProvider.class.getName());
                String appid = H5Utils.getString(page.getParams(), "appId");
                // An empty host skips the checks and starts location directly.
                if (!StringUtils.isEmpty(urlLevel3)) {
                    boolean isH5App = false;
                    if (h5AppProvider != null) {
                        ConfigService configService = (ConfigService) H5Utils.findServiceByInterface(ConfigService.class.getName());
                        // When kb_useNewIsH5App is "no", the provider decides. Otherwise any appId
                        // except 20000067 counts as an H5 app, a null appId included. If the
                        // provider is missing, isH5App stays false and the host checks apply.
                        if (configService != null && "no".equals(configService.getConfig("kb_useNewIsH5App"))) {
                            isH5App = h5AppProvider.isH5App(appid);
                        } else if (!"20000067".equals(appid)) {
                            isH5App = true;
                        }
                    }
                    if (!isH5App){
                        // The consent dialog is used only when every check fails: the host is
                        // under no listed domain, is not marked "Y", and permitLocation refuses
                        // the URL.
                        if (!isHostUnder(urlLevel3, "alipay.com")
                                && !isHostUnder(urlLevel3, "alipay.net")
                                && !isHostUnder(urlLevel3, "lorrezo.com")
                                && !isHostUnder(urlLevel3, "lorrezo.net")
                                && (!"Y".equals(h5Service.getSharedData(urlLevel3)))
                                && !h5Service.permitLocation(pageURL)) {
                            O2OLog.getInstance().info("O2O_LBS", "appId: " + appid +", url: " + pageURL);
                            DialogInterface.OnClickListener onDialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    // 0 and 1 request location. Any other value answers errorCode -1.
                                    if (which == 0 || which == 1) {
                                        requestLocation(event, context);
                                    } else {
                                        JSONObject locResult = new JSONObject();
                                        locResult.put("errorCode", -1);
                                        context.sendBridgeResult(locResult);
                                    }
                                    // Also requests location as above, and marks the host "Y" so later
                                    // calls from it skip this dialog.
                                    if (which == 1) {
                                        // always
                                        h5Service.putSharedData(urlLevel3,"Y");
                                    }
                                }
                            };
                            Activity activity = event.getActivity();
                            // With no live activity no dialog is shown and no result is sent, yet
                            // the event still counts as handled.
                            if (activity != null && !activity.isFinishing()) {
                                // Any failure while getting the provider or creating or showing
                                // the dialog is logged and swallowed.
                                try {
                                    H5Service h5service = (H5Service) (AlipayUtils.getExtServiceByInterface(H5Service.class));
                                    H5LocationDialogProvider locationDialogProvider = (H5LocationDialogProvider) h5service.getProviderManager()
                                            .getProvider(H5LocationDialogProvider.class.getName());
                                    if (locationDialogProvider != null) {
                                        // The provider builds the dialog for this host; the
                                        // listener above receives the chosen button index.
                                        AlertDialog alertDialog = locationDialogProvider.createLocationDialog(activity, urlLevel3, onDialogClickListener);
                                        if (alertDialog != null) {
                                            alertDialog.show();
                                        }
                                    }
                                } catch (Throwable e) {
                                    O2OLog.getInstance().error("O2O_LBS", e);
                                }
                            }
                            handled = true;
                        } else {
                            requestLocation(event, context);
                            handled = true;
                        }
                    } else {
                        requestLocation(event, context);
                        handled = true;
                    }
                } else {
                    requestLocation(event, context);
                    handled = true;
                }
            }
        } else if ("controlKBLocationBar".equals(action)) {
            JSONObject eventParams = event.getParam();
            if (CommonUtils.isDebug) {
                O2OLog.getInstance().debug("O2O_LBS", "controlKBLocationBar param: " + eventParams);
            }
            boolean result = false;
            // Missing params or an unknown action leave result false.
            if (eventParams != null) {
                String cmdAction = eventParams.getString("action");
                if ("close".equals(cmdAction)) {
                    result = LocationGuideUtils.hideTipGuide(event.getActivity());
                } else if ("goSetting".equals(cmdAction)) {
                    result = LocationGuideUtils.goLocationSetting(event.getActivity());
                    // The bar is removed after a settings attempt whatever its outcome; result
                    // reflects only the jump.
                    LocationGuideUtils.hideTipGuide(event.getActivity());
                }
            }
            JSONObject locResult = new JSONObject();
            // Sent as the string "true" or "false".
            locResult.put("result", String.valueOf(result));
            context.sendBridgeResult(locResult);
            handled = true;
        } else if ("openKBLocationSetting".equals(action)) {
            boolean jumped = LocationGuideUtils.goLocationSetting(event.getActivity());
            JSONObject locResult = new JSONObject();
            locResult.put("result", String.valueOf(jumped));
            context.sendBridgeResult(locResult);
            handled = true;
        }
        return handled;
    }

    /**
     * Matches the domain itself or any subdomain. The leading dot means "a.example.com" matches
     * "example.com" but "myexample.com" does not.
     */
    private static boolean isHostUnder(String host, String domain) {
        return host.equals(domain) || host.endsWith("." + domain);
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void register(H5EventFilter h5EventFilter) {
        // Registers the same three actions that supportAction accepts and handleEvent handles.
        h5EventFilter.addAction("getKBLocation");
        h5EventFilter.addAction("controlKBLocationBar");
        h5EventFilter.addAction("openKBLocationSetting");
    }

    @Override
    public boolean supportAction(String action) {
        return ("getKBLocation".equals(action)
                || "controlKBLocationBar".equals(action)
                || "openKBLocationSetting".equals(action));
    }

}
