/*
 * Click handler for the popup's help button, which opens the help link stored on the popup. A link
 * starting with "http" opens as a web page on top of the currently running app; any other link is
 * parsed as a URI and handed to the scheme service. A null link, a missing service or no running
 * app makes the click do nothing.
 */
package com.alipay.wealth.common.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;

class HelpClickListener implements View.OnClickListener {
    final PopupFloatView_ owner;

    HelpClickListener(PopupFloatView_ owner) {
        this.owner = owner;
    }

    public void onClick(View arg0) {
        PopupFloatView popupView = this.owner;
        if (popupView.helpUrl != null) {
            Uri appUri;
            // The prefix test is case-sensitive, so "https" links match here while "HTTP" links go
            // to the scheme branch.
            if (popupView.helpUrl.startsWith("http")) {
                Bundle bundle = new Bundle();
                // Page parameters: "u" carries the link, and "st" and "sb" are passed as YES and
                // NO.
                bundle.putString("u", popupView.helpUrl);
                bundle.putString("st", "YES");
                bundle.putString("sb", "NO");
                H5Bundle h5Bundle = new H5Bundle();
                h5Bundle.setParams(bundle);
                H5Service h5Service = (H5Service) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(H5Service.class.getName());
                if (h5Service != null) {
                    // The page is started from the topmost running app; if none is found, the
                    // click is dropped.
                    MicroApplication currentApp = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findTopRunningApp();
                    if (currentApp != null) {
                        h5Service.startPage(currentApp, h5Bundle);
                    }
                }
            } else {
                SchemeService schemeService = (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
                if (schemeService != null) {
                    appUri = Uri.parse(popupView.helpUrl);
                    schemeService.process(appUri);
                }
            }
        }
    }
}
