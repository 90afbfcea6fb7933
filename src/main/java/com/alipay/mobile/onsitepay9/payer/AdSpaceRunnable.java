/*
 * Runs on the UI thread with the space list from AdSpaceCallback and dispatches each SpaceInfo by
 * its spaceCode to the matching part of PaySuccessActivity. For the two advertisement views, a
 * show-notify listener is attached and then the ad is shown. The function ads, the corner mark and
 * the title bar entry are handed to activity methods. Codes matching none of the five branches are
 * skipped without any log.
 */
package com.alipay.mobile.onsitepay9.payer;

import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;

import java.util.List;

final class AdSpaceRunnable implements Runnable {
    final AdSpaceCallback callback;
    final List spaceInfos;

    AdSpaceRunnable(AdSpaceCallback callback, List spaceInfos) {
        this.callback = callback;
        this.spaceInfos = spaceInfos;
    }

    @Override
    public final void run() {
        // A null or empty list ends the run after a warning, so no view is changed.
        if (this.spaceInfos == null || this.spaceInfos.isEmpty()) {
            LoggerFactory.getTraceLogger().warn(PaySuccessActivity.TAG, "advertisementService.batchGetSpaceInfoByCode empty data");
            return;
        }
        for (SpaceInfo info : (List<SpaceInfo>) this.spaceInfos) {
            LoggerFactory.getTraceLogger().debug(PaySuccessActivity.TAG, "SpaceInfo=" + info);
            // A null entry is logged and skipped, and the loop goes on with the remaining entries.
            if (info == null) {
                LoggerFactory.getTraceLogger().debug(PaySuccessActivity.TAG, "SpaceInfo is null");
            } else {
                String code = info.spaceCode;
                if (StringUtils.equals("offbusiness_pay_native", code)) {
                    LoggerFactory.getTraceLogger().debug(PaySuccessActivity.TAG, "bottom ad request success");
                    // The listener is attached before showAd is called; it is BottomAdShowNotify,
                    // not this branch, that makes the bottom view and its container visible.
                    this.callback.activity.bottomAdView.setOnShowNotify(new BottomAdShowNotify(this));
                    this.callback.activity.bottomAdView.showAd(this.callback.activity, info);
                } else if (StringUtils.equals("offbusiness_pay_recommend", code)) {
                    LoggerFactory.getTraceLogger().debug(PaySuccessActivity.TAG, "pub ad request success");
                    // As with the bottom view, PubAdShowNotify rather than this branch reveals the
                    // container once the view reports it is showing.
                    this.callback.activity.pubAdView.setOnShowNotify(new PubAdShowNotify(this));
                    this.callback.activity.pubAdView.showAd(this.callback.activity, info);
                } else if ("offbusiness_pay_cms".equals(code)) {
                    LoggerFactory.getTraceLogger().debug(PaySuccessActivity.TAG, "multi function ad request success");
                    this.callback.activity.showFunctionAds(info);
                } else if ("EVALUATE_CMS".equals(code)) {
                    LoggerFactory.getTraceLogger().debug(PaySuccessActivity.TAG, "share corner text request success");
                    this.callback.activity.showCornerMark(info);
                } else if ("PAYRESULT_ENTRY".equals(code)) {
                    this.callback.activity.showTitleBarEntry(info);
                }
            }
        }
    }
}
