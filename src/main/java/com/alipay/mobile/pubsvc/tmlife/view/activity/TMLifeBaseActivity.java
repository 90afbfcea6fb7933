package com.alipay.mobile.pubsvc.tmlife.view.activity;

import android.os.Bundle;

import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.pubsvc.tmlife.presenter.TMLifeBasePresenter;
import com.alipay.mobile.publicsvc.ppchat.proguard.view.TMLifeBaseView;

/**
 * The base of the TM-life pages: each page is its presenter's view and creates the presenter in
 * onCreate, before its views are bound.
 */
public abstract class TMLifeBaseActivity extends BaseActivity implements TMLifeBaseView {

    protected TMLifeBasePresenter basePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        basePresenter = createPresenter(this);
    }

    protected abstract TMLifeBasePresenter createPresenter(TMLifeBaseView view);
}
