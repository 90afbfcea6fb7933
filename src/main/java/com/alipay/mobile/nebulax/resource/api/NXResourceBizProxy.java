/*
 * Declares a Proxiable for host-side business hooks: opening a URL, supplying Android Resources
 * per app, showing an offline package, entry info lookup and two sets of app ids.
 */
package com.alipay.mobile.nebulax.resource.api;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alipay.mobile.nebulax.app.model.EntryInfo;
import com.alipay.mobile.nebulax.common.Proxiable;

import java.util.Set;

public interface NXResourceBizProxy extends Proxiable {

    void goToUrl(String url);

    /**
     * appId may be null, so implementations must supply Resources without an app id.
     */
    Resources getResources(@Nullable String appId);

    /**
     * 获取大屏设置页url
     */
    @Nullable
    String getSettingUrl();

    void showOfflinePackage(String appId, Bundle params);

    @Nullable
    EntryInfo getEntryInfo(String appId);

    Set<String> getCommonRequestAppIds();

    Set<String> getCommonResourceAppIds();
}
