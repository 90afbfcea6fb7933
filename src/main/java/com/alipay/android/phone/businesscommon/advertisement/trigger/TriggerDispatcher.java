package com.alipay.android.phone.businesscommon.advertisement.trigger;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.businesscommon.advertisement.impl.AdvertisementServiceImpl;
import com.alipay.android.phone.businesscommon.advertisement.util.LogUtil2;
import com.alipay.mobile.h5container.api.H5Page;

/**
 * Shows the ad spaces whose trigger is the URL of an H5 page, on that page.
 */
public final class TriggerDispatcher {

    private TriggerDispatcher() {
    }

    public static void dispatch(H5Page h5Page, String url) {
        if (h5Page == null || h5Page.getContext() == null) {
            return;
        }
        Activity activity = h5Page.getContext().getActivity();
        View rootView = h5Page.getRootView();
        AdvertisementServiceImpl service = AdvertisementServiceImpl.getInstance();
        if (activity == null || !(rootView instanceof ViewGroup) || service == null) {
            LogUtil2.logWarning("TriggerDispatcher: no activity, root view or service for " + url);
            return;
        }
        service.checkAndShowAdInH5(activity, (ViewGroup) rootView, url, null, h5Page);
    }
}
