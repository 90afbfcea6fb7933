package com.alipay.mobile.scan.arplatform.app.presenter;

/**
 * A presenter that renders for the AR page: it follows the page's resume and pause.
 */
public abstract class RenderPresenter extends BasePresenter {

    public void onResume() {
    }

    public void onPause() {
    }
}
