package com.alipay.android.msp.ui.presenters;

import android.app.Activity;

import com.alipay.android.msp.ui.contracts.MspBaseContract;

/**
 * A cashier page's presenter: the page it drives (bound by the page when it makes its presenter)
 * and that page's activity.
 */
public abstract class MspBasePresenter implements MspBaseContract.IPresenter {

    private MspBaseContract.IView mIView;

    /** Binds the presenter to its page; null unbinds it when the page goes. */
    public void attachIView(MspBaseContract.IView view) {
        mIView = view;
    }

    @Override
    public MspBaseContract.IView getIView() {
        return mIView;
    }

    /** The page's activity: the cashier's pages are activities (null when none is bound). */
    @Override
    public Activity getActivity() {
        return mIView instanceof Activity ? (Activity) mIView : null;
    }
}
