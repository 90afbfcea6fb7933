package com.alipay.mobile.friendfeeds.utils;

import android.text.TextUtils;

import com.alipay.mobile.friendfeeds.syncup.FeedsSyncUpHelper;
import com.alipay.mobile.homefeeds.helper.CardMenuRouter;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcardwidget.cardrouter.BaseCardRouter;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.menurouter.model.MenuModel;
import com.alipay.mobile.socialcardwidget.service.socialpersonal.SocialCardDBService;

/**
 * The feeds page's card menu. The page dispatches an item (operationDispatcher) and hears what was
 * done (onOperationDone); handleMenuClick carries it out off the UI thread: the removing kinds take
 * the card out of the feeds store and are sent up over the long link, an item with a link opens it.
 */
public abstract class FeedsCardMenuRouter implements BaseMenuRouter {

    /** A menu item and the card it was chosen on, handed to the worker that carries it out. */
    public static class CardMenuOperationData {
        public BaseCard card;
        public MenuModel menuModel;
    }

    public SocialCardDBService cardDBService;

    /** Whether the item takes the card off the list. */
    public static boolean isRemoveType(MenuModel model) {
        return CardMenuRouter.isDeleteType(model);
    }

    public void handleMenuClick(MenuModel model, BaseCard card) {
        if (isRemoveType(model)) {
            if (cardDBService == null) {
                SocialLogger.error("tm", "menu " + model.type + ": no feeds store");
                return;
            }
            cardDBService.deleteFriendsFeed(null, card.clientCardId, model.type, null);
            FeedsSyncUpHelper.handleMenuOp(model.type, null, card);
            onOperationDone(card, model.type);
        } else if (!TextUtils.isEmpty(model.action)) {
            BaseCardRouter.jump(card, model.action);
            onOperationDone(card, "default");
        } else {
            SocialLogger.info("tm", "menu " + model.type + " has nothing to do");
        }
    }

    /** The item was carried out on the card; optType is the item's kind, or "default". */
    public abstract void onOperationDone(BaseCard card, String optType);
}
