package com.alipay.mobile.socialcardwidget.menurouter;

import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.model.MenuModel;

/** Carries out a card's menu item (delete, not interested, report ...) for the page that shows it. */
public interface BaseMenuRouter {
    void operationDispatcher(MenuModel menuModel, BaseCard baseCard);
}
