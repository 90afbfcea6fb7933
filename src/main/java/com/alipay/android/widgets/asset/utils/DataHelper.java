/*
 * Converts the framework's stage and app lists, plus the gateway's module and mark info, into the
 * section and module models the home page displays. buildSections builds sections from scratch,
 * while updateSections re-applies fresh module info to sections already built. Both turn the
 * gateway lists into maps keyed by app id, derive the special CERTIFY module, and pass modules
 * through applyModuleInfo, which copies main info, visibility, jump URL and template (bn) data.
 * formatRefreshTime formats the result's modification time for display.
 */
package com.alipay.android.widgets.asset.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.widgets.asset.model.WealthHomeModule;
import com.alipay.android.widgets.asset.model.WealthHomeSection;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.framework.service.ext.openplatform.app.Stage;
import com.alipay.mobilewealth.biz.service.gw.model.home.WealthHomeMarkInfoPB;
import com.alipay.mobilewealth.biz.service.gw.model.home.WealthHomeModuleInfoV99PB;
import com.alipay.mobilewealth.biz.service.gw.result.home.EntryStringString;
import com.alipay.mobilewealth.biz.service.gw.result.home.EntryStringWealthHomeMarkInfoPB;
import com.alipay.mobilewealth.biz.service.gw.result.home.MapStringString;
import com.alipay.mobilewealth.biz.service.gw.result.home.MapStringWealthHomeMarkInfoPB;
import com.alipay.mobilewealth.biz.service.gw.result.home.WealthHomeDynamicV99ResultPB;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: DataHelper
 * @Description: 数据转换辅助类
 */
public class DataHelper {

    /**
     * 构造认证模块数据
     * @param wealthHomeModuleInfos 模块信息
     * @param markInfoMap 角标信息
     */
    private static WealthHomeModule buildModule(Map<String, WealthHomeModuleInfoV99PB> wealthHomeModuleInfos, Map<String, WealthHomeMarkInfoPB> markInfoMap) {
        // Builds the certification module from the entry keyed "CERTIFY"; it is hidden when that
        // entry is missing, has empty mainInfo, or has hiddenStr "true".
        WealthHomeModule wealthHomeModule = new WealthHomeModule();
        if (wealthHomeModuleInfos != null && wealthHomeModuleInfos.get("CERTIFY") != null) {
            WealthHomeModuleInfoV99PB wealthHomeModuleInfo = wealthHomeModuleInfos.get("CERTIFY");
            wealthHomeModule.setAppId(wealthHomeModuleInfo.appId);
            wealthHomeModule.setTitle(wealthHomeModuleInfo.mainInfo);
            wealthHomeModule.setSchema(wealthHomeModuleInfo.jumpUrl);
            wealthHomeModule.setHidden(TextUtils.isEmpty(wealthHomeModuleInfo.mainInfo) || TextUtils.equals(wealthHomeModuleInfo.hiddenStr, "true"));
            // Under the new certify style the mark is forced to an always-shown mark with value
            // "1"; otherwise it takes the mark info listed for the module's appId, if any.
            if (AssetCacheHelper.getInstance().isNewCertifyStyle()) {
                wealthHomeModule.setMarkTag("ALWAYS");
                wealthHomeModule.setMarkType("ALWAYS");
                wealthHomeModule.setMarkValue("1");
            } else if (markInfoMap != null) {
                WealthHomeMarkInfoPB markInfo = markInfoMap.get(wealthHomeModuleInfo.appId);
                if (markInfo != null) {
                    wealthHomeModule.setMarkTag(markInfo.markTag);
                    wealthHomeModule.setMarkType(markInfo.markType);
                }
            }
        } else {
            wealthHomeModule.setHidden(true);
        }
        return wealthHomeModule;
    }

