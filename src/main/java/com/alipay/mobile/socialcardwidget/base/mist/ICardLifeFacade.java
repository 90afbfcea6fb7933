package com.alipay.mobile.socialcardwidget.base.mist;

import android.view.accessibility.AccessibilityNodeInfo;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;

public interface ICardLifeFacade {
    void onCardBind(BaseCard baseCard, BaseMenuRouter baseMenuRouter, CardDataChangedListener cardDataChangedListener, RelationProcessor relationProcessor);
    void onCardForceRefresh(BaseMenuRouter baseMenuRouter, CardDataChangedListener cardDataChangedListener, RelationProcessor relationProcessor);
    void onCardRefresh();
    void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo accessibilityNodeInfo);
}
