/*
 * Opens a web URL in the H5 container under the top running micro-application, using the H5Service
 * looked up once when the dispatcher is constructed.
 */
package com.lorrezo.android.abintellegince.dispatch.impl;

import android.os.Bundle;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;
import com.lorrezo.android.abintellegince.model.PageDispathContext;

public class OnlineH5PageDispatcher extends AbstractDispatcherProcessor {

    /**
     * Resolved once in the constructor; the factory keeps one shared instance, so every ONLINE_H5
     * dispatch uses this same service reference.
     */
    private H5Service mH5Service;

    public OnlineH5PageDispatcher() {
        mH5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
            .findServiceByInterface(H5Service.class.getName());
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    protected int doProcess(PageDispathContext pageDispathContext) {
        MicroApplication app = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findTopRunningApp();
        // Without a running app there is no owner for the page, so 404 is returned before any
        // bundle is built.
        if (app == null) {
            return 404;
        }
        H5Bundle bundle = new H5Bundle();
        Bundle params = pageDispathContext.params;
        if (params == null) {
            params = new Bundle();
        }
        // Writes the full URL into the context's own params Bundle when one exists, so the
        // caller's Bundle gains a url key; a new Bundle is used only when params was null.
        params.putString("url", pageDispathContext.url.toString());
        bundle.setParams(params);
        mH5Service.startPage(app, bundle);
        // 200 is returned once startPage has been called; its outcome is not checked.
        return 200;
    }

    @Override
    public String toString() {
        return "OnlineH5PageDispatcher";
    }

}
