/*
 * Handles the reply to the first-guide activity query. It either hides the guide or fills a
 * CardGuideModel from the first received-card guide entry and shows it in a dialog. An RPC error
 * or a missing level anywhere in the response hides the guide. An exception thrown while the guide
 * is built or shown is only logged.
 */
package com.alipay.android.phone.wallet.buscode;

import com.alipay.android.phone.wallet.buscode.network.SimpleRpcHelper;
import com.alipay.android.phone.wallet.buscode.dao.response.QueryActivityResponse;
import com.alipay.android.phone.wallet.buscode.model.CardGuideModel;
import com.alipay.mobile.common.logging.api.LoggerFactory;

final class ActivityQueryCallback implements SimpleRpcHelper.ResultCallback {
    final BusCodePresenter presenter;

    ActivityQueryCallback(BusCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onError(int code, String msg) {
        // The error code is not used, so every RPC failure is handled the same way.
        LoggerFactory.getTraceLogger().error("BusCodePresenter",
                "queryFirstGuideInfo, error, msg=" + msg);
        presenter.hideFirstGuide();
    }

    @Override
    public final void onSuccess(Object response) {
        QueryActivityResponse queryActivityResponse = (QueryActivityResponse) response;
        try {
            // Each level is checked in order, so the later get(0) never meets a null or empty
            // list. Only the first guide entry is ever used, and any others are ignored.
            if (queryActivityResponse.activityInfos == null
                    || queryActivityResponse.activityInfos.receiveCardSuccessGuide == null
                    || queryActivityResponse.activityInfos.receiveCardSuccessGuide.isEmpty()
                    || queryActivityResponse.activityInfos.receiveCardSuccessGuide.get(0) == null) {
                LoggerFactory.getTraceLogger().info("BusCodePresenter",
                        "queryFirstGuideInfo, empty.");
                presenter.hideFirstGuide();
                return;
            }
            QueryActivityResponse.ReceiveCardSuccessGuide receiveCardSuccessGuide = queryActivityResponse.activityInfos.receiveCardSuccessGuide.get(0);
            if (receiveCardSuccessGuide.serviceData == null) {
                LoggerFactory.getTraceLogger().info("BusCodePresenter",
                        "queryFirstGuideInfo, serviceData empty.");
                presenter.hideFirstGuide();
                return;
            }
            QueryActivityResponse.ServiceData serviceData = receiveCardSuccessGuide.serviceData;
            CardGuideModel model = new CardGuideModel();
            model.logoUrl = serviceData.displayLogo;
            model.title = serviceData.displayTitle;
            model.subTitle = serviceData.displaySubTitle;
            // The service tag becomes the left button's label and linkUrl becomes its target. No
            // right button is set here.
            model.leftBtnName = serviceData.serviceTag;
            model.leftBtnLink = serviceData.linkUrl;
            // The guide view is filled with the model first, and only then is the dialog opened.
            presenter.activity.showGuide(model);
            presenter.activity.showGuideDialog();
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("BusCodePresenter", t);
        }
    }
}
