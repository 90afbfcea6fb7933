package com.alipay.mobile.payee.util;

import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.LBSLocationManagerService;
import com.alipay.mobile.framework.service.OnLBSLocationListener;

/** One location fix for the payee's pay form, from the client's location service. */
public final class LocationManager {

    private LocationManager() {
    }

    public static void requestNow(OnLBSLocationListener listener) {
        LBSLocationManagerService service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(LBSLocationManagerService.class.getName());
        if (service == null) {
            listener.onLocationFailed(-1);
            return;
        }
        LBSLocationRequest request = new LBSLocationRequest();
        request.setBizType("personal_payee");
        request.setOnceLocation(true);
        service.locationWithRequest(request, listener);
    }
}
