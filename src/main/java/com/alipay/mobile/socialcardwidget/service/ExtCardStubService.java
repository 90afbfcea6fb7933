package com.alipay.mobile.socialcardwidget.service;

import android.os.Bundle;

import android.content.Context;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.framework.service.ext.ExternalService;

/** Cards of types the card widget module does not know itself, given by another module. */
public abstract class ExtCardStubService extends ExternalService {
    public abstract BaseCardView getExtCardView(Context context, int cardType);

    public abstract boolean isExtCard(int cardType);

    public abstract void registerExtCardConfig();

    @Override
    protected void onCreate(Bundle bundle) {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }
}