    /**
     * 构造刷新时间
     */
    public static String formatRefreshTime(WealthHomeDynamicV99ResultPB wealthHomeResult) {
        // Returns "" for a null result or when gmtModified cannot be turned into a long.
        String dateString = "";
        if (wealthHomeResult != null) {
            try {
                // gmtModified is read as milliseconds since the epoch and printed in the device's
                // default time zone; for example 0 prints as 1970-01-01 00:00:00 in UTC.
                Date date = new Date(Long.valueOf(wealthHomeResult.gmtModified));
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                dateString = dateFormat.format(date);

                AssetLogger.logDebug("DataHelper", "refresh time : " + dateString);
            } catch (Exception e) {
                AssetLogger.logWarn("DataHelper", "set dateString error");
            }
        }

        return dateString;
    }

    /**
     * 构造首页分组数据
     */
    public static List<WealthHomeSection> buildSections(List<Stage> moduleInfoList, List<WealthHomeModuleInfoV99PB> moduleInfoList_new,
                                                        MapStringWealthHomeMarkInfoPB mapStringWealthHomeMarkInfoPB, boolean isShowCache) {
        // moduleInfoList must not be null, since it is iterated directly. Each stage becomes one
        // section whose visible modules are numbered from 1 in display order; hidden modules get
        // no number and are left out.
        int moduleIndex;
        Map<String, WealthHomeModuleInfoV99PB> wealthHomeModuleInfos = getModuleInfoMap(moduleInfoList_new);
        Map<String, WealthHomeMarkInfoPB> markInfoMap = getMarkInfoMap(mapStringWealthHomeMarkInfoPB);
        WealthHomeModule certifyModule = buildModule(wealthHomeModuleInfos, markInfoMap);
        List<WealthHomeSection> sections = new ArrayList<WealthHomeSection>();
        // sectionIndex is the 1-based number of the next section to add; it decides where the
        // certify module goes and whether an empty section is kept.
        int sectionIndex = 1;
        // With the new certify style a visible certify module gets its own leading section, and
        // sectionIndex jumps to 2 so the insertion at the front of the first stage below is
        // skipped and the module appears only once.
        if (AssetCacheHelper.getInstance().isNewCertifyStyle() && !certifyModule.isHidden()) {
            WealthHomeSection headSection = new WealthHomeSection();
            List<WealthHomeModule> headModules = new ArrayList<WealthHomeModule>();
            headModules.add(certifyModule);
            headSection.setModules(headModules);
            sections.add(headSection);
            sectionIndex = 2;
            ExposureLogger.recordSpm(certifyModule.getAppId(), "a18.b64.c22064");
        }
        for (Stage stage : moduleInfoList) {
            moduleIndex = 1;
            List<WealthHomeModule> modules = new ArrayList<WealthHomeModule>();
            if (stage != null && stage.getApps() != null && !stage.getApps().isEmpty()) {
                String stageCode = stage.getStageCode();
                for (App module : stage.getApps()) {
                    if (module != null) {
                        // Otherwise the certify module is put ahead of the first non-null app of
                        // the first section. Example: old style, visible certify, first stage apps
                        // a1 (hidden) and a2: the section becomes certify with index 1 and a2 with
                        // index 2. If the first stage has no non-null apps the certify module is
                        // placed nowhere.
                        if (sectionIndex == 1 && moduleIndex == 1) {
                            if (!certifyModule.isHidden()) {
                                certifyModule.setIndex(moduleIndex);
                                certifyModule.setStageCode(stageCode);
                                modules.add(certifyModule);
                                ExposureLogger.recordSpm(certifyModule.getAppId(), "a18.b64.c22064");
                                moduleIndex++;
                            }
                        }
                        WealthHomeModule wealthHomeModule = new WealthHomeModule();
                        String appId = module.getAppId();
                        wealthHomeModule.setAppId(appId);
                        wealthHomeModule.setTitle(module.getName("WealthHome"));
                        wealthHomeModule.setIconUrl(module.getIconUrl("WealthHome"));
                        wealthHomeModule.setSchema(module.getStageSchemaUri("WealthHome"));
                        // Visibility starts from the framework's display flag; applyModuleInfo can
                        // then override main info, visibility and jump URL, and mark info sets the
                        // mark fields.
                        wealthHomeModule.setHidden(!module.isDisplay("WealthHome"));
                        wealthHomeModule.setIcon(module.getLocalDrawableByStage("WealthHome", null));
                        if (wealthHomeModuleInfos != null && wealthHomeModuleInfos.containsKey(appId)) {
                            applyModuleInfo(wealthHomeModule, wealthHomeModuleInfos.get(appId), isShowCache);
                        }
                        if (markInfoMap != null) {
                            WealthHomeMarkInfoPB markInfo = markInfoMap.get(appId);
                            if (markInfo != null) {
                                wealthHomeModule.setMarkTag(markInfo.markTag);
                                wealthHomeModule.setMarkType(markInfo.markType);
                            }
                        }
                        if (!wealthHomeModule.isHidden()) {
                            wealthHomeModule.setIndex(moduleIndex);
                            wealthHomeModule.setStageCode(stageCode);
                            modules.add(wealthHomeModule);
                            moduleIndex++;
                        }
                    }
                }
            }
            // Empty sections are dropped unless they would be the first section, so without a head
            // section the first stage always yields a section, even an empty one.
            if (modules.isEmpty() && sectionIndex != 1) {
                continue;
            }
            WealthHomeSection section = new WealthHomeSection();
            section.setModules(modules);
            sections.add(section);
            sectionIndex++;
        }
        return sections;
    }

