/*
 * Routes a fund page key to a native screen, an H5 page or another app by URL. The switch decision
 * comes first from the remote config value WEALTH_FUND_APPX_SWITCH, then from an RPC result cached
 * per user. checkTrafficSwitch reads the cache, starts a refresh, and then looks up the page key
 * in the config data and in the cached switch data. If an entry says appX or h5 and has a URL, it
 * opens that URL with the bundle appended and finishes the app; otherwise openDefaultPage opens a
 * fixed URL or activity. appendParamsToUrl puts bundle entries into the nested url parameter when
 * the appId matches the fixed one, and adds them as outer parameters otherwise.
 */
package com.alipay.mobile.fund.activityadapter;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.base.config.SwitchConfigUtils;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.common.androidannotations.UserCacheUtil;
import com.alipay.mobile.common.androidannotations.UserInfoUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.fund.app.FundApp;
import com.alipay.mobile.fund.ui.FundAutoTransferBalanceSettingActivity_;
import com.alipay.mobile.fund.util.FundCommonUtil;
import com.alipay.mobilewealth.biz.service.gw.model.mfund.TrafficSwitchItemPB;
import com.alipay.mobilewealth.biz.service.gw.request.mfund.EntryStringTrafficSwitchItemPB;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.TrafficSwitchResultPB;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Set;

public class FundSwitcher {

    static String TAG = "FundSwitcher";
    /**
     * The cache key is the user id, then TAG, then this suffix, as built in checkTrafficSwitch.
     */
    static String cacheKeySuffix = "RPCResult";
    static long lastCacheTime = 0;
    /**
     * Set when startTrafficSwitchRpc launches an RPC and cleared only by resetRpcInProgress; while
     * it is true, further start calls do nothing.
     */
    static boolean rpcInProgress = false;
    static long lastCheckTime = 0;

    // Converts the RPC result into the JSON form kept in the user cache
    static JSONObject convertResultToJson(TrafficSwitchResultPB result) {
        // Returns null when the result, its switchInfo or its entries are missing, so callers must
        // treat null as nothing to store. Otherwise the shape is {cacheTime,
        // switchInfo:{pageKey:{actionUrl, switchResult}}}, which is the shape checkTrafficSwitch
        // reads back.
        if (result == null || result.switchInfo == null || result.switchInfo.entries == null) {
            return null;
        }
        JSONObject resultJson = new JSONObject();
        resultJson.put("cacheTime", result.cacheTime);
        JSONObject switchInfoJson = new JSONObject();
        for (EntryStringTrafficSwitchItemPB entry : result.switchInfo.entries) {
            String key = entry.key;
            TrafficSwitchItemPB value = entry.value;
            // Entries with a null key or null value are dropped rather than stored as nulls.
            if (key != null && value != null) {
                JSONObject itemJson = new JSONObject();
                itemJson.put("actionUrl", value.actionUrl);
                itemJson.put("switchResult", value.switchResult);
                switchInfoJson.put(key, itemJson);
            }
        }
        resultJson.put("switchInfo", switchInfoJson);
        return resultJson;
    }

    /**
     * Builds key=value& pairs from the bundle's String-valued entries with non-empty keys and
     * values; for example, {a=1} gives a=1&.
     */
    private static String buildQueryString(Bundle bundle) {
        String keyTrue;
        String valueTrue;

        StringBuilder queryStringBuilder = new StringBuilder();
        if (bundle != null && 0 != bundle.size()) {
            Iterator iterator = bundle.keySet().iterator();
            while (iterator.hasNext()) {
                keyTrue = iterator.next().toString();
                valueTrue = bundle.getString(keyTrue);
                if (!TextUtils.isEmpty(keyTrue) && !TextUtils.isEmpty(valueTrue)) {
                    queryStringBuilder.append(URLEncoder.encode(keyTrue) + "=" + URLEncoder.encode(valueTrue) + "&");
                }
            }
        }

        return queryStringBuilder.toString();
    }

