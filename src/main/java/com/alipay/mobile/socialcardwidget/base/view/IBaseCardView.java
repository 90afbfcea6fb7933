/*
 * Declares the behaviour of a root card view: an inflate flag, cell style, a replace-view flag,
 * controller access, an event listener, a whole-click switch and a source tag. EntireCardView
 * relies on isReplaceView and getCardController to decide how each child is rebound.
 */
package com.alipay.mobile.socialcardwidget.base.view;

import com.alipay.mobile.socialcardwidget.layouthelper.style.CellStyleMetaData;
import com.alipay.mobile.socialcardwidget.service.listener.CardEventListener;

/**
 * 根View行为抽象
 */
public interface IBaseCardView {
    boolean needInflate();

    CellStyleMetaData getStyle();

    void setStyle(CellStyleMetaData metaData);

    boolean isReplaceView();

    void setReplaceView(boolean replaceView);

    BaseCardView.ICommonController getCardController();

    void setEventListener(CardEventListener iCardEventListener);

    void setWholeClickSwitch(boolean moreViewOff);

    void setSourceTag(String sourceTag);

    void setNeedInflate(boolean needInflate);
}
