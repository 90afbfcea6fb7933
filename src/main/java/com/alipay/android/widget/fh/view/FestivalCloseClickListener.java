/*
 * Handles the festival close button. It removes the festival view with removeSelf(true), the same
 * flag the empty-URL click path uses, and then reports a CLOSE behaviour for the same advert
 * model.
 */
package com.alipay.android.widget.fh.view;

import android.view.View;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.render.engine.listener.OnClickListenerWithLog;
import com.alipay.android.widget.fh.service.AdvertDataProcessor;

import java.util.Map;

class FestivalCloseClickListener extends OnClickListenerWithLog {
    final FortuneFestivalView festivalView;

    FestivalCloseClickListener(FortuneFestivalView festivalView, View targetView, String spm, Map pageParams) {
        super(targetView, spm, pageParams);
        this.festivalView = festivalView;
    }

    @Override
    public void onClickWithLog(View view) {
        festivalView.removeSelf(true);
        // Runs after removal, so it relies on festivalView.advertModel still being readable once
        // the view is gone.
        AdvertDataProcessor.getInstance().reportBehavior(festivalView.advertModel, AdvertisementService.Behavior.CLOSE);
    }
}
