package com.alipay.mobile.nebulax.app.ui.loading;

/** The loading indicator of a page (a text with a spinner), shown after a delay and dismissed. */
public interface LoadingView {

    /** Shows the text after delayMillis; dismissOnBack lets the back key dismiss it. */
    void show(String text, int delayMillis, boolean dismissOnBack);

    void dismiss();

    /** True when the loading view took the back key. */
    boolean backPressed();
}
