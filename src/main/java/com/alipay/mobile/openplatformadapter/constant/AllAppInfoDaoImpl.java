/*
 * Builds preinstalled app, stage-app and stage-view records, each with language "zh-Hans", and
 * appends them to lists the caller supplies. It also serves prebuilt lists held by
 * StaticAppInfoDataSource, chosen by stage code, with null for unknown codes. getStageViewEntity
 * maps a second-level stage code to its parent code through SECOND_STAGE_PARENT_CODES, then scans
 * that parent's view entities. Stage extension properties are encrypted before they are stored,
 * and an empty input or a failed encryption yields an empty string.
 */
package com.alipay.mobile.openplatformadapter.constant;

import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.storage.encryption.TaobaoSecurityEncryptor;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.openplatform.app.AppStageInfo;
import com.alipay.mobile.framework.service.ext.openplatform.domain.AppEntity;
import com.alipay.mobile.framework.service.ext.openplatform.domain.StageViewEntity;
import com.alipay.mobile.openplatformadapter.configs.OpenPlatformConstants;
import com.alipay.mobile.openplatformadapter.configs.StageConstants;

import java.util.List;

public class AllAppInfoDaoImpl {

    /**
     * Creates one AppEntity marked as preinstalled and appends it to list. Nothing is
     * deduplicated, so two calls with the same appId add two entries. pkgPath and
     * preinstallVersion are set only when LOCAL_PACKAGE_APP_IDS has an entry for appId whose
     * version part equals version.
     */
    public static void addAppEntity(List<AppEntity> list, String name, String appId, boolean alipayApp, String desc, boolean display, String status, String downloadUrl, String extra, String installerType, String packageName, String version, String h5AppCdnBaseUrl, String schemeUri, String pageUrl, boolean tinyApp) {
        AppEntity appEntity = new AppEntity();
        appEntity.setAppId(appId);
        appEntity.setAlipayApp(alipayApp);
        appEntity.setDesc(desc);
        appEntity.setDisplay(display);
        appEntity.setStatus(status);
        appEntity.setDownloadUrl(downloadUrl);
        appEntity.setExtra(extra);
        appEntity.setInstallerType(installerType);
        appEntity.setName(name);
        appEntity.setLanguage("zh-Hans");
        appEntity.setPackageName(packageName);
        appEntity.setVersion(version);
        appEntity.setPreinstall(true);
        appEntity.setSchemeUri(schemeUri);
        appEntity.setPageUrl(pageUrl);
        appEntity.setTinyApp(tinyApp);
        if (OpenPlatformConstants.LOCAL_PACKAGE_APP_IDS.containsKey(appId)) {
            LogCatLog.d("AllAppInfoDaoImpl", "LOCAL_PACKAGE_APP_IDS " + appId);
            // entry format: "<package path>|<preinstalled version>"
            String[] split = OpenPlatformConstants.LOCAL_PACKAGE_APP_IDS.get(appId).split("\\|");
            // Example: the entry "p|1.0" splits into ["p", "1.0"]; with version "1.0" pkgPath
            // becomes "p" and preinstallVersion "1.0". With version "1.1", or an entry with no
            // pipe or an empty version part, both fields are left unset.
            if (split.length > 1 && !TextUtils.isEmpty(split[1]) && TextUtils.equals(version, split[1])) {
                appEntity.setPkgPath(split[0]);
                appEntity.setPreinstallVersion(version);
            }
        }
        appEntity.setH5AppCdnBaseUrl(h5AppCdnBaseUrl);
        list.add(appEntity);
    }

    /**
     * Creates one AppStageInfo from the arguments and appends it to list. The icon fields and
     * stageExtProp get special handling.
     */
    public static void addAppStageInfo(List<AppStageInfo> list, String appId, boolean display, boolean moveable, String name, String iconUrl, String slogan, String desc, String stageSchemaUri, String bundleExtra, String stageExtProp, String preIconName) {
        AppStageInfo appStageInfo = new AppStageInfo();
        appStageInfo.appId = appId;
        appStageInfo.display = display;
        appStageInfo.moveable = moveable;
        appStageInfo.name = name;
        appStageInfo.language = "zh-Hans";
        appStageInfo.iconUrl = iconUrl;
        // The preset icon reuses iconUrl as its URL. When preIconName is null or empty, preIconUrl
        // and preIconName keep the defaults of AppStageInfo.
        if (!TextUtils.isEmpty(preIconName)) {
            appStageInfo.preIconUrl = iconUrl;
            appStageInfo.preIconName = preIconName;
        }
        appStageInfo.slogan = slogan;
        appStageInfo.desc = desc;
        appStageInfo.stageSchemaUri = stageSchemaUri;
        appStageInfo.bundleExtra = bundleExtra;
        // encryptText turns null, empty or unencryptable input into "", so only the encrypted form
        // or "" is stored here.
        appStageInfo.stageExtProp = encryptText(stageExtProp);
        list.add(appStageInfo);
    }

