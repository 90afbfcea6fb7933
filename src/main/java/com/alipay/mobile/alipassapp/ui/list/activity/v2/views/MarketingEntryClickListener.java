/*
 * Handles a click on a marketing entry: it opens the url given at construction, through the scheme
 * service for alipays urls and as an H5 page otherwise, then reports a fixed spm click.
 */
package com.alipay.mobile.alipassapp.ui.list.activity.v2.views;

import android.net.Uri;
import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;
import com.alipay.mobile.alipassapp.biz.helper.AlipassServiceProvider;
import com.alipay.mobile.framework.service.common.SchemeService;

public final class MarketingEntryClickListener implements View.OnClickListener {
    final MarketingEntryView entryView;
    final String jumpUrl;

    public MarketingEntryClickListener(MarketingEntryView view, String jumpUrl) {
        this.entryView = view;
        this.jumpUrl = jumpUrl;
    }

    @Override
    public final void onClick(View v) {
        if (!CommonUtils.isFastClick()){
            String url = jumpUrl;
            // jumpUrl must be non-null here; MarketingEntryView builds this listener only for a
            // non-empty url. Without a SchemeService an alipays url opens nothing, but the click
            // is still reported.
            if (url.startsWith("alipays")) {
                SchemeService schemeService = AlipassServiceProvider.getSchemeService();
                if (schemeService != null) {
                    schemeService.process(Uri.parse(url));
                }
            } else {
                AlipassHelper.openH5Page(url, false);
            }
            SpmMonitorWrap.behaviorClick(v.getContext(), "a144.b1358.c11141.d20525");
        }
    }
}