    private static String appendParamsToUrl(String url, Bundle bundle) {
    	// A null url returns an empty string without parsing anything.
    	if(url == null)
    		return "";
    	FundCommonUtil.log("buildN2HAppendUrlParams start " + url + " | " + buildQueryString(bundle));
        Uri webViewUri = Uri.parse(url);
        Uri appendedUri = Uri.parse(url).buildUpon()
                .clearQuery()
                .build();
        String newUrl = "";
        String urlInUrl = webViewUri.getQueryParameter("url");
        // Only a URL whose appId equals the fixed value has the bundle merged into its nested url
        // parameter. Any other URL gets the bundle as outer parameters in the last block of this
        // method.
        Boolean isValidAppId = "60000126".equals(webViewUri.getQueryParameter("appId"));
        
        // getQueryParameter already decodes the value; a missing url parameter gives "".
        String newUrlDecode = urlInUrl == null ? "" : urlInUrl;
        // Example: a matching appId, url=/www/record.html and a bundle of {a=1} give newUrl
        // /www/record.html?a=1&. When the url parameter is missing, newUrl stays empty, and the
        // loop below never writes it because it skips empty values.
        if(!TextUtils.isEmpty(urlInUrl) && isValidAppId){
            if (-1 == newUrlDecode.indexOf("?")) {
                newUrl = newUrlDecode + "?" + buildQueryString(bundle);
            } else {
                newUrl = newUrlDecode + "&" + buildQueryString(bundle);
            }
        }else {
            newUrl = newUrlDecode;
        }

        Set<String> querys = webViewUri.getQueryParameterNames();
        Iterator<String> iterator = querys.iterator();
        String key;
        String value;

        // Copies each outer parameter back, skipping empty names and empty values, so a parameter
        // such as x= disappears. A name that appears more than once comes back once, with its
        // first value.
        while (iterator.hasNext()) {
        	key = iterator.next();
        	if(TextUtils.isEmpty(key))
        		continue;
            value = webViewUri.getQueryParameter(key.toString());
            if(TextUtils.isEmpty(value)){
            	continue;
            }
            if ("url".equals(key)) {
                appendedUri = appendedUri.buildUpon()
                        .appendQueryParameter(key, newUrl)
                        .build();
            } else {
                appendedUri = appendedUri.buildUpon()
                        .appendQueryParameter(key, value)
                        .build();
            }
        }
        
        // For a URL with any other appId, the bundle's String entries become outer parameters.
        // Empty keys, empty values and the appId key are skipped, so the bundle never adds a
        // second appId.
        if(!isValidAppId && bundle != null){
        	
        	Set<String> keys = bundle.keySet();
        	Iterator<String> itBundle = keys == null?null:keys.iterator();
        	while(itBundle != null && itBundle.hasNext()) {
        		key = itBundle.next();
        		if(TextUtils.isEmpty(key))
        			continue;
        		value = bundle.getString(key.toString());
        		if(TextUtils.isEmpty(value) || "appId".equals(key))
        			continue;
        		appendedUri = appendedUri.buildUpon()
                        .appendQueryParameter(key, value)
                        .build();
        	}
        }

        FundCommonUtil.log("buildN2HAppendUrlParams =" + appendedUri.toString());
        return appendedUri.toString();
    }

    public static void requestTrafficSwitch(){
        // checkTrafficSwitch calls this on every check, after reading the cache, so the current
        // decision uses whatever was cached before this call.
        new TrafficSwitchTask().execute();
    }

    private static void finishApp2(FundApp fundApp){
        fundApp.getMicroApplicationContext().finishApp(null, fundApp.getAppId(), null);
    }
    
