package com.alipay.mobile.cardbiz.lifecard;

import android.text.TextUtils;

import com.alipay.mobile.socialcardwidget.cardrouter.BaseCardRouter;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.menurouter.model.MenuModel;

/**
 * The menu router of the life cards (the life home's and the account's message lists). A card's
 * menu tells it when the menu opens (onCardMenuClick, where the pages log the card's click); a
 * chosen item with an action goes there through the card router, unless a page handles its items
 * itself.
 */
public abstract class LifeCardMenuRouter implements BaseMenuRouter {

    /** The card's menu was opened. */
    public void onCardMenuClick(BaseCard card) {
    }

    @Override
    public void operationDispatcher(MenuModel menuModel, BaseCard baseCard) {
        if (menuModel != null && !TextUtils.isEmpty(menuModel.action)) {
            BaseCardRouter.jump(baseCard, menuModel.action);
        }
    }
}
