/*
 * Builds the list of scan page configs. One is a default page built from the defaultExtra JSON,
 * string resources and the scan_tip config; the other is an AR tab page built from
 * configServiceExtra when its tabSwitch is "1". parseConfigData calls both builders and always
 * puts the default first, while resolveTipIcon uses matchTimestamp to pick the first icon whose
 * time window holds the current time. Each static method first calls PatchProxy.proxy and returns
 * that result instead when it reports isSupported.
 */
package com.alipay.phone.scancode.config2;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.scan.ui.ScanType;
import com.alipay.phone.scancode.config.DefaultTabIcons;
import com.alipay.phone.scancode.config.EngineConfig;
import com.alipay.phone.scancode.config.EngineConfigs;
import com.alipay.phone.scancode.config.ScanCodeIds;
import com.alipay.phone.scancode.config.ScanStringIds;
import com.alipay.phone.scancode.support.ServicePool;

import java.util.ArrayList;
import java.util.List;

public final class ScanConfigParser {
    public static ChangeQuickRedirect redirect;

    /**
     * Walks the array in order and returns the first entry whose startTime to stopTime window
     * holds the current time. It returns null for a null or empty array or when no entry matches.
     * An entry whose times are missing or not numeric makes parseLong throw, and the catch skips
     * it.
     */
    private static JSONObject resolveTipIcon(JSONArray jsonArray) {
        JSONObject result = null;
        PatchProxyResult proxyResult =
                PatchProxy.proxy(new Object[]{jsonArray}, null, redirect, true,
                        "resolveTipIcon(com.alibaba.fastjson.JSONArray)",
                        new Class[]{JSONArray.class}, JSONObject.class);
        if (proxyResult.isSupported) {
            result = (JSONObject) proxyResult.result;
        } else {
            if (jsonArray != null && !jsonArray.isEmpty()) {
                int size = jsonArray.size();
                for (int i = 0; i < size; ++i) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    try {
                        long start = Long.parseLong(jsonObject.getString("startTime"));
                        long stop = Long.parseLong(jsonObject.getString("stopTime"));
                        // 选择一个匹配的即可
                        if (matchTimestamp(start, stop)) {
                            result = jsonObject;
                            break;
                        }
                    } catch (Exception ignore) {
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns null only when context is null. defaultExtra may be null; dataJson is then null and
     * torch, album and more all stay off.
     */
    private static ScanPageConfig produceDefaultConfig(Context context, String defaultExtra) {
        ScanPageConfig pageConfig = null;
        PatchProxyResult proxyResult =
                PatchProxy.proxy(new Object[]{context, defaultExtra, null, null}, null, redirect,
                        true,
                        "produceDefaultConfig(android.content.Context,java.lang.String,java.lang.String,java.lang.String)",
                        new Class[]{Context.class, String.class, String.class, String.class},
                        ScanPageConfig.class);

        if (proxyResult.isSupported) {
            pageConfig = (ScanPageConfig) proxyResult.result;
        } else {
            if (context == null) {
                // no context, no config
            } else {
                JSONObject dataJson = JSONObject.parseObject(defaultExtra); // may be NULL

                // make default config
                pageConfig = new ScanPageConfig();
                // The title and listener come from the SCAN_MA engine config and stay null when
                // there is none.
                EngineConfig engineConfig =
                        EngineConfigs.getSpecEngine(ScanType.SCAN_MA.getValue());
                if (engineConfig != null) {
                    pageConfig.scanTitle = engineConfig.engineType;
                    pageConfig.listener = engineConfig.pageListener;
                }

                // toolbar
                pageConfig.toolbar = new ScanToolbarConfig();
                // tips
                pageConfig.toolbar.tipsEnabled = true;
                // torch
                if (dataJson != null && TextUtils.equals(dataJson.getString("showTorch"), "YES")) {
                    pageConfig.toolbar.showTorch = true;
                } else {
                    pageConfig.toolbar.showTorch = false;
                }
                // album
                if (dataJson != null && (TextUtils.equals(dataJson.getString("showPicture"), "YES")
                        || TextUtils.equals(dataJson.getString("showAlbum"), "YES"))) {
                    // On when either showPicture or showAlbum is exactly "YES"; the match is
                    // case-sensitive, so "yes" leaves it off.
                    pageConfig.toolbar.showAlbum = true;
                } else {
                    pageConfig.toolbar.showAlbum = false;
                }

                // more
                if (dataJson != null && (TextUtils.equals(dataJson.getString("showMore"), "YES")
                        || TextUtils.equals(dataJson.getString("showMoreAction"), "YES"))) {
                    // moreActions is created only in this branch, so it stays null when neither
                    // showMore nor showMoreAction is "YES".
                    pageConfig.toolbar.showMore = true;
                    pageConfig.moreActions = new ArrayList<>();

                    // more list
                    JSONArray jsonList = dataJson.getJSONArray("list");
                    // The loop condition also covers a missing list. Entries that are null or lack
                    // text or url are skipped, so {"text":"Help"} alone adds nothing.
                    for (int i = 0; jsonList != null && i < jsonList.size(); ++i) {
                        JSONObject jsonObject = jsonList.getJSONObject(i);
                        if (jsonObject == null) {
                            continue;
                        }
                        String text = jsonObject.getString("text");
                        String url = jsonObject.getString("url");
                        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(url)) {
                            continue;
                        }

                        ScanMoreAction moreAction = new ScanMoreAction();
                        moreAction.text = text;
                        moreAction.url = url;
                        pageConfig.moreActions.add(moreAction);
                    }
                } else {
                    pageConfig.toolbar.showMore = false;
                }

                // msg tips
                final ConfigService configService =
                        (ConfigService) ServicePool.getInstance().getExtService(
                                ConfigService.class.getName());
                String tipText;
                // Tip text comes first from the scan_tip config when the service exists and the
                // value is non-empty, then from codeTips in defaultExtra, then from the default
                // string resource. tipText is assigned inside this condition, which is why the
                // first branch can stay empty.
                if (configService != null && !TextUtils.isEmpty(tipText = configService
                        .getConfig("scan_tip"))) {
                    // the first
                } else if (dataJson != null && !TextUtils.isEmpty(dataJson.getString("codeTips"))) {
                    tipText = dataJson.getString("codeTips");
                } else {
                    tipText = context.getString(ScanStringIds.defaultCodeTips);
                }
                pageConfig.toolbar.tipText = tipText;
                pageConfig.toolbar.tipColor =
                        context.getResources().getColor(ScanCodeIds.REQUEST_SCAN_FIRST);

                // my QR code
                if (dataJson != null) {
                    pageConfig.toolbar.myQrCodeText = dataJson.getString("myQrCodeText");
                } else {
                    pageConfig.toolbar.myQrCodeText = null;
                }
                // myQrCodeScheme keeps its field default when dataJson is null.
                if (dataJson != null) {
                    pageConfig.toolbar.myQrCodeScheme = dataJson.getString("myQrCodeScheme");
                }
                pageConfig.toolbar.myQrCodeColor =
                        context.getResources().getColor(ScanCodeIds.REQUEST_SCAN_THIRD);

                // tab
                pageConfig.tab = new TabConfig();
                // The default tab uses local icon resources with no URL or sourceId, white when
                // not selected and #108EE9 when selected.
                pageConfig.tab.tabIconUrl = null;
                pageConfig.tab.tabName = context.getResources().getString(ScanStringIds.defaultTabName);
                pageConfig.tab.notSelectColor = Color.parseColor("#ffffff");
                pageConfig.tab.selectedColor = Color.parseColor("#108EE9");
                pageConfig.tab.notSelectIconRes = DefaultTabIcons.tabIconNormal;
                pageConfig.tab.selectedIconRes = DefaultTabIcons.tabIconSelected;
                pageConfig.tab.sourceId = null;
            }
        }
        return pageConfig;
    }

    /**
     * Index 0 always holds the result of produceDefaultConfig, which is null when context is null.
     * The config-service page follows only when it parsed, so the list has one or two entries.
     */
    public static List<ScanPageConfig> parseConfigData(Context context, String defaultExtra,
                                                       String configServiceExtra, Bundle extBundle) {
        List<ScanPageConfig> retList = null;
        final PatchProxyResult proxyResult =
                PatchProxy.proxy(
                        new Object[]{context, defaultExtra, configServiceExtra, extBundle}, null,
                        redirect, true,
                        "parseConfigData(android.content.Context,java.lang.String,java.lang.String,android.os.Bundle)",
                        new Class[]{Context.class, String.class, String.class, Bundle.class},
                        List.class);
        if (proxyResult.isSupported) {
            retList = (List<ScanPageConfig>) proxyResult.result;
        } else {
            retList = new ArrayList<ScanPageConfig>();
            // configServiceExtra is parsed first, but its page is appended after the default one.
            ScanPageConfig pageConfig = parseConfigDataFromConfigSvc(context, configServiceExtra);
            // always fill default
            ScanPageConfig defaultExtraConfig = produceDefaultConfig(context, defaultExtra);
            retList.add(defaultExtraConfig);
            if (pageConfig != null) {
                retList.add(pageConfig);
            }
        }
        return retList;
    }

    /**
     * Both ends are inclusive and compared with currentTimeMillis, so the times are milliseconds.
     * With start 1000 and stop 2000, now 2000 matches and 2001 does not, and a start above stop
     * never matches.
     */
    public static boolean matchTimestamp(long start, long stop) {
        boolean result = true;
        PatchProxyResult proxyResult =
                PatchProxy.proxy(new Object[]{start, stop}, null, redirect, true,
                        "matchTimestamp(long,long)", new Class[]{long.class, long.class},
                        boolean.class);
        if (proxyResult.isSupported) {
            result = (Boolean) proxyResult.result;
        } else {
            final long now = System.currentTimeMillis();
            result = !(now < start || now > stop);
        }
        return result;
    }

    /**
     * Returns null for an empty extra, when tabSwitch is not "1", or when parsing throws;
     * otherwise it returns an AR tab page with the torch shown. The config made before parsing is
     * thrown away on those null paths.
     */
    private static ScanPageConfig parseConfigDataFromConfigSvc(Context context, String extra) {
        ScanPageConfig config = null;
        final PatchProxyResult proxyResult =
                PatchProxy.proxy(new Object[]{context, extra}, null, redirect, true,
                        "parseConfigDataFromConfigSvc(android.content.Context,java.lang.String)",
                        new Class[]{Context.class, String.class}, ScanPageConfig.class);
        if (proxyResult.isSupported) {
            config = (ScanPageConfig) proxyResult.result;
        } else {
            if (TextUtils.isEmpty(extra)) {
                // nothing to parse
            } else {
                Logger.d("ConfigUtils", "Begin to parseConfigDataFromConfigSvc, "
                        + context + ", " + extra);
                config = new ScanPageConfig();
                try {
                    JSONObject jo = JSON.parseObject(extra);

                    // tabSwitch is compared with "1" ignoring case; a missing key gives null and
                    // disables the tab.
                    if (!"1".equalsIgnoreCase(jo.getString("tabSwitch"))) {
                        config = null;
                    } else {
                        TabConfig tabConfig = new TabConfig();
                        tabConfig.notSelectTabIcon = jo.getString("notSelectTabIcon");
                        tabConfig.selectedTabIcon = jo.getString("selectedTabIcon");
                        String notColorText = jo.getString("notSelectColor");
                        {
                            try {
                                // A missing color, or one Color.parseColor rejects, is logged and
                                // falls back to white here and to #108ee9 for the selected color
                                // below.
                                tabConfig.notSelectColor = Color.parseColor(notColorText);
                            } catch (Exception e) {
                                Logger.e("ConfigUtils", "The text notSelectColor is invalid("
                                        + notColorText + ")");
                                tabConfig.notSelectColor = Color.parseColor("#ffffff");
                            }
                        }
                        String colorText = jo.getString("selectedColor");
                        {
                            try {
                                tabConfig.selectedColor = Color.parseColor(colorText);
                            } catch (Exception e) {
                                Logger.e("ConfigUtils", "The text SelectedColor is invalid("
                                        + colorText + ")");
                                tabConfig.selectedColor = Color.parseColor("#108ee9");
                            }
                        }
                        tabConfig.tabName = jo.getString("tabName");

                        JSONArray iconsArr = jo.getJSONArray("icons");
                        // A null icons array, or no entry inside its time window, leaves sourceId
                        // and iconKey null.
                        final JSONObject iconObj = resolveTipIcon(iconsArr);
                        if (iconObj != null) {
                            tabConfig.sourceId = iconObj.getString("sourceId");
                            // iconKey joins name, startTime and stopTime with underscores: name
                            // "a" with 1000 and 2000 gives "a_1000_2000".
                            tabConfig.iconKey =
                                    iconObj.getString("name") + "_" + iconObj.getString("startTime")
                                            + "_" + iconObj.getString("stopTime");
                        }

                        // The red point shows only when RedPoint is exactly "YES".
                        tabConfig.showRedPoint = TextUtils.equals(jo.getString("RedPoint"), "YES");

                        ScanToolbarConfig toolbarConfig = new ScanToolbarConfig();
                        toolbarConfig.showTorch = true;
                        tabConfig.tabType = "ar";

                        config.toolbar = toolbarConfig;
                        config.tab = tabConfig;

                        // The SCAN_AR value stays as the title only when no engine config exists
                        // for it.
                        config.scanTitle = ScanType.SCAN_AR.getValue();
                        EngineConfig engineConfig =
                                EngineConfigs.getSpecEngine(ScanType.SCAN_AR
                                        .getValue());
                        if (engineConfig != null) {
                            config.scanTitle = engineConfig.engineType;
                            config.listener = engineConfig.pageListener;
                        }
                        Logger.d("ConfigUtils", "The config result is " + config);
                    }
                } catch (Exception e) {
                    // Any exception, such as malformed JSON, discards the partly built config.
                    config = null;
                    Logger.e("ConfigUtils", "parse extra config data error:" + e.getMessage());
                }
            }
        }
        return config;
    }
}
