package com.ali.user.mobile.h5;

import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Listener;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Param;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.service.H5Service;

/** Opens the login pages' web pages in the H5 container, with a plugin that joins the page. */
public final class H5Wrapper {

    private static final String TAG = "H5Wrapper";

    private H5Wrapper() {
    }

    public static boolean startPage(String url) {
        return startPage(url, null);
    }

    /** Opens the page of the params' "url". */
    public static boolean startPage(Bundle params) {
        return startPage(params == null ? null : params.getString(H5Param.URL), null);
    }

    /** @return false when the H5 container is not there or does not open the page */
    public static boolean startPage(String url, final AUH5Plugin plugin) {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        H5Service h5Service = context.findServiceByInterface(H5Service.class.getName());
        if (h5Service == null) {
            LoggerFactory.getTraceLogger().warn(TAG, "no H5Service, can't open " + url);
            return false;
        }
        Bundle params = new Bundle();
        params.putString(H5Param.URL, url);
        H5Bundle bundle = new H5Bundle();
        bundle.setParams(params);
        if (plugin != null) {
            bundle.addListener(new H5Listener() {
                @Override
                public void onPageCreated(H5Page page) {
                    plugin.setPage(page);
                    page.getPluginManager().register(plugin);
                }

                @Override
                public void onPageDestroyed(H5Page page) {
                }

                @Override
                public void onSessionCreated(H5Session session) {
                }

                @Override
                public void onSessionDestroyed(H5Session session) {
                }
            });
        }
        return h5Service.startPage(context.findTopRunningApp(), bundle);
    }
}
