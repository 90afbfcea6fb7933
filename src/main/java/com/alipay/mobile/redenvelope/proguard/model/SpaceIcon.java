/*
 * Holds an icon's id and URL read from JSON; spaceInfo is only ever set directly, and the JSON
 * constructor needs a non-null object.
 */
package com.alipay.mobile.redenvelope.proguard.model;

import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;

import org.json.JSONObject;

public final class SpaceIcon {
    public String id;
    public SpaceObjectInfo spaceInfo;
    public String iconUrl;

    public SpaceIcon(){

    }
    public SpaceIcon(JSONObject icon) {
        this.id = icon.optString("id");
        this.iconUrl = icon.optString("iconUrl");
    }
}
