package com.alipay.android.phone.home.market.recommend;

import android.graphics.drawable.Drawable;

import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;

import java.util.Map;

/**
 * An app recommended in the app center, from an object of the recommendation ad space: the app
 * (or the parent app, fappId), its name, icon, description and jump, the ad's corner mark and the
 * tracking data.
 */
public class RecommendInfo {
    public String key;
    public String appId;
    public String fappId;
    public String widgetId;
    public App app;
    public String name;
    public String appName;
    public String desc;
    public String appDesc;
    public String iconUrl;
    public Drawable iconDrawable;
    public Drawable defaultIcon;
    public String actionUrl;
    public String objectId;
    public String spaceCode;
    public String spaceObjectId;
    public SpaceObjectInfo spaceObjectInfo;
    public SpaceObjectInfo adCornerInfo;
    public boolean adCornerShown;
    public Map<String, String> bizExtInfo;
    public Map<String, Object> extInfo;
    public Object extra;
    public String trackInfo;
}