    /**
     * Appends one StageViewEntity. stageRank and needHide are copied unchanged.
     */
    public static void addStageViewEntity(List<StageViewEntity> list, String secondStageCode, String secondStageName, String parentStageCode, String appList, int stageRank, boolean needHide) {
        StageViewEntity stageViewEntity = new StageViewEntity();
        stageViewEntity.setSecondStageCode(secondStageCode);
        stageViewEntity.setSecondStageName(secondStageName);
        stageViewEntity.setLanguage("zh-Hans");
        stageViewEntity.setParentStageCode(parentStageCode);
        stageViewEntity.setAppList(appList);
        stageViewEntity.setStageRank(stageRank);
        stageViewEntity.setNeedHide(needHide);
        list.add(stageViewEntity);
    }

    /**
     * Returns the shared list itself, not a copy, so any change a caller makes is seen by every
     * later caller.
     */
    public static List<AppEntity> getAllAppEntities() {
        return StaticAppInfoDataSource.Entity.appEntities;
    }

    /**
     * Compares stageCode against each known stage constant in turn and returns that stage's
     * prebuilt AppStageInfo list. NO_LOCAL_DATA_STAGE and unmatched codes return null, so callers
     * must check for null.
     */
    public static List<AppStageInfo> getStageAppInfos(String stageCode) {
        if (TextUtils.equals(stageCode, StageConstants.NO_LOCAL_DATA_STAGE)) {
            return null;
        }
        if (TextUtils.equals(stageCode, StageConstants.MARKET_STAGE)) {
            return StaticAppInfoDataSource.marketStage.appStageInfos;
        }
        if (TextUtils.equals(stageCode, StageConstants.CONTACT_STAGE)) {
            return StaticAppInfoDataSource.contactStage.appStageInfos;
        }
        if (TextUtils.equals(stageCode, StageConstants.GROUP_STAGE)) {
            return StaticAppInfoDataSource.groupStage.appStageInfos;
        }
        if (TextUtils.equals(stageCode, StageConstants.CONTACT_GROUP_STAGE)) {
            return StaticAppInfoDataSource.contactGroup.appStageInfos;
        }
        if (TextUtils.equals(stageCode, StageConstants.USER_CONFIG_STAGE)) {
            return StaticAppInfoDataSource.userConfig.appStageInfos;
        }
        if (TextUtils.equals(stageCode, StageConstants.PUBLIC_PLATFORM_STAGE)) {
            return StaticAppInfoDataSource.PublicPlatform.appStageInfos;
        }
        if (TextUtils.equals(stageCode, StageConstants.PUBLIC_STAGE)) {
            return StaticAppInfoDataSource.publicStage.appStageInfos;
        }
        if (TextUtils.equals(stageCode, StageConstants.CHAT_ROOM_GROUP_STAGE)) {
            return StaticAppInfoDataSource.chatRoomGroup.appStageInfos;
        }
        if (TextUtils.equals(stageCode, StageConstants.SOCIAL_CONTACT_STAGE)) {
            return StaticAppInfoDataSource.socialContact.appStageInfos;
        }
        if (TextUtils.equals(stageCode, StageConstants.WEALTH_HOME_STAGE)) {
            return StaticAppInfoDataSource.WealthHome.appStageInfos;
        }
        if (TextUtils.equals(stageCode, StageConstants.SECURITY_CENTER_MAIN_STAGE)) {
            return StaticAppInfoDataSource.security_center_main.appStageInfos;
        }
        if (TextUtils.equals(stageCode, StageConstants.PERSONAL_CENTER_STAGE)) {
            return StaticAppInfoDataSource.PersonalCenter.appStageInfos;
        }
        if (TextUtils.equals(stageCode, StageConstants.H5_STAGE)) {
            return StaticAppInfoDataSource.h5Stage.appStageInfos;
        }
        if (TextUtils.equals(stageCode, StageConstants.NEW_WEALTH_TAB_STAGE)) {
            return StaticAppInfoDataSource.newWealthTAB.appStageInfos;
        }
        if (TextUtils.equals(stageCode, StageConstants.HOME_PAGE_PLUS_STAGE)) {
            return StaticAppInfoDataSource.homePagePlus.appStageInfos;
        }
        if (TextUtils.equals(stageCode, StageConstants.PULL_DOWN_STAGE)) {
            return StaticAppInfoDataSource.pullDownStage.appStageInfos;
        }
        return null;
    }

