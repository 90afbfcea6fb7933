/*
 * Opens a URL either as an H5 page through H5Service or as a scheme through SchemeService, and
 * openUrl chooses between them by prefix. Each entry point ignores a null or empty URL. openH5
 * does nothing when H5Service is missing, while openScheme stops if the URL cannot be parsed.
 */
package com.alipay.android.phone.arenvelope.widget;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;

public class SchemaUtils {
    private static final String TAG = "SchemaUtils";

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 展示H5
     */
    public static final void openH5(String url) {
        if (PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, "openH5(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported){
            return;
        }

        if (!TextUtils.isEmpty(url)) {
            H5Service h5Service = ServiceFactory.getSystemService(H5Service.class);
            H5Bundle h5Bundle = new H5Bundle();
            Bundle bundle = new Bundle();
            // The URL is passed to the page under the key "u", and the page is started in the top
            // running micro-application.
            bundle.putString("u", url);
            h5Bundle.setParams(bundle);
            if (h5Service != null)
                h5Service.startPage(AlipayApplication.getInstance().getMicroApplicationContext().findTopRunningApp(), h5Bundle);
        }
    }

    /**
     * 跳转Scheme
     */
    public static void openScheme(String url) {
        if (PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, "openScheme(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported){
            return;
        }

        if (!TextUtils.isEmpty(url)) {
            SchemeService schemeService = (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
            Uri uri = null;
            // A parse exception or a null Uri is logged and ends the call, so process only
            // receives a parsed Uri.
            try {
                uri = Uri.parse(url);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error(TAG, "parse url exception.", e);
                return;
            }
            if (uri == null) {
                LoggerFactory.getTraceLogger().error(TAG, "load url intercepted for failed to parse url.");
            } else {
                schemeService.process(uri);
            }
        }
    }

    /**
     * 根据url判断跳转H5还是Scheme
     */
    public static void openUrl(String url) {
        if (PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, "openUrl(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported){
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http")) {
                openH5(url);
            } else {
                openScheme(url);
            }
        }
    }

}
