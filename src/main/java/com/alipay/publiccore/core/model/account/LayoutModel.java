package com.alipay.publiccore.core.model.account;

import com.alipay.publiccore.common.service.facade.model.ToString;

import java.io.Serializable;

/**
 * How a public account's chat page is laid out for the user: its name and head image, whether the
 * user can chat or bind third-party accounts, and whether the page uploads the location. Kept
 * locally as JSON with the account.
 */
public class LayoutModel extends ToString implements Serializable {
    public String publicId;
    public String publicName;
    public String headImageUrl;
    public boolean canChat;
    public boolean canAddThirdAccount;
    public String disThirdAccountText;
    public String pluginType;
    public boolean proxy;
    public boolean uploadGis;
    /** Whether the account asks for the location permission; null when the server says nothing. */
    public Boolean geolocationPermission;
}
