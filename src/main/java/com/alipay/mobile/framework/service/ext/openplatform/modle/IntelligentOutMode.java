package com.alipay.mobile.framework.service.ext.openplatform.modle;

/**
 * An app found by an intelligent (search or recommendation) query of the app center: its app id,
 * icon, name and the scheme that opens it.
 */
public class IntelligentOutMode {
    private String appId;
    private String iconUrl;
    private String name;
    private String schemaUrl;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSchemaUrl() {
        return schemaUrl;
    }

    public void setSchemaUrl(String schemaUrl) {
        this.schemaUrl = schemaUrl;
    }
}
