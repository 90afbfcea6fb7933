package com.alipay.mobile.pubsvc.life.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageReadyListener;
import com.alipay.mobile.h5container.service.H5Service;

/**
 * The "service" page of the follow feeds pager: the H5 page at the service url the page was
 * given, its start params read from the url as the no-follow guide reads its own. The context
 * must be an Activity.
 */
public class FollowServiceView extends FrameLayout {

    public FollowServiceView(Context context, String url) {
        super(context);
        Bundle params = new Bundle();
        SchemeService schemeService = MicroServiceUtil.getServiceByInterface(SchemeService.class);
        Bundle bundle = url == null ? null : schemeService.getParams(Uri.parse(url));
        if (bundle == null) {
            LogCatUtil.warn("PP_FollowServiceView", "getParams failed: " + url);
            return;
        }
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            params.putString(key, value == null ? "" : value.toString());
        }
        H5Bundle h5bundle = new H5Bundle();
        h5bundle.setParams(params);
        H5Service h5Service = MicroServiceUtil.getExtServiceByInterface(H5Service.class);
        h5Service.createPageAsync((Activity) context, h5bundle, new H5PageReadyListener() {
            @Override
            public void getH5Page(H5Page page) {
                View view = page.getContentView();
                addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        });
    }
}
