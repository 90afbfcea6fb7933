/*
 * Handles page-stack bridge calls for a multi-page app: pushing a new page, popping to a page
 * found by URL, pattern or index, and popping the current page. pushWindow builds the new page's
 * start params from a copy of the current page's params, with per-page display keys removed and JS
 * params merged on top. It then either opens a transparent activity or pushes the page on the UI
 * executor. It can also schedule a delayed doPopWindow to trim older pages. Two pieces of instance
 * state are shared across calls: lastPush, which throttles repeated tiny-app pushes, and
 * showFavorites, which is set by events and copied into every pushed page.
 */
package com.alipay.mobile.nebulax.integration.base.jsapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5PageLoader;
import com.alipay.mobile.nebula.appcenter.model.H5Refer;
import com.alipay.mobile.nebula.log.H5Logger;
import com.alipay.mobile.nebula.provider.H5EnvProvider;
import com.alipay.mobile.nebula.provider.H5PreRpcProvider;
import com.alipay.mobile.nebula.provider.H5TinyAppProvider;
import com.alipay.mobile.nebula.tinypermission.H5ApiManager;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5ParamParser;
import com.alipay.mobile.nebula.util.H5PatternHelper;
import com.alipay.mobile.nebula.util.H5SecurityUtil;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.util.TestDataUtils;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulacore.ui.H5TransActivity;
import com.alipay.mobile.nebulacore.util.H5AnimatorUtil;
import com.alipay.mobile.nebulax.app.App;
import com.alipay.mobile.nebulax.app.Page;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.config.NXConfigService;
import com.alipay.mobile.nebulax.common.immutable.ImmutableBundle;
import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;
import com.alipay.mobile.nebulax.common.utils.JSONUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.BridgeCallback;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.BridgeResponse;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.annotation.BindingCallback;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.annotation.BindingExecutor;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.annotation.BindingNode;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.annotation.BindingParam;
import com.alipay.mobile.nebulax.integration.base.extension.PageEventPoint;
import com.alipay.mobile.nebulax.integration.base.security.UrlSecurityChecker;
import com.alipay.mobile.nebulax.kernel.annotation.ActionFilter;
import com.alipay.mobile.nebulax.kernel.annotation.AutoCallback;
import com.alipay.mobile.nebulax.kernel.annotation.ThreadType;
import com.alipay.mobile.nebulax.kernel.extension.bridge.BridgeExtension;
import com.alipay.mobile.nebulax.kernel.security.Permission;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WindowBridgeExtension extends PageEventPoint implements BridgeExtension {

    private static final String logTag = NXLogger.makeLogTag("WindowBridgeExtension");

    /**
     * Holds the time and params of the last accepted tiny-app push; pushWindow compares each new
     * push against it and drops a repeat with equal params arriving within the configured
     * spaceTime.
     */
    private LastPush lastPush = new LastPush(); //防止短时间内以相同参数重复pushWindow

    /**
     * Toggled by the showFavorites/hideFavorites events in executeSendEvent and written into the
     * start params of pages opened through pushWindow.
     */
    private boolean showFavorites = false;

    // 返回相应的导航URL存在的页面的index，如不存在返回MaxInt；
    private int getUrlIndex(App app, String url, boolean useRegex) {
        // Scans from page 0 upward and returns the first matching index, so the lowest match wins;
        // Integer.MAX_VALUE is the not-found sentinel that popTo compares against. Pages with an
        // empty URI are skipped.
        int result = Integer.MAX_VALUE;
        int count = app.getChildCount();
        for (int i = 0; i <= count - 1; i++) {
            Page page = app.getPageAt(i);
            String destUrl = page.getPageURI();
            if (!TextUtils.isEmpty(destUrl)) {
                if (!useRegex) {
                    // 不使用正则
                    if (url.equals(destUrl)) {
                        result = i;
                        break;
                    }
                } else {
                    // 使用正则
                    Pattern pattern = H5PatternHelper.compile(url);
                    // A null compiled pattern simply counts as no match for this page, and the
                    // scan moves on.
                    if (pattern != null) {
                        Matcher localMatcher = pattern.matcher(destUrl);
                        if (localMatcher.find()) {
                            result = i;
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    @ActionFilter
    @AutoCallback
    public BridgeResponse popTo(@BindingNode(App.class) App app,
                                                          @BindingParam("url") String url,
                                                          @BindingParam("urlPattern") String urlPattern, @BindingParam("index") int i,
                                                          @BindingParam("data") Object params) {
        // Resolution order is the exact url first, then urlPattern only if the url missed, then
        // the raw index. Example: the url misses and the pattern matches page 1, so the index is
        // 1. If both miss, the index is used as given, and a negative value counts from the top
        // inside doPopWindow.
        int index = Integer.MAX_VALUE;
        if (!TextUtils.isEmpty(url)) {
            index = getUrlIndex(app, url, false);
        }
        if (!TextUtils.isEmpty(urlPattern) && index == Integer.MAX_VALUE) {
            index = getUrlIndex(app, urlPattern, true);
        }
        if (index == Integer.MAX_VALUE) {
            index = i;
        }
        // Failure, reported as error code 2, happens only when doPopWindow rejects the resolved
        // index as out of range.
        return doPopWindow(app, index, false, false, params) ? BridgeResponse.SUCCESS : new BridgeResponse.Error(
            2, "popWindowError");
    }

    private boolean doPopWindow(App app, int index, boolean closeCurrentWindow, boolean closeAllWindow,
                                Object params) {
        // A null app counts as success with nothing popped.
        boolean result = false;
        if (app == null) {
            result = true;
        } else {
            int count = app.getChildCount();
            if (index < 0) {
                // A negative index counts back from the top. Example: with count 5 and index -1,
                // closeCurrentWindow false gives 5-1-1=3, which pops only page 4;
                // closeCurrentWindow true gives 2.
                index = count + index - (closeCurrentWindow ? 2 : 1);
            }
            // The target must lie strictly below the top page; targeting the top page or beyond is
            // logged and returns false.
            if (index >= 0 && index < count - 1) {
                String popParamsString = null;
                // Converts the pop data to a string for the app: a BigDecimal goes through
                // doubleValue, and unlisted types leave it null so nothing is stored. Conversion
                // errors are logged and the pop still proceeds.
                if (null != params) {
                    try {
                        if (params instanceof JSONObject) {
                            popParamsString = ((JSONObject) params).toJSONString();
                        } else if (params instanceof JSONArray) {
                            popParamsString = ((JSONArray) params).toJSONString();
                        } else if (params instanceof String) {
                            popParamsString = (String) params;
                        } else if (params instanceof Boolean) {
                            popParamsString = String.valueOf((Boolean) params);
                        } else if (params instanceof Double) {
                            popParamsString = String.valueOf((Double) params);
                        } else if (params instanceof Long) {
                            popParamsString = String.valueOf((Long) params);
                        } else if (params instanceof BigDecimal) {
                            popParamsString = String.valueOf(((BigDecimal) params).doubleValue());
                        } else if (params instanceof Integer) {
                            popParamsString = String.valueOf((Integer) params);
                        }
                    } catch (Throwable throwable) {
                        H5Log.e(logTag, "catch exception ", throwable);
                    }
                }

                if (!TextUtils.isEmpty(popParamsString)) {
                    app.setPopParams(popParamsString);
                }

                // headIndex is the last page removed. With closeCurrentWindow true, the top page
                // is kept; pushWindow passes true after pushing its new page, so that new page
                // survives the trim.
                int headIndex = count - (closeCurrentWindow ? 2 : 1);
                // closeAllWindow starts removal at page 0 and keeps only the top page. Example:
                // count 4 removes pages 0, 1 and 2.
                if (closeAllWindow) {
                    index = -1;
                    headIndex = count - 2;
                }

                NXLogger.d(logTag, "popWindowTo" + index + "," + headIndex + "," + count);
                // All pages are collected before any exit() runs, so every getPageAt call sees the
                // stack as it was. Example: count 5, index 1 and closeCurrentWindow false remove
                // pages 2, 3 and 4.
                List<Page> removeList = new ArrayList<Page>();
                int i = index + 1;
                while (i <= headIndex) {
                    Page page = app.getPageAt(i);
                    removeList.add(page);
                    i++;
                }
                for (int j = 0; j < removeList.size(); j++) {
                    removeList.get(j).exit();
                }
                result = true;
            } else {
                NXLogger.e(logTag, "invalid page index");
            }
        }
        return result;
    }

    @ActionFilter
    @AutoCallback
    public void popWindow(@BindingNode(App.class) App app, @BindingParam("data") String params) {
        // Passes the raw data string straight to the app, which handles popping the current page.
        app.popPage(params);
    }

    @ActionFilter
    public BridgeResponse pushWindow(@BindingParam({"url", "u"}) String url,
                                                     @BindingParam("param") JSONObject params, @BindingParam("launchParamsTag") String launchParamsTag,
                                                     @BindingNode(Page.class) final Page page,
                                                     @BindingExecutor(ThreadType.Policy.UI) final Executor executor,
                                                     @BindingCallback BridgeCallback callback) {
        NXLogger.d(logTag, "pushWindow，url = " + url + ", param = " + params);

        // Snapshot of the current page's start params. It is read for the deeplink, appId and
        // transparency checks, and its mutable copy becomes the base of the new page's params.
        ImmutableBundle startParams = new ImmutableBundle(page.getStartParams());

        // check URL
        NXProxy.get(NXConfigService.class);
        // A URL that fails the check still returns SUCCESS, so the caller gets no error and no
        // page opens.
        boolean canStart = UrlSecurityChecker.checkUrlCanStartInPushWindow(url);
        if (!canStart) {
            return BridgeResponse.SUCCESS;
        }

        //处理deepLink
        deepLink:
        if (!TextUtils.isEmpty(url)) {
            // If the env provider handles the URL as a scheme, no page is pushed. Each break
            // deepLink below skips the rest of this block and falls through to a normal push.
            H5EnvProvider embedViewProvider = H5Utils.getProvider(H5EnvProvider.class.getName());

            if (null != embedViewProvider && embedViewProvider.goToSchemeService(url, startParams.mutable())) {
                NXLogger.d(logTag, "stripLandingURL&Deeplink url " + url + " bingo deeplink");
                return BridgeResponse.SUCCESS;
            }

            //strip重定向
            if (H5Utils.isStripLandingURLEnable(url, "pushWindowNormal")) {
                // The stripped landing URL is tried against the scheme service only if it differs
                // from the original and a provider exists. The landing is reported with appId,
                // publicId and bizScenario, defaulting to "". If the scheme service handles it,
                // success is returned without pushing.
                String stripUrl = H5Utils.getStripLandingURL(url);
                if(TextUtils.equals(url, stripUrl)){
                    break deepLink;
                }
                boolean deeplink = false;
                if (null != embedViewProvider) {
                    deeplink = embedViewProvider.goToSchemeService(stripUrl, startParams.mutable());
                }else{
                    break deepLink;
                }
                String appId = startParams.getString("appId", "");
                String publicId = startParams.getString("publicId", "");
                String bizScenario = startParams.getString("bizScenario", "");

                H5Utils.landingMonitor(url, stripUrl, true, "pushWindowNormal", appId, publicId, bizScenario);
                if (deeplink) {
                    NXLogger.d(logTag, "stripLandingURL&Deeplink url " + url + " bingo deeplink in landing");
                    return BridgeResponse.SUCCESS;
                }
            }
        }

        //生成页面token
        if (H5Environment.getContext() != null) {
            // Replaces the static page token with "H5" plus an MD5 built from the current time and
            // the user id; this is skipped when there is no context.
            H5PageLoader.h5Token = "H5" + H5SecurityUtil.getMD5("" + (System.currentTimeMillis() + H5Utils.getUid(H5Environment.getContext())));
        }

        // 防止打开多个同一个页面
        if (page.getApp().getAppType().isTiny()) {
            // Tiny-app throttle driven by the h5_pushWindowSpace config (enable, spaceTime).
            // Example with spaceTime 1000: a push with equal params 400 ms after the last accepted
            // one is dropped with SUCCESS, while one at 1000 ms or later, or with different
            // params, is accepted. Two null params count as equal. Errors are logged and the push
            // continues.
            JSONObject pushWindowSpace = H5Utils.parseObject(H5Environment.getConfigWithProcessCache("h5_pushWindowSpace"));
            try {
                boolean enablePushWindowSpace = H5Utils.getBoolean(pushWindowSpace, "enable", false);
                int spaceTime = H5Utils.getInt(pushWindowSpace, "spaceTime");
                if (enablePushWindowSpace) {
                    long currentTimeMillis = System.currentTimeMillis();
                    if ((System.currentTimeMillis() - lastPush.time >= spaceTime)
                        || (lastPush.params == null ? params != null : !lastPush.params.equals(params))) {
                        lastPush.time = currentTimeMillis;
                        lastPush.params = params;
                    } else {
                        NXLogger.d(logTag, "in tinyapp pushWindow duplicated");
                        return BridgeResponse.SUCCESS;
                    }
                }
            } catch (Exception e) {
                NXLogger.e(logTag, "catch exception ", e);
            }
        }

        //获取当前页面的url
        String curUrl = page.getPageURI();

        // set refer url
        if (TextUtils.isEmpty(H5Refer.referUrl)) {
            // The static refer URL is seeded from the logger's refViewID context param. Later it
            // becomes the current page URL only when it differs and stock-trade logging is
            // enabled.
            H5Refer.referUrl = H5Logger.getContextParam("refViewID");
        } else if (!TextUtils.equals(curUrl, H5Refer.referUrl)) {
            // can log.
            if (H5Logger.enableStockTradeLog()) {
                // set ref log.
                H5Refer.referUrl = curUrl;
            }
        }

        // a transparent window which is not fullscreen can not push window
        boolean curWindowTransparent = startParams.getBoolean("transparent", false);
        boolean curWindowFullScreen = startParams.getBoolean("fullscreen", false);
        // Only the current page's own flags are checked: transparent without fullscreen refuses
        // the push with error 2.
        if (curWindowTransparent && !curWindowFullScreen) {
            NXLogger.d(logTag, "can not pushwindow in a transparent window");
            return new BridgeResponse.Error(2, "透明窗口不能使用pushWindow");
        }

        // Copy that becomes the new page's start params. The removals below stop the current
        // page's display settings (title styling, colors, fragment type, refresh style and
        // similar) from carrying into the new page.
        final Bundle oldParams = new Bundle();
        oldParams.putAll(startParams.mutable());

        // remove h5_MergeParamBlankList config params
        String blankListStr = H5Environment.getConfigWithProcessCache("h5_MergeParamBlankList");
        // Config entries name keys to drop; non-string entries and absent keys are ignored, and
        // per-key errors are logged without stopping the loop.
        if (!TextUtils.isEmpty(blankListStr)) {
            JSONArray blankList = H5Utils.parseArray(blankListStr);
            if (null != blankList && !blankList.isEmpty()) {
                for (Object key : blankList) {
                    try {
                        if (key instanceof String && oldParams.containsKey((String) key)) {
                            oldParams.remove((String) key);
                            NXLogger.d(logTag, "remove " + key + " for h5_MergeParamBlankList");
                        }
                    } catch (Throwable ex) {
                        NXLogger.e(logTag, "exception detail", ex);
                    }
                }
            }
        }

        //remove webViewTag
        H5ApiManager tinyPermissionManager = Nebula.getH5TinyAppService();
        // The tiny-app web view tag key is dropped unless the H5_removeWebViewTag config is "no".
        if (tinyPermissionManager != null) {
            String webViewTag = tinyPermissionManager.getWebViewTag();
            if (!TextUtils.isEmpty(webViewTag) && oldParams.containsKey(webViewTag) && !"no".equalsIgnoreCase(H5Environment.getConfigWithProcessCache("H5_removeWebViewTag"))) {
                oldParams.remove(webViewTag);
            }
        }

        // 主app界面是否显示收藏功能
        NXLogger.d("put showFavorites = " + showFavorites + " to pushWindow params.");
        // The flag is written here and again after the JS params are merged, so a showFavorites
        // value sent from JS never survives.
        oldParams.putBoolean("showFavorites", showFavorites);

        NXLogger.d(logTag, "in H5SessionPlugin delete preRpc startparam");
        oldParams.remove("preRpc");

        // delete navsearchbar_type
        oldParams.remove("navSearchBar_type");

        oldParams.remove("backgroundColor");

        // filter transparentTitle from startParam
        NXLogger.d(logTag, "in H5SessionPlugin delete transparentTitle startparam");
        oldParams.remove("transparentTitle");

        // filter transparentTitleTextAuto from startParam
        NXLogger.d(logTag, "in H5SessionPlugin delete transparentTitleTextAuto startparam");
        oldParams.remove("transparentTitleTextAuto");

        // titleImage and bounceTopColor
        NXLogger.d(logTag, "in H5SessionPlugin delete titleImage startparam");
        oldParams.remove("titleImage");
        oldParams.remove("bounceTopColor");
        NXLogger.d(logTag, "in H5SessionPlugin delete fragmentType startparam");
        oldParams.remove("fragmentType");

        NXLogger.d(logTag, "in H5SessionPlugin delete createPageSence startparam");
        oldParams.remove("createPageSence");

        NXLogger.d(logTag, "in H5SessionPlugin delete pullRefreshStyle startparam");
        oldParams.remove("pullRefreshStyle");

        // The inherited closeAllWindow is removed; it reaches the new page only if JS sends it
        // again in params.
        oldParams.remove("closeAllWindow");

        //小程序回调startParams
        if (page.getApp().getAppType().isTiny()
            && !"no".equalsIgnoreCase(H5Environment.getConfig("h5_handlerOnPushWindowParam"))) {
            // For tiny apps, the provider may edit oldParams in place before the JS params are
            // merged. Its errors are logged, and it is skipped when the config is "no".
            H5TinyAppProvider minAppProvider = H5Utils.getProvider(H5TinyAppProvider.class.getName());
            if (null != minAppProvider) {
                try {
                    minAppProvider.handlerOnPushWindowParam(oldParams);
                } catch (Throwable e) {
                    NXLogger.e(logTag, e);
                }
            }
        }

        // Read from the JS params. popToIndex defaults to 0 under closeAllWindow and otherwise to
        // Integer.MIN_VALUE, the sentinel for no pop; with closeAllWindow, doPopWindow overrides
        // the index to -1 anyway.
        boolean closeCurrentWindow = JSONUtils.getBoolean(params, "closeCurrentWindow", false);
        // closeAllWindow means popToIndex 0
        boolean closeAllWindow = JSONUtils.getBoolean(params, "closeAllWindow", false);
        int popToIndex = JSONUtils.getInt(params, "popToIndex", closeAllWindow ? 0 : Integer.MIN_VALUE);
        // title bar color support alpha
        int titleColor = JSONUtils.getInt(params, "titleBarColor");
        if (titleColor == 0xFFFFFFFF) {
            titleColor = titleColor | 0xFF000000;
            params.put("titleBarColor", titleColor);
        }
        // JS params are merged after all removals, so a JS key overrides any value inherited from
        // the current page.
        if (null != params && !params.isEmpty()) {
            H5Utils.toBundle(oldParams, params);
        }
        // put showFavorites to startParam again
        oldParams.putBoolean("showFavorites", showFavorites);

        // process url
        if (url.startsWith("#")) {
            int anchorIndex = curUrl.indexOf('#');
            if (anchorIndex != -1) {
                url = curUrl.substring(0, anchorIndex) + url;
                NXLogger.d(logTag, "stripAnchor url:" + url);
            } else {
                url = curUrl + url;
            }
        } else {
            url = H5Utils.getAbsoluteUrl(curUrl, url, page.getApp().getStartParams());
        }
        NXLogger.d(logTag, "pushWindow url " + url);
        oldParams.putString("url", url);

        // A Referer holding the current URL is added only when the new URL matches a regex in
        // h5_documentRefererWhitelist.
        if (addRefererUrl(url)) {
            oldParams.putString("Referer", curUrl);
        }
        H5ParamParser.parseMagicOptions(oldParams, logTag);
        H5ParamParser.parse(oldParams, false);
        // The context is needed to start an activity; without it the push fails with error 2 after
        // the params are already parsed.
        if (page.getPageContext() == null || page.getPageContext().getAppContext() == null
            || page.getPageContext().getAppContext().getContext() == null) {
            return new BridgeResponse.Error(2, "page or app context null");
        }
        oldParams.putString("fromType", "pushWindow");
        oldParams.putString("launchParamsTag", launchParamsTag);

        NXLogger.d(logTag, "in H5SessionPlugin, oldParams is " + oldParams.toString());

        // The pre-RPC provider receives the final params before the page opens.
        H5PreRpcProvider preRpcProvider = (H5PreRpcProvider) Nebula.getProviderManager().getProvider(H5PreRpcProvider.class.getName());
        if (null != preRpcProvider) {
            preRpcProvider.setStartParams(oldParams);
            preRpcProvider.preRpc();
        }

        // a transparent page is opened in H5TransActivity
        if (H5Utils.getBoolean(oldParams, "transparent", false)
                || TextUtils.equals("YES", H5Utils.getString(oldParams, "transparent", "NO"))) {
            Intent i = new Intent(page.getPageContext().getAppContext().getContext(), H5TransActivity.class);
            oldParams.remove("transparent");
            oldParams.putBoolean("transparent", true);
            oldParams.putBoolean("showLoadingView", true);

            if (oldParams.containsKey("asyncIndex")) {
                oldParams.remove("asyncIndex");
            }
            i.putExtras(oldParams);
            page.getApp().getAppContext().getContext().startActivity(i);

            if (H5Utils.getBoolean(oldParams, "transAnimate", false)) {
                H5AnimatorUtil.setActivityFadingStart(); //开启动画
            }

            if (closeCurrentWindow) {
                page.exit();
            }

            return BridgeResponse.SUCCESS;
        } else {

            if (Nebula.DEBUG) {
                TestDataUtils.storeJSParams("pageLoad|pushWindowPoint", System.currentTimeMillis());
            }

            // Success is sent before the push, which runs later on the UI executor and is skipped
            // if the app was destroyed by then.
            callback.sendBridgeResponse(BridgeResponse.SUCCESS);

            final String finalPushUrl = url;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (!page.getApp().isDestroyed()) {
                        page.getApp().pushPage(finalPushUrl, oldParams, page.getApp().getSceneParams());
                    }
                }
            });

            // For pages whose fragmentType is not subtab, the current page exits 500 ms later on
            // the main thread.
            if (closeCurrentWindow) {
                H5Log.d(logTag, "do closeCurrentWindow");
                if (TextUtils.equals("subtab", startParams.getString("fragmentType", "normal"))) {
                    ExecutorUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 500);
                } else {
                    ExecutorUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            page.exit();
                        }
                    }, 500);
                }
            }
            NXLogger.d(logTag, "count:" + 0);

            // The trim is deferred 500 ms and passes closeCurrentWindow true so the top page is
            // kept. Example, once D is on the stack [A,B,C,D] with popToIndex 0: headIndex is 2,
            // so B and C exit, leaving A and D.
            if (popToIndex != Integer.MIN_VALUE) {
                final int finalPopToIndex = popToIndex;
                final boolean finalCloseAllWindow = closeAllWindow;
                final JSONObject finalParams = params;
                ExecutorUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        doPopWindow(page.getApp(), finalPopToIndex, true, finalCloseAllWindow, finalParams);
                    }
                }, 500);
            }

            return BridgeResponse.SUCCESS;
        }
    }

    /**
     * Returns false for an empty URL, a missing config, or any parse or match error. It returns
     * true on the first whitelist regex that matches.
     */
    private boolean addRefererUrl(String url) {
        boolean needAdd = false;
        if (TextUtils.isEmpty(url)) {
            return needAdd;
        }
        try {
            JSONArray urlList = H5Utils.parseArray(H5Environment.getConfigWithProcessCache(
                    "h5_documentRefererWhitelist"));
            if (urlList != null) {
                for (int i = 0; i < urlList.size(); i++) {
                    if (H5PatternHelper.matchRegex(urlList.getString(i), url)) {
                        needAdd = true;
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            NXLogger.e(logTag, "exception detail.", e);
        }
        return needAdd;
    }

    /**
     * Only updates the favorites flag; other events leave it unchanged, and the method returns
     * false in every case.
     */
    @Override
    public boolean executeSendEvent(String event, JSONObject params) {
        boolean ret = false;
        NXLogger.d(logTag, "executeSendEvent，event = " + event + ", param = " + params);
        if (TextUtils.equals(event, "showFavorites")) {
            showFavorites = true;
        } else if (TextUtils.equals(event, "hideFavorites")) {
            showFavorites = false;
        }
        NXLogger.d("set showFavorites flag to " + showFavorites);
        return ret;
    }

    /**
     * The fields are package-private and are read and overwritten directly by pushWindow's
     * throttle.
     */
    public static final class LastPush {
        long time  = 0;

        JSONObject  params;
    }


    @Override
    public void onPrepare(Set<String> events) {
        // Registers the two event names that executeSendEvent reacts to.
        events.add("showFavorites");
        events.add("hideFavorites");
    }

    @Override
    public void onInitialized() {
        NXLogger.d(logTag, "onInitialized");
    }

    @Override
    public void onFinalized() {
        NXLogger.d(logTag, "onFinalized");
    }

    @Override
    public Permission permit() {
        return null;
    }
}
