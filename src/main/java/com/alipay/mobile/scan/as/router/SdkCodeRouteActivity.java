/*
 * Runs a route result prepared earlier by ScanSdkExportService, then closes itself. onCreate looks
 * the service up, reads the intent's postcode and the service's stored route pair through
 * initParam, and routes only when all three postcodes agree. On every path past the proxy check,
 * destroyRoute clears the service's route info and finishes the activity.
 */
package com.alipay.mobile.scan.as.router;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.scancode.sdk.ScanSdkExportService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.scan.service.SdkCodeRouter;
import com.alipay.phone.scancode.support.ServicePool;

/**
 * 扫码路由页面(对内，供Service进入)
 */
public class SdkCodeRouteActivity extends BaseActivity {
    public static ChangeQuickRedirect patchRedirect;
    private ScanSdkExportService exportService;
    /**
     * Postcode from the intent, or -1 when it is missing or not a valid long.
     */
    private long postcode;
    private ScanSdkExportService.RouteResPair routeResPair;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);

        this.exportService =(ScanSdkExportService) ServicePool.getInstance().findService(ScanSdkExportService.class.getName());
        if (this.exportService == null) {
            Logger.d(SdkCodeRouteActivity.class.getSimpleName(), "scanSdkExportService is null");
            // Exits early, so initParam, which uses exportService, only runs when the service
            // exists.
            destroyRoute();
            return;
        }
        initParam();
        long servicePostcode = exportService.getPostcode();
        if (routeResPair != null && routeResPair.routeRes != null) {
            // All three must be equal. For example, service 7, intent "7" and pair 7 route, while
            // an intent value of "abc" parses to -1 and only logs the mismatch.
            if (servicePostcode == postcode && servicePostcode == routeResPair.postcode) {
                SdkCodeRouter.routeRouteRes(routeResPair.routeRes);
            } else {
                Logger.d(SdkCodeRouteActivity.class.getSimpleName(), "servicePostcode is " + servicePostcode
                        + ", postcode is " + postcode + ", routeResPair.postcode is " + routeResPair.postcode);
            }
        } else {
            // Also reached when the intent had no extras, because routeResPair is then never read.
            Logger.d(SdkCodeRouteActivity.class.getSimpleName(), "routeResPair is " + routeResPair);
        }
        // Clearing here means a stored route result is handled at most once, whether it was routed
        // or rejected.
        destroyRoute();

    }

    private void destroyRoute() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "destroy()", new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // The null check covers the early-exit path from onCreate.
        if (this.exportService != null) {
            this.exportService.clearRouteInfo();
        }
        finish();
    }

    private void initParam() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "initParam()", new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String postcode ;
                // Read as a string and parsed here; an empty value or a parse failure both map to
                // -1.
                postcode = extras.getString("postcode");
                if (TextUtils.isEmpty(postcode)) {
                    this.postcode = -1;
                } else{
                    try {
                        this.postcode = Long.parseLong(postcode);
                    } catch (Exception e) {
                        Logger.e(SdkCodeRouteActivity.class.getSimpleName(), "Exception while initParam:" + e.getMessage());
                        this.postcode = -1;
                    }
                }
                // The pair is fetched only when extras exist; exportService is non-null here
                // because onCreate returned earlier otherwise.
                this.routeResPair = this.exportService.getRouteResPair();
            }
        }
    }
}
