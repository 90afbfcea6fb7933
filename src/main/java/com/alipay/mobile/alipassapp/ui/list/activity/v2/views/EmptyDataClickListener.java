/*
 * Handles a tap on an empty-list tip: it opens the tip's jump url and then tags the tapped view
 * with a tracking spm and reports the click. The spm template depends on the card type given at
 * construction, and the position fills in its last segment.
 */
package com.alipay.mobile.alipassapp.ui.list.activity.v2.views;

import android.net.Uri;
import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.CommonTipInfo;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;
import com.alipay.mobile.alipassapp.biz.helper.AlipassServiceProvider;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.ListSpmTracker;
import com.alipay.mobile.framework.service.common.SchemeService;

/**
 * Opens the tip's jump url and records the click
 */
public final class EmptyDataClickListener implements View.OnClickListener {

    final OffersListEmptyDataView emptyDataView;

    final CommonTipInfo tipInfo;

    final int position;

    final String cardType;

    public EmptyDataClickListener(OffersListEmptyDataView emptyDataView, CommonTipInfo tipInfo, int position, String cardType) {
        this.emptyDataView = emptyDataView;
        this.tipInfo = tipInfo;
        this.position = position;
        this.cardType = cardType;
    }

    @Override
    public final void onClick(View v) {

        // Rapid repeated taps are dropped, so neither the navigation nor the click report runs
        // twice.
        if (!CommonUtils.isFastClick()) {

            String jumpUrl = tipInfo.jumpUrl;

            // Urls with the "alipays" scheme go to the scheme service, and nothing opens if that
            // service is unavailable. Any other url opens as an H5 page.
            if (jumpUrl.startsWith("alipays")) {
                SchemeService schemeService = AlipassServiceProvider.getSchemeService();
                if (schemeService != null) {
                    schemeService.process(Uri.parse(jumpUrl));
                }
            } else {
                AlipassHelper.openH5Page(jumpUrl, false);
            }
            // Only "card" and "ticket" are matched, case-insensitively. Any other value, null
            // included, keeps this first template.
            String template = "a144.b1451.c4921.%d";
            if ("card".equalsIgnoreCase(cardType)) {
                template = "a144.b1450.c4920.%d";
            } else if ("ticket".equalsIgnoreCase(cardType)) {
                template = "a144.b1452.c13150.%d";
            }
            // The position is passed 1-based, so position 0 fills the %d in the template with 1.
            String spm = ListSpmTracker.formatSpm(template, position + 1);
            SpmMonitorWrap.setViewSpmTag(spm, v);
            SpmMonitorWrap.behaviorClick(v.getContext(), spm);
        }

    }

}
