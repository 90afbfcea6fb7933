package com.alipay.mobile.homefeeds.helper;

import com.alipay.mobile.socialcardwidget.service.HomeCardDBService;

public class CardDataChangedListenerOp {
    public CardDataChangedListenerOp(HomeCardDBService homeCardDBService) {
    }
    public CardDataChangedListenerOp() {
    }
}
