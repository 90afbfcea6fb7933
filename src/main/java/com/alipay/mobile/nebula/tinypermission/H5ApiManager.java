package com.alipay.mobile.nebula.tinypermission;

import com.alipay.mobile.framework.loading.LoadingView;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.appcenter.apphandler.H5StartAppInfo;

/**
 * The provider of tiny apps' API permissions: which JS APIs and configured features an app may
 * use, and the start parameter that names the tiny app of an embedded web view.
 */
public interface H5ApiManager {

    /** The name of the start parameter that holds the app id of a tiny app's web-view page. */
    String getWebViewTag();

    /** Whether the app may use the given API under the given permission config. */
    boolean hasPermission(String appId, String api, String configKey, H5Page h5Page);

    boolean isWebWorkerSupported();

    boolean isSetAppxMinVersionValid(String appId);

    /** The loading view a tiny app of this kind shows while it starts, or null for the default one. */
    LoadingView getLoadingViewFromTiny(H5StartAppInfo startAppInfo);
}
