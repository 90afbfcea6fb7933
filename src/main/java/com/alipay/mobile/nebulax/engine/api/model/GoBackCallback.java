package com.alipay.mobile.nebulax.engine.api.model;

/** The answer of a view asked to go back (NXView.goBack). */
public interface GoBackCallback {

    /** preventDefault: whether the page handled the back itself, so the app does not. */
    void afterProcess(boolean preventDefault);
}
