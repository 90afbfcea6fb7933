/*
 * Holds localized names and descriptions per app id and applies them to App objects.
 * changeStageLanguage groups the RPC's apps by stage and merges each app's name and description
 * for the response locale into the locally stored language map. It then swaps that map into
 * languageApps and writes the merged list back as JSON. languageApps starts empty, so
 * applyLanguage changes nothing until this method or LoadLocalLanguageTask has filled it.
 */
package com.alipay.mobile.appstoreapp.cache;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.locale.LocaleHelper;
import com.alipay.mobile.framework.service.ext.openplatform.ServiceHelper;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.framework.service.ext.openplatform.modle.LanguageAppModle;
import com.alipay.mobileappconfig.biz.rpc.model.app.PBClientSimpleAppRes;
import com.alipay.mobileappconfig.biz.rpc.model.app.PBClientSimpleAppView;
import com.alipay.mobileappconfig.biz.rpc.model.app.PBClientSimpleStageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LanguageCache {
    private final String tag = "AppManageServiceImpl";
    public boolean loaded = false;

    public ConcurrentHashMap<String, LanguageAppModle> languageApps = new ConcurrentHashMap();

    public boolean ready = false;

    /**
     * 应用语言包
     *
     * @param appId
     * @param app
     */
    public final void applyLanguage(String appId, App app) {
        LanguageAppModle languageAppModle;
        languageAppModle = languageApps.get(appId);
        // Apps without an entry keep their current cached name and description.
        if (languageAppModle != null) {
            app.setCacheName(languageAppModle.nameMap);
            app.setCacheDesc(languageAppModle.descMap);
        }
    }

    /**
     * 更换首页多语言
     *
     * @param appListRes
     */
    public final boolean changeStageLanguage(PBClientSimpleAppRes appListRes) {
        if (appListRes == null) {
            LogCatLog.d(tag, "changeStageLanguage rpc error!");
            return false;
        }
        String locale = appListRes.locale;
        if (TextUtils.isEmpty(locale)) {
            // An empty response locale falls back to the current Alipay locale.
            locale = LocaleHelper.getInstance().getAlipayLocaleDes();
        }

        // stageCode -> apps of that stage
        Map<String, List<PBClientSimpleAppView>> stages = new HashMap<String, List<PBClientSimpleAppView>>();

        List<PBClientSimpleStageView> stageViews = appListRes.stageList;
        if (stageViews == null) {
            return false;
        }
        for (PBClientSimpleStageView view : stageViews) {
            // Stages with an empty code or no apps are dropped, and a repeated stage code replaces
            // the earlier list.
            if (!TextUtils.isEmpty(view.stageCode) && view.appList != null && view.appList.size() > 0) {
                stages.put(view.stageCode, view.appList);
            }
        }

        // Returns false without touching the stored language data.
        if (stages.isEmpty()) {
            return false;
        }
        try {
            ConcurrentHashMap<String, LanguageAppModle> hashMap = ServiceHelper.openplatformAdapterService().getLocalLanguage();
            for (String stageCode : stages.keySet()) {
                for (PBClientSimpleAppView app : stages.get(stageCode)) {
                    Map<String, String> nameMap = new HashMap<String, String>();
                    if (!TextUtils.isEmpty(app.appName)) {
                        nameMap.put(locale, app.appName);
                    }
                    Map<String, String> descMap = new HashMap<String, String>();
                    if (!TextUtils.isEmpty(app.appDesc)) {
                        descMap.put(locale, app.appDesc);
                    }
                    // Merging overwrites only this locale and keeps the others; for example, old
                    // {en: "Pay"} plus a new zh name holds both. Empty names or descriptions add
                    // nothing.
                    if (hashMap.containsKey(app.appId)) {
                        LanguageAppModle oldApp = hashMap.get(app.appId);
                        oldApp.nameMap.putAll(nameMap);
                        oldApp.descMap.putAll(descMap);
                    } else {
                        LanguageAppModle modle = new LanguageAppModle();
                        modle.appId = app.appId;
                        modle.nameMap = nameMap;
                        modle.descMap = descMap;
                        hashMap.put(app.appId, modle);
                    }
                }
            }
            // The whole map is swapped by reference, so readers see either the old map or the
            // merged one.
            languageApps = hashMap;
            List<LanguageAppModle> modles = new ArrayList<LanguageAppModle>(hashMap.values());

            ServiceHelper.openplatformAdapterService().setStageForLanguage(JSON.toJSONString(modles));

            LogCatLog.d(tag, "changeStageLanguage success!");
        } catch (Exception e) {
            // An exception raised after the swap still returns false while languageApps already
            // points to the merged map.
            LogCatLog.e(tag, "changeStageLanguage error: " + e.toString());
            return false;
        }

        return true;
    }
}