    /**
     * Mutates and returns the given list, or returns null for a null or empty list. In each
     * section with modules, only modules whose appId has module info and that stay visible after
     * applying it are kept, each with index 1 and stage code "default_wealth"; sections with no
     * module list are left as they are.
     */
    public static List<WealthHomeSection> updateSections(List<WealthHomeSection> homeSections, List<WealthHomeModuleInfoV99PB> moduleInfoList,
                                                         MapStringWealthHomeMarkInfoPB mapStringWealthHomeMarkInfoPB, boolean isShowCache) {
        if (homeSections == null || homeSections.isEmpty()) {
            return null;
        }
        Map<String, WealthHomeModuleInfoV99PB> wealthHomeModuleInfos = getModuleInfoMap(moduleInfoList);
        Map<String, WealthHomeMarkInfoPB> markInfoMap = getMarkInfoMap(mapStringWealthHomeMarkInfoPB);
        WealthHomeModule certifyModule = buildModule(wealthHomeModuleInfos, markInfoMap);
        for (WealthHomeSection section : homeSections) {
            List<WealthHomeModule> modules = new ArrayList<WealthHomeModule>();
            if (section != null && section.getModules() != null && section.getModules().size() > 0) {
                for (WealthHomeModule wealthHomeModule : section.getModules()) {
                    if (wealthHomeModule != null) {
                        if (wealthHomeModuleInfos != null && wealthHomeModuleInfos.containsKey(wealthHomeModule.getAppId())) {
                            applyModuleInfo(wealthHomeModule, wealthHomeModuleInfos.get(wealthHomeModule.getAppId()), isShowCache);
                            if (!wealthHomeModule.isHidden()) {
                                wealthHomeModule.setIndex(1);
                                wealthHomeModule.setStageCode("default_wealth");
                                modules.add(wealthHomeModule);
                            }
                        }
                    }
                }
                section.setModules(modules);
            }
        }
        return homeSections;
    }

