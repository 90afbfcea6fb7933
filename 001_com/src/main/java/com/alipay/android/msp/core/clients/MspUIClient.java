package com.alipay.android.msp.core.clients;

import com.alipay.android.msp.ui.presenters.MspBasePresenter;

/**
 * A cashier business's side of its pages: the presenter of the page on top, which the business's
 * updates go to.
 */
public abstract class MspUIClient {

    protected volatile MspBasePresenter mCurrentPresenter;

    public MspBasePresenter getCurrentPresenter() {
        return mCurrentPresenter;
    }
}
