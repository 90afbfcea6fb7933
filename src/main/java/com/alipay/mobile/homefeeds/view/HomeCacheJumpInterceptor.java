/*
 * Handles taps on the cached placeholder image. When the tapped info has a non-empty URL, it logs
 * a click with the info's spm type and routes to that URL. handleScheme returns true for every
 * input, including null or an empty URL, and onSchemJump does nothing.
 */
package com.alipay.mobile.homefeeds.view;

import android.text.TextUtils;

import com.alipay.mobile.framework.LoadingCache.LoadingViewInfo;
import com.alipay.mobile.homefeeds.helper.HomeFeedsExposureHelper;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcardwidget.cardrouter.BaseCardRouter;

final class HomeCacheJumpInterceptor implements CacheImageView.JumpInterceptor {

    final HomeCacheLoadingView view;

    HomeCacheJumpInterceptor(HomeCacheLoadingView view) {
        super();
        this.view = view;
    }

    @Override
    public void onSchemJump(LoadingViewInfo info) {

    }

    @Override
    public boolean handleScheme(LoadingViewInfo info) {
        if (info != null && !TextUtils.isEmpty(info.url)) {
            //点击位置监控
            HomeFeedsExposureHelper.logCachePlan("clicked", String.valueOf(info.spmType), "");
            // The router is called with a null first argument; only the URL is passed through.
            BaseCardRouter.jump(null,info.url);
            SocialLogger.info("_hf_pl_lcu", "点击位置信息：" + info.url+" type = "+info.spmType);

        }
        return true;
    }
}
