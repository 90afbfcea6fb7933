package com.alipay.mobile.socialcardwidget.base.view;

/** The lifecycle a card view is told of by its list: shown, hidden, redrawn, its background, gone. */
public interface ICardLifeCycle {
    void destroy();

    void onBackgroundDrawable();

    void onViewHide();

    void onViewShow();

    void refreshView();
}
