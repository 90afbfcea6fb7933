package com.alipay.mobile.homefeeds.listholder;

import android.content.DialogInterface;

import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.model.MenuModel;
import com.alipay.mobile.socialcardwidget.utils.SocialLogUtil;

/** "Think again" in the reject dialog: the card stays; only the choice is logged. */
final class RejectThinkAgainListener implements DialogInterface.OnClickListener {
    private final HomeListController controller;
    private final BaseCard card;
    private final MenuModel model;

    RejectThinkAgainListener(HomeListController controller, BaseCard card, MenuModel model) {
        this.controller = controller;
        this.card = card;
        this.model = model;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SocialLogUtil.eventLog("MAINVIEW_CARD_ACTIVE_135", "reject_cancel", "UC-MVC-2", card, null);
    }
}