    /**
     * Checks sources in this order: the config entry for pageKey, then the cached RPC entry, then
     * openDefaultPage. An appX or h5 config entry with an empty actionUrl goes straight to the
     * default page. A cached entry of that kind falls through to the default page at the end,
     * which has the same effect. A config switchResult other than these three values moves on to
     * the cache step.
     */
    public static void checkTrafficSwitch(String pageKey, FundApp fundApp, Bundle bundle){

        LoggerFactory.getTraceLogger().info(TAG, "checkTrafficSwitch start " + pageKey);

        //检测缓存的RPC结果
        JSONObject cachedJSONObject = null;
        try {
            // Any exception while reading or parsing is logged and leaves cachedJSONObject null,
            // which skips the cache step below.
            String cachedJson = UserCacheUtil.getSharedPrefString(UserInfoUtil.getUserId() + TAG + cacheKeySuffix);

            cachedJSONObject = JSONObject.parseObject(cachedJson);

        }catch (Exception e){
            LoggerFactory.getTraceLogger().error(TAG, e.getMessage());
        }
        
        requestTrafficSwitch();

        //检测ConfigService的返回结果
        JSONObject switchInfo = null;
        try {
            // The config value is read as a map from page key to an object with switchResult and
            // actionUrl. A parse failure is logged and skips this step.
            switchInfo = JSON.parseObject(SwitchConfigUtils.getConfigValue("WEALTH_FUND_APPX_SWITCH"));
        }catch (Exception e){
            LoggerFactory.getTraceLogger().error(TAG, e.getMessage());
        }
        JSONObject switchPageUrlInfo = null;
        if(null != switchInfo) {
            LoggerFactory.getTraceLogger().info(TAG, "checkTrafficSwitch ConfigService find key WEALTH_FUND_APPX_SWITCH");
            switchPageUrlInfo = switchInfo.getJSONObject(pageKey);
            if(null != switchPageUrlInfo) {
                LoggerFactory.getTraceLogger().info(TAG, "checkTrafficSwitch ConfigService find pageKey, object = " + switchPageUrlInfo.toString());
                String url;
                // switchResult is compared ignoring case, so APPX and appx both select this
                // branch.
                if ("appX".equalsIgnoreCase(switchPageUrlInfo.getString("switchResult"))) {
                    url = switchPageUrlInfo.getString("actionUrl");
                    LoggerFactory.getTraceLogger().info(TAG, "checkTrafficSwitch ConfigService appX url = " + url);
                    if(!TextUtils.isEmpty(url)){
                        FundCommonUtil.openUrl(appendParamsToUrl(url, bundle));
                        // The app is finished only after the URL has been handed to openUrl.
                        finishApp2(fundApp);
                    }else {
                        openDefaultPage(pageKey, fundApp, bundle);
                    }
                    return;
                } else if ("h5".equalsIgnoreCase(switchPageUrlInfo.getString("switchResult"))) {
                    url = switchPageUrlInfo.getString("actionUrl");
                    LoggerFactory.getTraceLogger().info(TAG, "checkTrafficSwitch ConfigService h5 url = " + url);
                    if(!TextUtils.isEmpty(url)){
                        FundCommonUtil.openUrl(appendParamsToUrl(url, bundle));
                        finishApp2(fundApp);
                    }else {
                        openDefaultPage(pageKey, fundApp, bundle);
                    }
                    return;
                } else if ("native".equalsIgnoreCase(switchPageUrlInfo.getString("switchResult"))) {
                    LoggerFactory.getTraceLogger().info(TAG, "checkTrafficSwitch ConfigService native");
                    openDefaultPage(pageKey, fundApp, bundle);
                    return;
                }
            }
        }


        //上述检测都没有结果，则执行RPC的返回结果
        if(null != cachedJSONObject) {
            JSONObject rpcSwitchInfo = cachedJSONObject.getJSONObject("switchInfo");
            JSONObject pageSwitchInfo = null;
            String url;
            if(null != rpcSwitchInfo) {
                //检查本地缓存
                pageSwitchInfo = rpcSwitchInfo.getJSONObject(pageKey);

                if(null != pageSwitchInfo) {
                    // Unlike the config branch, an empty URL here does not return; control reaches
                    // the final openDefaultPage call.
                    if ("appX".equalsIgnoreCase(pageSwitchInfo.getString("switchResult"))) {
                        url = pageSwitchInfo.getString("actionUrl");
                        LoggerFactory.getTraceLogger().info(TAG, "checkTrafficSwitch RPC appX url = " + url);
                        if (!TextUtils.isEmpty(url)) {
                            FundCommonUtil.openUrl(appendParamsToUrl(url, bundle));
                            finishApp2(fundApp);
                            return;
                        }
                    } else if ("h5".equalsIgnoreCase(pageSwitchInfo.getString("switchResult"))) {
                        url = pageSwitchInfo.getString("actionUrl");
                        LoggerFactory.getTraceLogger().info(TAG, "checkTrafficSwitch RPC h5 url = " + url);
                        if (!TextUtils.isEmpty(url)) {
                            FundCommonUtil.openUrl(appendParamsToUrl(url, bundle));
                            finishApp2(fundApp);
                            return;
                        }
                    } else if ("native".equalsIgnoreCase(pageSwitchInfo.getString("switchResult"))) {
                        LoggerFactory.getTraceLogger().info(TAG, "checkTrafficSwitch RPC native");
                        openDefaultPage(pageKey, fundApp, bundle);
                        return;
                    }
                }
            }
        }

        //最后，执行默认行为
        LoggerFactory.getTraceLogger().info(TAG, "checkTrafficSwitch RPC openDefaultUrl");
        openDefaultPage(pageKey, fundApp, bundle);

    }

