package com.alipay.android.phone.buscode.h5;

import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Param;
import com.alipay.mobile.h5container.service.H5Service;

/** Opens a URL in the H5 container, with a plugin that joins the page once it is created. */
public final class H5Wrapper {

    private static final String TAG = "H5Wrapper";

    private H5Wrapper() {
    }

    /** @return false when the H5 container is not there or does not open the page */
    public static boolean startPage(String url, AUH5Plugin plugin) {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        H5Service h5Service = (H5Service) context.findServiceByInterface(H5Service.class.getName());
        if (h5Service == null) {
            LoggerFactory.getTraceLogger().warn(TAG, "no H5Service, can't open " + url);
            return false;
        }
        Bundle params = new Bundle();
        params.putString(H5Param.URL, url);
        H5Bundle bundle = new H5Bundle();
        bundle.setParams(params);
        if (plugin != null) {
            bundle.addListener(new AUH5Listener(plugin));
        }
        return h5Service.startPage(context.findTopRunningApp(), bundle);
    }
}
