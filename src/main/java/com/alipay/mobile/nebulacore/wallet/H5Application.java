package com.alipay.mobile.nebulacore.wallet;

import android.os.Bundle;

import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

/**
 * The app that opens a web page (its "url" start parameter) in the container's screen: the H5
 * app id callers start pages by, and the fallback of tiny apps. Each start or restart opens the
 * page of its parameters.
 */
public class H5Application extends ActivityApplication {

    private static final String TAG = "H5Application";

    private Bundle params;

    @Override
    public String getEntryClassName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle params) {
        this.params = params == null ? new Bundle() : params;
    }

    @Override
    protected void onStart() {
        openPage(params);
    }

    @Override
    protected void onRestart(Bundle params) {
        if (params != null) {
            this.params = params;
            openPage(params);
        }
    }

    @Override
    protected void onStop() {
    }

    @Override
    protected void onDestroy(Bundle params) {
    }

    private void openPage(Bundle start) {
        H5Service h5Service = H5Utils.findServiceByInterface(H5Service.class.getName());
        if (h5Service == null) {
            H5Log.e(TAG, "no H5Service");
            return;
        }
        Bundle pageParams = new Bundle(start);
        if (!pageParams.containsKey("appId") && getAppId() != null) {
            pageParams.putString("appId", getAppId());
        }
        H5Bundle bundle = new H5Bundle();
        bundle.setParams(pageParams);
        if (!h5Service.startPage(this, bundle)) {
            H5Log.e(TAG, "nothing to open for " + getAppId());
        }
    }
}
