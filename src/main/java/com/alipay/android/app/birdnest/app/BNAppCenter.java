/*
 * Prepares the launch Bundle for a page. For a template id that is not a BN app id, it reads the
 * installed app's record to fill in the version, CDN base URL, local and online hosts and default
 * launch parameters, then resolves the entry URL against those hosts. setupHCFPage drives the
 * whole flow and uses mergeLaunchParams as a helper, and BNParamParser.parse then normalises the
 * bundle. A hadPreProcessed flag in the bundle makes this work run once per bundle, while the
 * content retry at the end runs on every call.
 */
package com.alipay.android.app.birdnest.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.birdnest.page.BNSessionImpl;
import com.alipay.android.app.birdnest.param.BNParamParser;
import com.alipay.android.app.birdnest.util.BNAppUtil;
import com.alipay.android.app.birdnest.util.BNUtils;
import com.alipay.android.app.birdnest.util.BirdNest;
import com.alipay.birdnest.util.FBLogger;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class BNAppCenter {

    /**
     * Replaced with a new provider on each first-time setup; only setupHCFPage reads it.
     */
    private static BNAppProvider appProvider;

    /**
     * mergeLaunchParams：merge launch parameters.
     * if customized params already exists, ignore new
     * else append param to config
     */
    private static void mergeLaunchParams(String launchParams, Bundle config) {

        // Empty or null input leaves config untouched.
        if(TextUtils.isEmpty(launchParams)) {

            FBLogger.w("BNAppCenter","invalid launch parameters");
            return;
        }

        JSONObject json = BNUtils.parseObject(launchParams);
        if(null == json || json.isEmpty()) {
            FBLogger.e("BNAppCenter", "can't parse launch parameters as json");
            return;
        }
        Set<String>  keys  = json.keySet();
        Iterator<String> it = keys.iterator();
        while(it.hasNext()) {
            String key = it.next();

            // A key is skipped if config already holds it as given, or in the spelling returned by
            // BNParamParser's short-to-long or long-to-short conversion. Values set earlier, by
            // the caller or by setupHCFPage before this call, therefore always win over these
            // defaults.
            if(config.containsKey(key)
                    || config.containsKey(BNParamParser.convertShortToLong(key))
                    || config.containsKey(BNParamParser.convertLongToShort(key))) {
                FBLogger.d("BNAppCenter", "merge config [key] " + key + " already exists");
                continue;
            }

            Object val = json.get(key);

            // Only strings, booleans, BigDecimal (stored as a double) and Integer values are
            // copied; any other type, such as a nested object, an array or another numeric type,
            // is logged and skipped.
            if(val instanceof String) {
                config.putString(key,(String)val);
            } else if(val instanceof Boolean) {
                config.putBoolean(key,(Boolean)val);
            } else if(val instanceof BigDecimal) {
                config.putDouble(key,((BigDecimal)val).doubleValue());
            } else if (val instanceof Integer) {
                config.putInt(key,((Integer)val).intValue());
            } else {
                FBLogger.d("BNAppCenter", "ignore launch param [key] " + key + " [value] " + val);
                continue;
            }

            FBLogger.d("BNAppCenter","read launch param [key] " + key + " [value] " + val);
        }
    }


    /**
     * Mutates and returns the same Bundle it was given; session must be non-null because its
     * content is read at the end.
     */
    public static Bundle setupHCFPage(Bundle config, BNSessionImpl session) {

        String tplId = BNUtils.getString(config, "appId");

        // Preprocessing runs once per bundle: the flag set after BNParamParser.parse makes repeat
        // calls, such as retries, go straight to the content check.
        if (!config.getBoolean("hadPreProcessed", false)) {

            appProvider = new BNAppProvider();
            FBLogger.d("BNAppCenter", "setupHCFPage tplId " + tplId);
            // BN app ids skip the app-record lookup entirely and only pass through
            // BNParamParser.parse below.
            if(!BNAppUtil.isBNAppId(tplId)) {
                config.putString("appId", tplId);

                if (appProvider == null) {
                    FBLogger.e("BNAppCenter","failed to get app info!");
                } else {

                    String appId = BNUtils.getString(config, "appId");
                    FBLogger.d("BNAppCenter","setupApplication " + appId);
                    // Version and CDN base are stored before launch params are merged, so a launch
                    // param with either key cannot override them.
                    config.putString("appVersion",appProvider.getVersion(appId));

                    String h5AppCdn = appProvider.getH5AppCdnBaseUrl(appId);
                    FBLogger.d("BNAppCenter", "appId " + appId + " cdnHost " + h5AppCdn);

                    String debugCdn = BNUtils.getString(config, "debugCdn");
                    // In debug builds a URL-encoded debugCdn parameter replaces the app's CDN
                    // base.
                    if (BirdNest.DEBUG && !TextUtils.isEmpty(debugCdn)) {
                        h5AppCdn = URLDecoder.decode(debugCdn);
                        FBLogger.d("BNAppCenter", "set cdn host as debugCdn " + h5AppCdn);
                    }
                    config.putString("cdnBaseUrl", h5AppCdn);

                    String installedPath = appProvider.getInstallPath(appId);

                    FBLogger.d("BNAppCenter", "appId " + appId + " installPath " + installedPath);
                    if (!TextUtils.isEmpty(installedPath)) {
                        String fullPath = "file://" + installedPath;
                        if (!fullPath.endsWith("/")) {
                            fullPath += "/";
                        }
                        config.putString("offlineHost", fullPath);
                        config.putString("onlineHost", fullPath);
                    }

                    Map<String, String> extra = appProvider.getExtra(appId);
                    if (extra != null) {
                        String launchParams = extra.get("launchParams");
                        if(!TextUtils.isEmpty(launchParams)) { //读取模板默认入参

                            // The raw string is kept in the bundle and also merged key by key.
                            config.putString("launchParams",launchParams);
                            mergeLaunchParams(launchParams, config);
                        }


                        String host = extra.get("host");

                        if (!TextUtils.isEmpty(host)) {
                            config.putString("host", host);

                            if(TextUtils.isEmpty(host)) {
                                FBLogger.w("BNAppCenter","invalid app host parameters");
                            } else {

                                // The host extra is JSON whose enable flag is stored as mapHost
                                // and whose host URLs sit under the keys online, test, pre and
                                // dev.
                                JSONObject obj = BNUtils.parseObject(host);
                                if(null == obj || obj.isEmpty()) {
                                    FBLogger.w("BNAppCenter","can't parse host parameter as json");
                                } else {

                                    boolean mapHost = BNUtils.getBoolean(obj, "enable", false);
                                    FBLogger.w("BNAppCenter","map host enabled " + mapHost);
                                    config.putBoolean("mapHost", mapHost);

                                    String h5Host = null;

                                    // In debug builds the entry is chosen by matching the
                                    // environment RPC URL, with dev when nothing matches. An empty
                                    // choice, and every release build, fall back to online.
                                    if(BirdNest.DEBUG) {

                                        String rpcUrl = new BNEnvProvider().getRpcUrl();
                                        if(!TextUtils.isEmpty(rpcUrl) && rpcUrl.contains("wallet.example")) {

                                            h5Host = BNUtils.getString(obj, "online");
                                        } else if (!TextUtils.isEmpty(rpcUrl) && rpcUrl.contains("test.wallet-dev.example")) {

                                            h5Host = BNUtils.getString(obj, "test");
                                        } else if (!TextUtils.isEmpty(rpcUrl) && rpcUrl.contains("pre.wallet.example")) {

                                            h5Host = BNUtils.getString(obj, "pre");
                                        } else {

                                            h5Host = BNUtils.getString(obj, "dev");
                                        }
                                    }

                                    if(TextUtils.isEmpty(h5Host)) {

                                        h5Host = BNUtils.getString(obj, "online");
                                    }

                                    // Normalised so that relative paths can be appended: a
                                    // trailing slash is added and spaces are stripped, so
                                    // a.example/app becomes a.example/app/.
                                    if (h5Host != null && !h5Host.endsWith("/")) {

                                        h5Host = h5Host + "/";
                                    }

                                    if(h5Host != null && h5Host.contains(" ")) {
                                        h5Host = h5Host.replace(" ", "");
                                    }

                                    config.putString("onlineHost",h5Host);
                                    FBLogger.d("BNAppCenter", "onlineHost " + h5Host);
                                }
                            }
                        }
                    }


                    String urlInBase64 = null;
                    boolean entryUsed = false;


                    // A non-empty entry takes precedence over urlInBase64. Both are Base64, but
                    // entry is a path under /www/; for example, an entry decoding to index.html
                    // yields /www/index.html.
                    String entry = BNUtils.getString(config, "entry");
                    if(TextUtils.isEmpty(entry)) {
                        entry = BNUtils.getString(config, "urlInBase64");
                    } else {
                        entryUsed = true;
                    }

                    if(!TextUtils.isEmpty(entry)) {

                        try {
                            entry = BNUtils.base64ToString(entry, Base64.DEFAULT);
                            if (entryUsed) {
                                urlInBase64 = "/www/" + entry;
                            } else {
                                urlInBase64 = entry;
                            }
                        } catch (IllegalArgumentException e) {
                            FBLogger.e("BNAppCenter", "exception detail", e);
                        }
                    }

                    // Sources in order: the decoded entry or urlInBase64, then url, then the short
                    // u.
                    String url = urlInBase64;
                    if(TextUtils.isEmpty(url)) {
                        url = BNUtils.getString(config, "url");
                    }
                    if(TextUtils.isEmpty(url)) {
                        url = BNUtils.getString(config, "u");
                    }

                    if(TextUtils.isEmpty(url)) {

                        FBLogger.e("BNAppCenter", "both url and entry are empty, FATAL_ERROR!");
                    } else {

                        boolean mapHost = BNUtils.getBoolean(config, "mapHost", false);

                        int appType = 0;
                        if (url.startsWith("/")) {
                            String fullPath = url.substring(1, url.length());
                            if(mapHost) {

                                url = BNUtils.getString(config, "onlineHost") + fullPath;
                            } else {
                                url = BNUtils.getString(config, "offlineHost") + fullPath;
                            }

                            if(mapHost) appType = 1;
                            else appType = 0;
                        } else if (url.startsWith("file://")) {
                            appType = -1;
                        } else {
                            appType = 2;
                        }
                        // Only the positive types 1 and 2 are written to the bundle.
                        if(appType > 0) config.putInt("appType", appType);


                        if(url != null && url.contains(" ")) {
                            url = url.replace(" ", "");
                        }
                        FBLogger.d("BNAppCenter", "set final url " + url + " appType " + appType);

                        config.putString("url", url);
                        // The short u key is dropped so that only the resolved url remains.
                        config.remove("u");
                    }
                }
            }

            // Runs for every first-time bundle, BN app ids included.
            BNParamParser.parse(config);
            config.putBoolean("hadPreProcessed", true);
        }

        BNContentImpl content = (BNContentImpl) session.getContent();
        //retry mechanism
        if(content!= null && (content.getContentStatus() == BNContentImpl.ContentStatus.Failed
                || content.getContentStatus() == BNContentImpl.ContentStatus.Unprepared)) {
            content.prepareContent();
        }

        return config;
    }
}
