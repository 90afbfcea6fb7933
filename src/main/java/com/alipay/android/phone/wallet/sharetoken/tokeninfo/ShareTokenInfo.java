package com.alipay.android.phone.wallet.sharetoken.tokeninfo;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * The card of a decoded token, read from the route's routeInfos JSON (the fields the token was
 * made with: title, desc, icon, btn1/btn1A, btn2/btn2A, templateUrl ...).
 */
public class ShareTokenInfo {
    public String title;
    public String desc;
    public String iconUrl;
    public String useIconImage;
    public String button1Text;
    public String button1Action;
    public String button2Text;
    public String button2Action;
    public String showCross = "";
    public String templateUrl;
    public String templateType;
    public String jumpUrl;
    public String action;

    /** The card of routeInfos, null when it is empty or no JSON object. */
    public static ShareTokenInfo parse(String routeInfos) {
        if (TextUtils.isEmpty(routeInfos)) {
            return null;
        }
        JSONObject json;
        try {
            json = JSON.parseObject(routeInfos);
        } catch (Exception e) {
            return null;
        }
        if (json == null) {
            return null;
        }
        ShareTokenInfo info = new ShareTokenInfo();
        info.title = json.getString("title");
        info.desc = json.getString("desc");
        info.iconUrl = json.getString("icon");
        info.useIconImage = json.getString("useIconImage");
        info.button1Text = json.getString("btn1");
        info.button1Action = json.getString("btn1A");
        info.button2Text = json.getString("btn2");
        info.button2Action = json.getString("btn2A");
        String cross = json.getString("showCross");
        info.showCross = cross == null ? "" : cross;
        info.templateUrl = json.getString("templateUrl");
        info.templateType = json.getString("templateType");
        info.jumpUrl = json.getString("jumpUrl");
        if (TextUtils.isEmpty(info.jumpUrl)) {
            // a picture token opens its positive button's action
            info.jumpUrl = info.button2Action;
        }
        info.action = json.getString("action");
        return info;
    }

    public static ShareTokenInfo fromRouteInfos(String routeInfos) {
        return parse(routeInfos);
    }
}
