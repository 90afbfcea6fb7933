package com.alipay.mobile.homefeeds.helper;

import android.text.TextUtils;

import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcardwidget.cardrouter.BaseCardRouter;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.menurouter.model.MenuModel;
import com.alipay.mobile.socialcardwidget.service.HomeCardDBService;

/**
 * The home page's card menu. A page decides how an item is dispatched (operationDispatcher) and
 * hears what was done (onAfterOp, onRpcErrorResult); defaultOperation carries an item out: the
 * removing kinds ("ignore", "reject", "delete") take the card out of the home card store, an item
 * with an action link opens it.
 */
public abstract class CardMenuRouter implements BaseMenuRouter {
    private static final String TAG = "hf_pl";

    /** A menu item and the card it was chosen on, handed to the worker that carries it out. */
    public static class OperationParams {
        public BaseCard card;
        public MenuModel model;
    }

    private HomeCardDBService homeCardDBService;

    public void setHomeCardDBService(HomeCardDBService service) {
        homeCardDBService = service;
    }

    /** Whether the item takes the card off the list. */
    public static boolean isDeleteType(MenuModel model) {
        return model != null && (TextUtils.equals("ignore", model.type) || TextUtils.equals("reject", model.type)
                || TextUtils.equals("delete", model.type));
    }

    /** Carries the item out; runs off the UI thread. */
    public void defaultOperation(MenuModel model, BaseCard card) {
        if (isDeleteType(model)) {
            if (homeCardDBService == null) {
                SocialLogger.error(TAG, "menu " + model.type + ": no home card store");
                return;
            }
            homeCardDBService.deleteCard(card.clientCardId);
            onAfterOp(card, model.type);
        } else if (!TextUtils.isEmpty(model.action)) {
            BaseCardRouter.jump(card, model.action);
            onAfterOp(card, "default");
        } else {
            SocialLogger.info(TAG, "menu " + model.type + " has nothing to do");
        }
    }

    /** The item was carried out on the card; actionType is the item's kind, or "default". */
    public abstract void onAfterOp(BaseCard baseCard, String actionType);

    /** The server refused the item. */
    public abstract void onRpcErrorResult(int rpcReturnCode, String rpcReturnMsg);
}