    /**
     * Only the six *_APP_X keys open anything; any other key opens nothing but still finishes the
     * app. AUTO_TRANSFER_APP_X starts the native settings activity with the bundle and clears
     * needToFinish, so the app keeps running under it.
     */
    private static void openDefaultPage(String pageKey, FundApp fundApp, Bundle bundle){
        boolean needToFinish = true;
            if ("TRANSFER_IN_APP_X".equals(pageKey)) {
                FundCommonUtil.openUrl(
                        appendParamsToUrl(
                                "alipays://platformapi/startapp?appId=60000126&appClearTop=false&startMultApp=YES&url=%2fwww%2ftransfer_in.html", bundle));
            } else if ("TRANSFER_OUT_APP_X".equals(pageKey)) {
                FundCommonUtil.openUrl(
                        appendParamsToUrl(
                                "alipays://platformapi/startapp?appId=60000126&appClearTop=false&startMultApp=YES&url=%2fwww%2ftransfer_out.html", bundle));
            } else if ("RECORD_LIST_APP_X".equals(pageKey)) {
                FundCommonUtil.openUrl(
                        appendParamsToUrl(
                                "alipays://platformapi/startapp?appId=60000126&appClearTop=false&startMultApp=YES&url=%2fwww%2frecord.html", bundle));
            } else if ("RECORD_DETAIL_APP_X".equals(pageKey)) {
                FundCommonUtil.openUrl(
                        appendParamsToUrl(
                                "alipays://platformapi/startapp?appId=60000126&appClearTop=false&startMultApp=YES&url=%2fwww%2frecord_detail.html", bundle));
            } else if ("HOME_ASSET_APP_X".equals(pageKey)) {
                // The home asset URL comes from FundCommonUtil and receives the bundle as inner or
                // outer parameters, depending on its appId.
                FundCommonUtil.openUrl(
                        appendParamsToUrl(
                                FundCommonUtil.getHomeAssetUrl(), bundle));
            } else if("AUTO_TRANSFER_APP_X".equals(pageKey)){
                Application context = AlipayApplication.getInstance().getApplicationContext();
                fundApp.startActivity(bundle, new Intent(context, FundAutoTransferBalanceSettingActivity_.class));
                needToFinish = false;
            }

        if(needToFinish){
            fundApp.getMicroApplicationContext().finishApp(null, fundApp.getAppId(), null);
        }
    }

    static boolean resetRpcInProgress() {
        // Clears the flag so the next startTrafficSwitchRpc call can launch again; the return
        // value is always false.
        rpcInProgress = false;
        return false;
    }

    // Starts the traffic switch RPC silently unless one is already running
    static void startTrafficSwitchRpc() {
        if (!rpcInProgress) {
            rpcInProgress = true;
            RpcRunConfig config = new RpcRunConfig();
            // SILENT loading mode runs the RPC without a loading indicator; TrafficPolicyRunnable
            // builds the request and TrafficSwitchCallback receives the outcome.
            config.loadingMode = LoadingMode.SILENT;
            new RpcRunner(config, new TrafficPolicyRunnable(), new TrafficSwitchCallback()).start();
        }
    }

}
