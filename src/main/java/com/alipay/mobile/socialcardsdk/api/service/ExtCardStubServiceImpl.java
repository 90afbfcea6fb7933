/*
 * Implements the external card stub service by passing each call through to CardBridgeController's
 * static methods, which decide whether a card type is external, build its view and register the
 * external card configuration.
 */
package com.alipay.mobile.socialcardsdk.api.service;

import android.content.Context;

import com.alipay.mobile.cardbiz.bridge.CardBridgeController;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.service.ExtCardStubService;

public class ExtCardStubServiceImpl extends ExtCardStubService {


    /**
     * 根据外部卡片类型获取外部卡片View
     */
    @Override
    public BaseCardView getExtCardView(Context context, int cardType) {
        return CardBridgeController.getExtCardView(context,cardType);
    }

    /**
     * 是否是外部卡片
     */
    @Override
    public boolean isExtCard(int cardType) {
        return CardBridgeController.isExtCard(cardType);
    }

    @Override
    public void registerExtCardConfig() {
        CardBridgeController.registerExtCardConfig();
    }
}