    /**
     * Uses the same stage-to-data mapping as getStageAppInfos but returns the StageViewEntity
     * lists. A new stage must be added to both methods to stay consistent. NO_LOCAL_DATA_STAGE and
     * unmatched codes return null.
     */
    public static List<StageViewEntity> getStageViewEntities(String stageCode) {
        if (TextUtils.equals(stageCode, StageConstants.NO_LOCAL_DATA_STAGE)) {
            return null;
        }
        if (TextUtils.equals(stageCode, StageConstants.MARKET_STAGE)) {
            return StaticAppInfoDataSource.marketStage.stageViewEntities;
        }
        if (TextUtils.equals(stageCode, StageConstants.CONTACT_STAGE)) {
            return StaticAppInfoDataSource.contactStage.stageViewEntities;
        }
        if (TextUtils.equals(stageCode, StageConstants.GROUP_STAGE)) {
            return StaticAppInfoDataSource.groupStage.stageViewEntities;
        }
        if (TextUtils.equals(stageCode, StageConstants.CONTACT_GROUP_STAGE)) {
            return StaticAppInfoDataSource.contactGroup.stageViewEntities;
        }
        if (TextUtils.equals(stageCode, StageConstants.USER_CONFIG_STAGE)) {
            return StaticAppInfoDataSource.userConfig.stageViewEntities;
        }
        if (TextUtils.equals(stageCode, StageConstants.PUBLIC_PLATFORM_STAGE)) {
            return StaticAppInfoDataSource.PublicPlatform.stageViewEntities;
        }
        if (TextUtils.equals(stageCode, StageConstants.PUBLIC_STAGE)) {
            return StaticAppInfoDataSource.publicStage.stageViewEntities;
        }
        if (TextUtils.equals(stageCode, StageConstants.CHAT_ROOM_GROUP_STAGE)) {
            return StaticAppInfoDataSource.chatRoomGroup.stageViewEntities;
        }
        if (TextUtils.equals(stageCode, StageConstants.SOCIAL_CONTACT_STAGE)) {
            return StaticAppInfoDataSource.socialContact.stageViewEntities;
        }
        if (TextUtils.equals(stageCode, StageConstants.WEALTH_HOME_STAGE)) {
            return StaticAppInfoDataSource.WealthHome.stageViewEntities;
        }
        if (TextUtils.equals(stageCode, StageConstants.SECURITY_CENTER_MAIN_STAGE)) {
            return StaticAppInfoDataSource.security_center_main.stageViewEntities;
        }
        if (TextUtils.equals(stageCode, StageConstants.PERSONAL_CENTER_STAGE)) {
            return StaticAppInfoDataSource.PersonalCenter.stageViewEntities;
        }
        if (TextUtils.equals(stageCode, StageConstants.H5_STAGE)) {
            return StaticAppInfoDataSource.h5Stage.stageViewEntities;
        }
        if (TextUtils.equals(stageCode, StageConstants.NEW_WEALTH_TAB_STAGE)) {
            return StaticAppInfoDataSource.newWealthTAB.stageViewEntities;
        }
        if (TextUtils.equals(stageCode, StageConstants.HOME_PAGE_PLUS_STAGE)) {
            return StaticAppInfoDataSource.homePagePlus.stageViewEntities;
        }
        if (TextUtils.equals(stageCode, StageConstants.PULL_DOWN_STAGE)) {
            return StaticAppInfoDataSource.pullDownStage.stageViewEntities;
        }
        return null;
    }

    /**
     * Example: if SECOND_STAGE_PARENT_CODES maps "s1" to "p", the view entities of "p" are scanned
     * and the first one whose second stage code is "s1" is returned. An unmapped code, a parent
     * with no local list, or no match returns null.
     */
    public static StageViewEntity getStageViewEntity(String secondStageCode) {
        if (OpenPlatformConstants.SECOND_STAGE_PARENT_CODES.containsKey(secondStageCode)) {
            String parentStageCode = OpenPlatformConstants.SECOND_STAGE_PARENT_CODES.get(secondStageCode);
            List<StageViewEntity> stageViewEntities = getStageViewEntities(parentStageCode);
            if (stageViewEntities != null && stageViewEntities.size() > 0) {
                // When several entities share the code, the first in list order wins.
                for (StageViewEntity next : stageViewEntities) {
                    if (TextUtils.equals(next.getSecondStageCode(), secondStageCode)) {
                        return next;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Encrypts with the application context. Exceptions are logged and swallowed, so a caller
     * cannot tell a failed encryption from empty input; both return "".
     */
    private static final String encryptText(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            return TaobaoSecurityEncryptor.encrypt(AlipayApplication.getInstance().getApplicationContext(), text);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("AllAppInfoDaoImpl", "for sercurity Encrypt error, " + e.toString());
            return "";
        }
    }
}
