/*
 * Decides whether an action posted from an embedded web view is intercepted. A supported redirect
 * answers first; otherwise the registered API manager's navigation check decides. Null or empty
 * params and a missing manager both return true, so only the manager can let an action through.
 */
package com.alipay.mobile.tinyappservice.embedview;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebula.tinypermission.H5ApiManager;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.tinyappcommon.embedview.H5WebViewMessagePlugin;
import com.alipay.mobile.tinyappservice.tinypermission.H5ApiManagerImpl;

public class H5WalletWebViewMessagePlugin extends H5WebViewMessagePlugin {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean shouldInterceptPostWebViewAction(String event, String params) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{event, params}, this, changeQuickRedirect, false, "shouldInterceptPostWebViewAction(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The parent's return value is not used; the checks below replace it.
        super.shouldInterceptPostWebViewAction(event, params);
        if (TextUtils.isEmpty(params)) {
            return true;
        }
        H5ApiManager h5ApiManager = (H5ApiManager) H5Utils.getProvider(H5ApiManager.class.getName());
        if (h5ApiManager != null) {
            // The provider registered under H5ApiManager's name must be an H5ApiManagerImpl, or
            // this cast throws ClassCastException.
            return ((H5ApiManagerImpl) h5ApiManager).shouldInterceptWebViewNaviJsApi(event, params);
        }
        // With no manager to consult, the action is logged and intercepted.
        H5Log.d("H5WebViewMessagePlugin", "shouldInterceptPostWebViewAction...service-is-null");
        return true;
    }
}
