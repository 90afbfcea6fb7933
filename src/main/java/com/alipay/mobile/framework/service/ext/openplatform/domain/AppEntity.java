package com.alipay.mobile.framework.service.ext.openplatform.domain;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

/**
 * An app of the app center, as its data describes it: its id and installer type (see
 * AppInstallerTypeEnum), its name, description, slogan and icon, version and state, how it opens
 * (scheme, package, page) and where its package comes from, whether it needs the user to
 * authorize, and its extras (a JSON object, getExtra gives its entries).
 */
public class AppEntity {

    private String appId;
    private String installerType;
    private String name;
    private String desc;
    private String slogan;
    private String iconUrl;
    private String language;
    private String version;
    private String status;
    private boolean display;
    private boolean alipayApp;
    private boolean tinyApp;
    private String schemeUri;
    private String packageName;
    private String pageUrl;
    private String downloadUrl;
    private String incrementPkgUrl;
    private String md5;
    private int size;
    private String pkgPath;
    /** The version of the package kept at pkgPath. */
    private String pkgVersion;
    private boolean preinstall;
    private String preinstallVersion;
    private String h5AppCdnBaseUrl;
    private boolean needAuthorize;
    private boolean autoAuthorize;
    private boolean autoStatus;
    private String appSource;
    private String downloadScene;
    private int updateFrequency;
    private boolean historyHide;
    private long lastRefreshTime;
    private boolean gray;
    private boolean recommend;
    private String extra;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getInstallerType() {
        return installerType;
    }

    public void setInstallerType(String installerType) {
        this.installerType = installerType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isDisplay() {
        return display;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    public boolean isAlipayApp() {
        return alipayApp;
    }

    public void setAlipayApp(boolean alipayApp) {
        this.alipayApp = alipayApp;
    }

    public boolean isTinyApp() {
        return tinyApp;
    }

    public void setTinyApp(boolean tinyApp) {
        this.tinyApp = tinyApp;
    }

    public String getSchemeUri() {
        return schemeUri;
    }

    public void setSchemeUri(String schemeUri) {
        this.schemeUri = schemeUri;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getIncrementPkgUrl() {
        return incrementPkgUrl;
    }

    public void setIncrementPkgUrl(String incrementPkgUrl) {
        this.incrementPkgUrl = incrementPkgUrl;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getPkgPath() {
        return pkgPath;
    }

    public void setPkgPath(String pkgPath) {
        this.pkgPath = pkgPath;
    }

    public String getPkgVersion() {
        return pkgVersion;
    }

    public void setPkgVersion(String pkgVersion) {
        this.pkgVersion = pkgVersion;
    }

    public boolean isPreinstall() {
        return preinstall;
    }

    public void setPreinstall(boolean preinstall) {
        this.preinstall = preinstall;
    }

    public String getPreinstallVersion() {
        return preinstallVersion;
    }

    public void setPreinstallVersion(String preinstallVersion) {
        this.preinstallVersion = preinstallVersion;
    }

    public String getH5AppCdnBaseUrl() {
        return h5AppCdnBaseUrl;
    }

    public void setH5AppCdnBaseUrl(String h5AppCdnBaseUrl) {
        this.h5AppCdnBaseUrl = h5AppCdnBaseUrl;
    }

    public boolean isNeedAuthorize() {
        return needAuthorize;
    }

    public void setNeedAuthorize(boolean needAuthorize) {
        this.needAuthorize = needAuthorize;
    }

    public boolean isAutoAuthorize() {
        return autoAuthorize;
    }

    public void setAutoAuthorize(boolean autoAuthorize) {
        this.autoAuthorize = autoAuthorize;
    }

    public boolean isAutoStatus() {
        return autoStatus;
    }

    public void setAutoStatus(boolean autoStatus) {
        this.autoStatus = autoStatus;
    }

    public String getAppSource() {
        return appSource;
    }

    public void setAppSource(String appSource) {
        this.appSource = appSource;
    }

    public String getDownloadScene() {
        return downloadScene;
    }

    public void setDownloadScene(String downloadScene) {
        this.downloadScene = downloadScene;
    }

    public int getUpdateFrequency() {
        return updateFrequency;
    }

    public void setUpdateFrequency(int updateFrequency) {
        this.updateFrequency = updateFrequency;
    }

    public boolean isHistoryHide() {
        return historyHide;
    }

    public void setHistoryHide(boolean historyHide) {
        this.historyHide = historyHide;
    }

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    public void setLastRefreshTime(long lastRefreshTime) {
        this.lastRefreshTime = lastRefreshTime;
    }

    public boolean isGray() {
        return gray;
    }

    public void setGray(boolean gray) {
        this.gray = gray;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    /** The extras as their JSON text. */
    public String getExtraRaw() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /** The extras' entries (an empty map when there are none or the text is no JSON object). */
    public Map<String, String> getExtra() {
        Map<String, String> map = new HashMap<String, String>();
        if (extra == null || extra.trim().isEmpty()) {
            return map;
        }
        try {
            Map<String, Object> parsed = JSON.parseObject(extra);
            for (Map.Entry<String, Object> entry : parsed.entrySet()) {
                map.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
        } catch (Exception e) {
            // not a JSON object: no entries
        }
        return map;
    }
}
