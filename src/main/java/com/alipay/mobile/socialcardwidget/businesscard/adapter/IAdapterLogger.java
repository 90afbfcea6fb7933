package com.alipay.mobile.socialcardwidget.businesscard.adapter;

import android.view.View;

import com.alipay.mobile.recyclabilitylist.model.BaseCardModelWrapper;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;

/** Exposure logging of a card list: a row's view shown, a row's card bound. */
public interface IAdapterLogger {
    void showView(int position, View view);

    void bindData(int position, BaseCardModelWrapper<BaseCard> wrapper);
}
