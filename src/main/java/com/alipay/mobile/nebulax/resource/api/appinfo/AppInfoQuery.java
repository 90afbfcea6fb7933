/*
 * Describes a lookup of app info: a required app id, a version that is either exact or a pattern,
 * a run scene and a legacy flag. The fluent setters turn empty input back into the defaults "*"
 * and "ONLINE". The predicates classify what kind of version is being asked for.
 */
package com.alipay.mobile.nebulax.resource.api.appinfo;

import android.support.annotation.NonNull;
import android.text.TextUtils;

/**
 * appid：必选项
 * version：可选项，可以是 "x.x.x" 或 "x.*.*" 等
 * scene: 版本运行场景
 */
public class AppInfoQuery {
    @NonNull
    public String           appId;
    /**
     * "*" means any version, which forHighestVersion treats as a request for the newest one.
     */
    public String           version = "*";
    public String           scene   = "ONLINE";
    public boolean queryForLegacy = false;

    public AppInfoQuery(@NonNull String appId) {
        this.appId = appId;
    }

    /**
     * 复制一个 query
     */
    public AppInfoQuery(@NonNull AppInfoQuery query) {
        this.appId = query.appId;
        this.version = query.version;
        this.scene = query.scene;
        this.queryForLegacy = query.queryForLegacy;
    }

    public static AppInfoQuery appId(String appId) {
        return new AppInfoQuery(appId);
    }

    /**
     * 是查询最新版本
     */
    public boolean forHighestVersion() {
        // Only an empty version or exactly "*" counts; a partial pattern such as "1.*.*" is
        // neither highest nor specific.
        if (TextUtils.isEmpty(version) || "*".equals(version)) {
            return true;
        }
        return false;
    }

    /**
     * 是否是查询具体版本
     */
    public boolean forSpecificVersion() {
        // Any "*" anywhere makes the version a pattern, so "1.2.3" is specific but "1.2.*" is not.
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        if (version.contains("*")) {
            return false;
        }
        return true;
    }

    /**
     * 是否是命中了 online 场景
     */
    public boolean isOnlineScene() {
        return "ONLINE".equals(scene);
    }

    /**
     * An empty argument resets the version to "*" instead of storing an empty string.
     */
    public AppInfoQuery version(String version) {
        if (TextUtils.isEmpty(version)) {
            this.version = "*";
        } else {
            this.version = version;
        }
        return this;
    }

    public AppInfoQuery queryForLegacy() {
        this.queryForLegacy = true;
        return this;
    }

    /**
     * An empty argument resets the scene to "ONLINE", matching the field default.
     */
    public AppInfoQuery scene(String scene) {
        if (TextUtils.isEmpty(scene)) {
            this.scene = "ONLINE";
        } else {
            this.scene = scene;
        }
        return this;
    }

    @Override
    public String toString() {
        return "AppInfoQuery{" + "appId=" + appId + ", version=" + version + ", scene=" + scene
                + ", queryForLegacy=" + queryForLegacy + '}';
    }
}
