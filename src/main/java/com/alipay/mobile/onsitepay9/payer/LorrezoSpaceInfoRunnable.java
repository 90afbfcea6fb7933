/*
 * Runs on the UI thread and sends each returned ad space to its renderer according to spaceCode.
 * The first two codes drive advertisement views directly and attach a show notifier that reveals
 * the containers once the ad shows. The next four codes call render methods on the activity.
 * Notifiers keep a reference to this runnable so they can reach the activity through outer.outer.
 */
package com.alipay.mobile.onsitepay9.payer;

import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;

import java.util.List;

final class LorrezoSpaceInfoRunnable implements Runnable {
    final LorrezoSpaceInfoCallback outer;
    /**
     * Raw list whose elements are cast to SpaceInfo in run; an element of any other type throws
     * ClassCastException.
     */
    final List list;

    LorrezoSpaceInfoRunnable(LorrezoSpaceInfoCallback outer, List list) {
        this.outer = outer;
        this.list = list;
    }

    @Override
    public void run() {
        // A null or empty list only logs a warning and changes no views.
        if ((list == null) || (list.isEmpty())) {
            LoggerFactory
                .getTraceLogger()
                .warn(
                    LorrezoPaySuccessActivity.TAG,
                    "advertisementService.batchGetSpaceInfoByCode empty data");
            return;
        }
        for (Object item : list) {
            SpaceInfo info = (SpaceInfo) item;
            LoggerFactory.getTraceLogger().debug(
                LorrezoPaySuccessActivity.TAG, "SpaceInfo=" + info);
            // A null entry is skipped so later entries still render; the line above has already
            // logged it as "SpaceInfo=null".
            if (info == null) {
                LoggerFactory.getTraceLogger().debug(
                        LorrezoPaySuccessActivity.TAG, "SpaceInfo is null");
                continue;
            } else {
                String spaceCode = info.spaceCode;
                // The later branches call equals on the literal, so a null spaceCode matches none
                // of them.
                if (StringUtils.equals(
                    "offbusiness_pay_native", spaceCode)) {
                    LoggerFactory
                        .getTraceLogger()
                        .debug(
                            LorrezoPaySuccessActivity.TAG,
                            "bottom ad request success");
                    // The notifier is set before showAd, so it is already in place when the view
                    // reports whether the ad showed.
                    outer.activity.bottomAdView
                        .setOnShowNotify(new LorrezoBottomAdShowNotify(
                            this,
                            info));
                    outer.activity.bottomAdView.showAd(
                        outer.activity, info);
                } else if (StringUtils.equals(
                    "offbusiness_pay_recommend", spaceCode)) {
                    LoggerFactory.getTraceLogger().debug(
                            LorrezoPaySuccessActivity.TAG,
                            "pub ad request success");
                    outer.activity.pubAdView
                        .setOnShowNotify(new LorrezoPubAdShowNotify(
                            this));
                    outer.activity.pubAdView.showAd(
                        outer.activity, info);
                } else if ("offbusiness_pay_cms".equals(spaceCode)) {
                    LoggerFactory
                        .getTraceLogger()
                        .debug(
                            LorrezoPaySuccessActivity.TAG,
                            "multi function ad request success");
                    outer.activity.renderFunctionAds(info);
                } else if ("LORREZO_PAYSUCCESS_COMMENT"
                        .equals(spaceCode)) {
                    LoggerFactory
                        .getTraceLogger()
                        .debug(
                            LorrezoPaySuccessActivity.TAG,
                            "lorrezo rating text request success");
                    outer.activity.renderCommentMarketing(info);
                } else if ("PAYRESULT_ENTRY".equals(spaceCode)) {
                    outer.activity.renderTopLeftEntry(info);
                } else if ("LORREZO_PAYSUCCESS_TOPLEFT_TEXT"
                        .equals(spaceCode)) {
                    // A code that matches none of the six branches is ignored without any log.
                    outer.activity.renderTopLeftText(info);
                }
            }
        }
    }
}
