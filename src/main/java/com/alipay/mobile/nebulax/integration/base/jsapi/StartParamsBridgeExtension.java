/*
 * Exposes two bridge actions that let page script read and change the start parameters that
 * launched a page or app. getStartupParams turns the page's start-parameter Bundle, or the app's
 * when the page has none, into JSON. It strips internal keys through removeBridgeTimeParam and
 * returns either everything or only the requested keys. setStartParam parses an "a=b&c=d" string,
 * writes each pair into the page Bundle, and, for a small set of keys, notifies the page and a
 * scene-change extension point. Both static key lists are filled once in the static block and only
 * read afterwards; two config switches gate the key stripping.
 */
package com.alipay.mobile.nebulax.integration.base.jsapi;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.nebula.util.H5ParamParser;
import com.alipay.mobile.nebulax.app.App;
import com.alipay.mobile.nebulax.app.Page;
import com.alipay.mobile.nebulax.app.point.biz.SceneParamChangePoint;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.config.NXConfigService;
import com.alipay.mobile.nebulax.common.utils.BundleUtils;
import com.alipay.mobile.nebulax.common.utils.JSONUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.BridgeResponse;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.annotation.BindingNode;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.annotation.BindingParam;
import com.alipay.mobile.nebulax.kernel.annotation.ActionFilter;
import com.alipay.mobile.nebulax.kernel.annotation.AutoCallback;
import com.alipay.mobile.nebulax.kernel.extension.ExtensionPoint;
import com.alipay.mobile.nebulax.kernel.extension.bridge.BridgeExtension;
import com.alipay.mobile.nebulax.kernel.security.Permission;

import java.util.ArrayList;
import java.util.List;

/**
 * Each public method first offers its call to PatchProxy.proxy with changeQuickRedirect; when the
 * result reports isSupported, that result is returned and the method body below is skipped.
 */
public class StartParamsBridgeExtension implements BridgeExtension {

    private static final String TAG = "NebulaXInt:StartParamsBridgeExtension";

    /**
     * Public static hook handed to every PatchProxy.proxy call in this class, including the calls
     * from the two static helpers.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // keys whose change is also sent to the page as an event
    private static final List<String> eventParamKeys;

    // keys that setStartParam may write
    private static final List<String> allowedStartParamKeys;

    /**
     * Key stripped by removeBridgeTimeParam only while enableAddUseScan returns true.
     */
    public static final String SCHEME_INNER_SOURCE = "schemeInnerSource";

    /**
     * Key stripped by removeBridgeTimeParam under the same enableAddUseScan condition as
     * SCHEME_INNER_SOURCE.
     */
    public static final String SCAN_TYPE_KEY = "useScan";