    /**
     * mainInfo and jumpUrl replace existing values only when non-empty; hiddenStr changes
     * visibility only when it is exactly "true" or "false", so any other text keeps the current
     * state. useCache is always copied.
     */
    private static void applyModuleInfo(WealthHomeModule wealthHomeModule, WealthHomeModuleInfoV99PB wealthHomeModuleInfo, boolean isShowCache) {
        if (wealthHomeModule != null && wealthHomeModuleInfo != null) {
            if (!TextUtils.isEmpty(wealthHomeModuleInfo.mainInfo)) {
                wealthHomeModule.setMainInfo(wealthHomeModuleInfo.mainInfo);
            }
            wealthHomeModule.setUseCache(wealthHomeModuleInfo.useCache);
            if (!TextUtils.isEmpty(wealthHomeModuleInfo.hiddenStr)) {
                if (TextUtils.equals(wealthHomeModuleInfo.hiddenStr, "true")) {
                    wealthHomeModule.setHidden(true);
                } else if (TextUtils.equals(wealthHomeModuleInfo.hiddenStr, "false")) {
                    wealthHomeModule.setHidden(false);
                }
            }
            if (!TextUtils.isEmpty(wealthHomeModuleInfo.jumpUrl)) {
                wealthHomeModule.setSchema(wealthHomeModuleInfo.jumpUrl);
            }

            // Template data comes from extInfos: "bnID" sets the template id, "bnSpm" its spm, and
            // "bnResult" is wrapped with isCache set to the inverse of isShowCache, so isShowCache
            // true marks the data as not cached.
            Map<String, String> map = toStringMap(wealthHomeModuleInfo.extInfos);
            if (map != null) {
                if (map.containsKey("bnID")) {
                    wealthHomeModule.setBnId(map.get("bnID"));
                }
                if (map.containsKey("bnResult")) {
                    JSONObject bnJson = new JSONObject();
                    // 如果是缓存，需要标识，并且需要携带数据格式{"isCache"=true,"data"="bn数据"}
                    bnJson.put("isCache", !isShowCache);
                    bnJson.put("data", map.get("bnResult"));
                    wealthHomeModule.setBnJson(bnJson);
                }
                if (map.containsKey("bnSpm")) {
                    wealthHomeModule.setBnSpm(map.get("bnSpm"));
                }
            }
        }
    }

    /**
     * Keys module info by appId, skipping null entries; a duplicate appId keeps the last entry.
     * Returns null rather than an empty map for a null list, which callers check before use.
     */
    private static Map<String, WealthHomeModuleInfoV99PB> getModuleInfoMap(List<WealthHomeModuleInfoV99PB> infoList) {
        if (infoList == null) {
            AssetLogger.logDebug("DataHelper", "getMapFromList wealthHomeModuleInfoList is null");
            return null;
        }
        Map<String, WealthHomeModuleInfoV99PB> map = new HashMap<String, WealthHomeModuleInfoV99PB>();
        for (WealthHomeModuleInfoV99PB infoLists : infoList) {
            if (infoLists != null) {
                map.put(infoLists.appId, infoLists);
            }
        }
        return map;
    }

    /**
     * Returns null for a missing or empty entry list; otherwise a map from entry key to mark info,
     * where later duplicate keys win.
     */
    private static Map<String, WealthHomeMarkInfoPB> getMarkInfoMap(MapStringWealthHomeMarkInfoPB stringWealthHomeMarkInfoPB) {
        if (stringWealthHomeMarkInfoPB == null || stringWealthHomeMarkInfoPB.entries == null || stringWealthHomeMarkInfoPB.entries.isEmpty()) {
            return null;
        }
        Map<String, WealthHomeMarkInfoPB> map = new HashMap<String, WealthHomeMarkInfoPB>();
        AssetLogger.logDebug("DataHelper", "getWealthHomeMarkInfoMap markInfoPB has info");
        for (EntryStringWealthHomeMarkInfoPB entrys : stringWealthHomeMarkInfoPB.entries) {
            if (entrys != null) {
                map.put(entrys.key, entrys.value);
            }
        }
        return map;
    }

    /**
     * Flattens the gateway's key/value entry list into a HashMap, with the same null and duplicate
     * rules as getMarkInfoMap.
     */
    public static Map<String, String> toStringMap(MapStringString mapPB) {
        if (mapPB == null || mapPB.entries == null || mapPB.entries.isEmpty()) {
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        for (EntryStringString entrys : mapPB.entries) {
            if (entrys != null) {
                map.put(entrys.key, entrys.value);
            }
        }
        return map;
    }

}
