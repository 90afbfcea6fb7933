package com.alipay.mobile.socialcardwidget.base.view;

import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.socialcardwidget.layouthelper.style.CellStyleMetaData;
import com.alipay.mobile.socialcardwidget.service.listener.CardEventListener;

public interface ICardLifeCycle {
    void destroy();
    boolean forceRefresh(Object o0);
    BaseCardView.ICommonController getCardController();
    CellStyleMetaData getStyle();
    boolean isReplaceView();
    void loadComponentImage(ImageView imageView, DisplayImageOptions displayImageOptions, String s2);
    void loadComponentImage(ImageView imageView, int i1, int i2, String s3);
    boolean needInflate();
    void onBackgroundDrawable();
    void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo accessibilityNodeInfo);
    void onViewHide();
    void onViewShow();
    void refreshView();
    void setEventListener(CardEventListener cardEventListener);
    void setNeedInflate(boolean b0);
    void setReplaceView(boolean b0);
    void setSourceTag(String s0);
    void setStyle(CellStyleMetaData cellStyleMetaData);
    void setWholeClickSwitch(boolean b0);
}
