package com.alipay.mobile.homefeeds.listholder;

import android.content.DialogInterface;

import com.alipay.mobile.homefeeds.helper.CardMenuRouter;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.model.MenuModel;

/** "Hide" in the reject dialog: the reject item is carried out (operation 8) like any other. */
final class RejectYesListener implements DialogInterface.OnClickListener {
    private final HomeListController controller;
    private final BaseCard card;
    private final MenuModel model;

    RejectYesListener(HomeListController controller, BaseCard card, MenuModel model) {
        this.controller = controller;
        this.card = card;
        this.model = model;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        controller.onLastCardDeleted();
        CardMenuRouter.OperationParams params = new CardMenuRouter.OperationParams();
        params.card = card;
        params.model = model;
        controller.handleManualOperation(8, params);
    }
}
