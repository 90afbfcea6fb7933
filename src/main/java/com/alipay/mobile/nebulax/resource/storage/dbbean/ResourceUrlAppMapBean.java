package com.alipay.mobile.nebulax.resource.storage.dbbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * DataBase Bean for the url of an app's page and the app it belongs to: one app per url.
 */
@DatabaseTable(tableName = "nebulax_url_app_map_table")
public class ResourceUrlAppMapBean {

    public static final String COL_URL = "url";
    public static final String COL_APPID = "appId";

    @DatabaseField(id = true, index = true)
    private String url;

    @DatabaseField
    private String appId;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
