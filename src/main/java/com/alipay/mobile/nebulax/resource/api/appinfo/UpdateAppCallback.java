package com.alipay.mobile.nebulax.resource.api.appinfo;

import java.util.List;

/** Told how an update of apps' info ended: the apps' new info, or the failure. */
public interface UpdateAppCallback {

    void onSuccess(List<AppInfo> appInfoList);

    void onError(AppReqException e);
}