    static {
        // Keys in this list are both stored in the Bundle and broadcast by setStartParam; a key
        // must also be in allowedStartParamKeys, or it is rejected before it gets here.
        eventParamKeys = new ArrayList<String>();
        eventParamKeys.add(H5Plugin.CommonEvents.HIDE_CLOSE_BUTTON);
        eventParamKeys.add("bounceTopColor");

        // Long names and their short forms are both listed, so "bz" and "bizScenario" are each
        // accepted as separate Bundle keys. Matching is an exact, case-sensitive List.contains
        // scan.
        allowedStartParamKeys = new ArrayList<String>();
        allowedStartParamKeys.add("customParams");
        allowedStartParamKeys.add("bizScenario");
        allowedStartParamKeys.add("backBehavior");
        allowedStartParamKeys.add("gestureBack");
        allowedStartParamKeys.add("bounceTopColor");
        allowedStartParamKeys.add("bounceBottomColor");
        allowedStartParamKeys.add("pullRefreshStyle");
        allowedStartParamKeys.add("titleImage");
        allowedStartParamKeys.add("defaultTitle");
        allowedStartParamKeys.add("transparentTitle");
        allowedStartParamKeys.add("transparentTitleTextAuto");
        allowedStartParamKeys.add("titleBarColor");
        allowedStartParamKeys.add("scrollDistance");
        allowedStartParamKeys.add("navSearchBar_type");
        allowedStartParamKeys.add("navSearchBar_placeholder");
        allowedStartParamKeys.add("navSearchBar_value");
        allowedStartParamKeys.add("navSearchBar_maxLength");
        allowedStartParamKeys.add("fullscreen");
        allowedStartParamKeys.add("landscape");
        allowedStartParamKeys.add("titleColor");
        allowedStartParamKeys.add("hideCloseButton");
        allowedStartParamKeys.add("reportUrl");
        allowedStartParamKeys.add("feedBackExtParams");
        allowedStartParamKeys.add("showDomain");
        allowedStartParamKeys.add("pullRefresh");
        allowedStartParamKeys.add("showOptionMenu");
        allowedStartParamKeys.add("bz");
        allowedStartParamKeys.add("bb");
        allowedStartParamKeys.add("gb");
        allowedStartParamKeys.add("btc");
        allowedStartParamKeys.add("bbc");
        allowedStartParamKeys.add("pr");
        allowedStartParamKeys.add("prs");
        allowedStartParamKeys.add("ti");
        allowedStartParamKeys.add("dt");
        allowedStartParamKeys.add("so");
        allowedStartParamKeys.add("ttb");
        allowedStartParamKeys.add("ttta");
        allowedStartParamKeys.add("tbc");
        allowedStartParamKeys.add("sds");
        allowedStartParamKeys.add("nsbt");
        allowedStartParamKeys.add("nsbp");
        allowedStartParamKeys.add("nsbv");
        allowedStartParamKeys.add("nsbml");
        allowedStartParamKeys.add("fs");
        allowedStartParamKeys.add("ls");
        allowedStartParamKeys.add("tc");
        allowedStartParamKeys.add("hcb");
        allowedStartParamKeys.add("ru");
        allowedStartParamKeys.add("fbp");
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public Permission permit() {
        return null;
    }

    @ActionFilter
    @AutoCallback
    public BridgeResponse getStartupParams(@BindingNode(Page.class) Page page, @BindingNode(App.class) App app, @BindingParam("key") String[] keyArr) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{page, app, keyArr}, this, changeQuickRedirect, false,
                "getStartupParams(com.alipay.mobile.nebulax.app.Page,com.alipay.mobile.nebulax.app.App,java.lang.String[])",
                new Class[]{Page.class, App.class, String[].class}, BridgeResponse.class);
        if (proxyResult.isSupported) {
            return (BridgeResponse) proxyResult.result;
        }
        // The page's parameters win whenever the page and its Bundle are both non-null; the app
        // Bundle is used only as a fallback, and error 12 results when neither is available.
        if (page == null || page.getStartParams() == null) {
            if (app == null || app.getStartParams() == null) {
                return new BridgeResponse.Error(12, "page or app is null");
            } else {
                Bundle startParams = app.getStartParams();
                JSONObject startParamJO = BundleUtils.toJSONObject(startParams);
                // An empty Bundle is reported as error 12 before keyArr is looked at, so even a
                // valid key request fails here.
                if (startParamJO.isEmpty()) {
                    return new BridgeResponse.Error(12, "params is null");
                }
                // Stripping runs before any filtering, so a removed internal key is absent from
                // the full result as well.
                removeBridgeTimeParam(startParamJO);
                // A null key array means "return everything", while a non-null empty array is
                // rejected with error 2.
                if (keyArr == null) {
                    return new BridgeResponse<JSONObject>(startParamJO);
                } else if (keyArr.length <= 0) {
                    return new BridgeResponse.Error(2, "无效的api入参");
                }
                // Each requested key gets an entry. For keyArr ["bz","x"], retObj has both "bz"
                // and "x", each filled by JSONUtils.getValue with a new Object passed as the
                // fallback.
                JSONObject retObj = new JSONObject();
                for (String key : keyArr) {
                    Object value = JSONUtils.getValue(startParamJO, key, new Object());
                    retObj.put(key, value);
                }
                return new BridgeResponse<JSONObject>(retObj);
            }
        } else {
            // This branch mirrors the app branch step for step; a change to one normally needs the
            // same change in the other.
            Bundle startParams = page.getStartParams();
            JSONObject startParamJO = BundleUtils.toJSONObject(startParams);
            if (startParamJO.isEmpty()) {
                return new BridgeResponse.Error(12, "params is null");
            }
            removeBridgeTimeParam(startParamJO);
            if (keyArr == null) {
                return new BridgeResponse<JSONObject>(startParamJO);
            } else if (keyArr.length <= 0) {
                return new BridgeResponse.Error(2, "无效的api入参");
            }
            JSONObject retObj = new JSONObject();
            for (String key : keyArr) {
                Object value = JSONUtils.getValue(startParamJO, key, new Object());
                retObj.put(key, value);
            }
            return new BridgeResponse<JSONObject>(retObj);
        }
    }

    @ActionFilter
    @AutoCallback
    public BridgeResponse setStartParam(@BindingParam("content") String urlparam, @BindingNode(Page.class) Page page) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{urlparam, page}, this, changeQuickRedirect, false,
                "setStartParam(java.lang.String,com.alipay.mobile.nebulax.app.Page)",
                new Class[]{String.class, Page.class}, BridgeResponse.class);
        if (proxyResult.isSupported) {
            return (BridgeResponse) proxyResult.result;
        }
        // Only the page Bundle is written here; unlike getStartupParams there is no app fallback,
        // and a missing page or Bundle returns INVALID_PARAM.
        if (page != null && page.getStartParams() != null) {
            try {
                if (!TextUtils.isEmpty(urlparam)) {
                    // For "bz=abc&ttb=auto" this yields two pairs. A piece without '=' such as
                    // "fs" splits to one element and is skipped by the length check. "a=b=c"
                    // splits to three, and only "b" is used as the value.
                    String[] params = urlparam.split("&");
                    for (String p : params) {
                        String[] kv = p.split("=");
                        if (kv.length >= 2) {
                            String key = kv[0];
                            String value = kv[1];

                            // The first key outside the allow-list stops the loop and returns
                            // error 2 naming that key.
                            if (!allowedStartParamKeys.contains(key)) {
                                NXLogger.d(TAG, "not put key : " + key + " value : " + value);
                                return new BridgeResponse.Error(2, "无效的api入参: " + key);
                            }

                            // Locking on the Bundle instance serialises the remove, put and
                            // notification against other code that locks the same object.
                            synchronized (page.getStartParams()) {
                                // The key is removed through H5ParamParser before the new string
                                // is stored, and every value is written as a String whatever it
                                // encodes.
                                H5ParamParser.remove(page.getStartParams(), key);
                                page.getStartParams().putString(key, value);
                                NXLogger.d(TAG, "set startParam [key] " + key + " [value] " + value);

                                // sendEvent is used only when the page is also an H5Page, whereas
                                // the SceneParamChangePoint built for this page node is called for
                                // any page.
                                if (eventParamKeys.contains(key)) {
                                    JSONObject d = new JSONObject();
                                    d.put("value", value);
                                    if (page instanceof H5Page) {
                                        ((H5Page) page).sendEvent(key, d);
                                    }
                                    SceneParamChangePoint changePoint = ExtensionPoint.as(SceneParamChangePoint.class).node(page).create();
                                    changePoint.onSceneParamChange(key, value);
                                }
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                // Any Throwable from parsing, writing or notifying is logged and not rethrown, so
                // control still reaches the SUCCESS return.
                NXLogger.e(TAG, e);
            }
        } else {
            return BridgeResponse.INVALID_PARAM;
        }
        return BridgeResponse.SUCCESS;
    }

    /**
     * Removes internal launch and bookkeeping keys from the given JSON in place. It is public
     * static, so other callers can reuse it; a null argument returns at once.
     */
    public static void removeBridgeTimeParam(JSONObject param) {
        if (PatchProxy.proxy(new Object[]{param}, null, changeQuickRedirect, true,
                "removeBridgeTimeParam(com.alibaba.fastjson.JSONObject)", new Class[]{JSONObject.class}, void.class).isSupported) {
            return;
        }
        if (param == null) {
            return;
        }
        // The config lookup defaults to "", so stripping stays on unless the switch is "no" in any
        // letter case.
        if ("no".equalsIgnoreCase(NXProxy.get(NXConfigService.class).getConfig("h5_removeBridgeTimeParam", ""))) {
            return;
        }
        if (param.containsKey("asyncIndex")) {
            param.remove("asyncIndex");
        }
        if (param.containsKey("perf_prepare_time")) {
            param.remove("perf_prepare_time");
        }
        if (param.containsKey("perf_open_app_time")) {
            param.remove("perf_open_app_time");
        }
        if (param.containsKey("is_preload")) {
            param.remove("is_preload");
        }
        if (param.containsKey("is_local")) {
            param.remove("is_local");
        }
        if (param.containsKey("LITE_PROCESS_ID")) {
            param.remove("LITE_PROCESS_ID");
        }
        if (param.containsKey("REALLY_STARTAPP")) {
            param.remove("REALLY_STARTAPP");
        }
        if (param.containsKey("REALLY_DOSTARTAPP")) {
            param.remove("REALLY_DOSTARTAPP");
        }
        if (param.containsKey("packageLoadingShown")) {
            param.remove("packageLoadingShown");
        }
        if (param.containsKey("safePayContext")) {
            param.remove("safePayContext");
        }
        // reportUrl and feedBackExtParams are writable through setStartParam but are stripped
        // here, so getStartupParams never returns them under those long names.
        if (param.containsKey("reportUrl")) {
            param.remove("reportUrl");
        }
        // The enableAddUseScan switch is read again for each of the two keys.
        if (param.containsKey(SCHEME_INNER_SOURCE) && enableAddUseScan()) {
            param.remove(SCHEME_INNER_SOURCE);
        }
        if (param.containsKey(SCAN_TYPE_KEY) && enableAddUseScan()) {
            param.remove(SCAN_TYPE_KEY);
        }
        if (param.containsKey("feedBackExtParams")) {
            param.remove("feedBackExtParams");
        }
        if (param.containsKey("nebulaAuthCodeKey")) {
            param.remove("nebulaAuthCodeKey");
        }
    }

    /**
     * Returns true unless config "h5_enableAddUseScan" equals "no" ignoring case; an absent or
     * empty value falls back to "" and yields true.
     */
    public static boolean enableAddUseScan() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "enableAddUseScan()",
                new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if ("no".equalsIgnoreCase(NXProxy.get(NXConfigService.class).getConfig("h5_enableAddUseScan", ""))) {
            return false;
        }
        return true;
    }
}
