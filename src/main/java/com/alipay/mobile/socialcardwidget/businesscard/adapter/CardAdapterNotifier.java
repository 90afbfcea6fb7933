package com.alipay.mobile.socialcardwidget.businesscard.adapter;

/** The adapter's row notifications that CardDataController sends after a card change. */
interface CardAdapterNotifier {
    boolean isNeedPostpone();

    void notifyCardRangeChanged(int index, int number);

    void notifyCardRangeInserted(int index, int number);

    void notifyCardRangeRemoved(int index, int number);

    void notifyCardSetChanged();
}
