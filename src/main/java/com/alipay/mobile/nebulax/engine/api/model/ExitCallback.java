package com.alipay.mobile.nebulax.engine.api.model;

/** The answer of a view asked whether its page may exit (NXView.runExit). */
public interface ExitCallback {

    /** preventDefault: whether the page asked to keep the exit from going on. */
    void afterProcess(boolean preventDefault);
}
