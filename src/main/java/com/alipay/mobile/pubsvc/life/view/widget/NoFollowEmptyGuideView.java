/*
 * Embeds an H5 page as the empty-state guide. Construction parses parameters from a fixed scheme
 * URI through the scheme service, copies them as strings into an H5 bundle, and asks the H5
 * service to build the page asynchronously. When the page is ready, its content view fills this
 * layout and its bridge is kept. onResume forwards a resume event to the page, but only once that
 * bridge exists.
 */
package com.alipay.mobile.pubsvc.life.view.widget;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageReadyListener;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.LifeLogUtil;

import java.util.Set;

public class NoFollowEmptyGuideView extends LinearLayout {

    /**
     * This stays null until the asynchronous page callback runs; onResume checks it, so resume
     * calls made before then are dropped.
     */
    private H5Bridge bridge;

    public NoFollowEmptyGuideView(Context context) {
        super(context);
        initView(context);
    }

    public NoFollowEmptyGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NoFollowEmptyGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LogCatUtil.info("PP_NoFollowEmptyGuideView", "initView: start");
        final H5Service h5Service = MicroServiceUtil.getExtServiceByInterface(H5Service.class);

        Bundle params = new Bundle();
        SchemeService schemeService = MicroServiceUtil.getServiceByInterface(SchemeService.class);
        Bundle bundle = schemeService.getParams(Uri.parse("alipays://platformapi/startapp?appId=20000909&url=%2Fwww%2Fnofollow.html&nbupdate=syncforce&nbversion=2.0.1809271329.13"));
        if (bundle != null) {
            Set<String> keySet = bundle.keySet();
            // Every value is stored as its toString form, and a null value becomes an empty
            // string, so the H5 bundle holds only strings.
            for (String key : keySet) {
                Object value = bundle.get(key);
                String objValue = "";
                if (value != null) {
                    objValue = value.toString();
                }
                params.putString(key, objValue);
            }
        } else {
            LogCatUtil.warn("PP_NoFollowEmptyGuideView", "initView: getParams failed.");
        }

        H5Bundle h5bundle = new H5Bundle();
        h5bundle.setParams(params);

        // The context must be an Activity, because it is cast for page creation.
        h5Service.createPageAsync((Activity) context, h5bundle, new H5PageReadyListener() {
                    @Override
                    public void getH5Page(final H5Page page) {
                        LogCatUtil.info("PP_NoFollowEmptyGuideView", "initView: getH5Page");
                        final View view = page.getContentView();
                        bridge = page.getBridge();
                        NoFollowEmptyGuideView.this.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    }
                });
        // The exposure is reported at construction, before the page has loaded.
        LifeLogUtil.reportSourceIdExposure(this, "pp_chat_list");
    }

    public final void onResume() {
        if (bridge != null) {
            LogCatUtil.debug("PP_NoFollowEmptyGuideView", "onResume.");
            bridge.sendToWeb("resume", null, null);
        }
    }
}
