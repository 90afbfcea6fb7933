package com.alipay.mobile.pubsvc.tmlife.presenter;

import com.alipay.mobile.publicsvc.ppchat.proguard.view.TMLifeBaseView;

/**
 * The presenter of one TM-life page; the page creates it in its onCreate and hands itself over
 * as the view.
 */
public abstract class TMLifeBasePresenter {

    protected final TMLifeBaseView baseView;

    public TMLifeBasePresenter(TMLifeBaseView view) {
        this.baseView = view;
    }
}
