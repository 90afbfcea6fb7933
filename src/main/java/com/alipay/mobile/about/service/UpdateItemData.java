/*
 * Decides whether an update entry applies: scope "all" (any case) always matches, otherwise a
 * non-empty targetView found inside view, or a non-empty targetAppId found inside appId.
 */
package com.alipay.mobile.about.service;

import android.text.TextUtils;

public class UpdateItemData
{
    public String appId;
    public String scope;
    public String view;

    public boolean isInUpdateItemData(String targetAppId, String targetView)
    {
        if ("all".equalsIgnoreCase(this.scope))
            return true;
        return ((!TextUtils.isEmpty(targetView)) && (!TextUtils.isEmpty(this.view)) && (this.view.contains(targetView))) || ((!TextUtils.isEmpty(targetAppId)) && (!TextUtils.isEmpty(this.appId)) && (this.appId.contains(targetAppId)));
    }
}
