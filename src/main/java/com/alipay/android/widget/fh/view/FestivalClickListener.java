/*
 * Handles a click on the festival advert. It reports a CLICK behaviour, removes the festival view,
 * then hands the advert's actionUrl to FollowActionHelper. The path depends only on whether
 * actionUrl is empty: a non-empty URL makes the container report a pause before removal and passes
 * false to removeSelf, and an empty one passes true.
 */
package com.alipay.android.widget.fh.view;

import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.render.engine.listener.OnClickListenerWithLog;
import com.alipay.android.render.engine.utils.FollowActionHelper;
import com.alipay.android.widget.fh.service.AdvertDataProcessor;

import java.util.Map;

class FestivalClickListener extends OnClickListenerWithLog {
    final FortuneFestivalView festivalView;

    FestivalClickListener(FortuneFestivalView festivalView, View targetView, String spm, Map pageParams) {
        super(targetView, spm, pageParams);
        this.festivalView = festivalView;
    }

    @Override
    public void onClickWithLog(View view) {
        // The report comes first, so it is sent even if a later step throws.
        AdvertDataProcessor.getInstance().reportBehavior(festivalView.advertModel, AdvertisementService.Behavior.CLICK);

        if (TextUtils.isEmpty(festivalView.advertModel.actionUrl)) {
            festivalView.removeSelf(true);
        } else {
            // The pause report runs before removeSelf, while the view is still attached to its
            // container.
            festivalView.mContainer.reportOnPause("IntroView:preRemoveSelf:reportOnPause");
            festivalView.removeSelf(false);
        }

        // Runs on both branches, so an empty actionUrl is still handed to startAction.
        FollowActionHelper.startAction(festivalView.getContext(), festivalView.advertModel.actionUrl);
    }
}
