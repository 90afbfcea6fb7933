/*
 * Keeps one row per app id in "nebulax_app_install_table", recording the installed version and the
 * folder the app was unpacked into. AppInstallDao reads and writes these rows.
 */
package com.alipay.mobile.nebulax.resource.storage.dbbean;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * DataBase Bean for AppInstallStatus
 */
@DatabaseTable(tableName = "nebulax_app_install_table")
public class ResourceAppStatusBean {

    /**
     * Equal to the field names, which serve as column names; AppInstallDao queries with the
     * literals "appId" and "version", which carry the same values.
     */
    public static final String COL_APPID = "appId";
    public static final String COL_VERSION = "version";

    /**
     * Declared for PatchProxy use, but no method in this class reads it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /* 小程序id */
    @DatabaseField(id = true, index = true)
    private String appId;

    /* 小程序已安装版本 */
    @DatabaseField
    private String version;

    /*小程序解压后下载文件夹*/
    @DatabaseField()
    private String path;

    public String getAppId() {
        return appId;
    }

    public String getPath() {
        return path;
    }

    public String getVersion() {
        return version;
    }

    public void setAppId(String app_id) {
        this.appId = app_id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
