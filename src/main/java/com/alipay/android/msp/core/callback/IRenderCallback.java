package com.alipay.android.msp.core.callback;

import android.view.View;

/** What a render of a cashier frame tells its client: an event of the page, and the page's view. */
public interface IRenderCallback {

    /** An event the page sent (its action as JSON text). */
    void onEvent(Object sender, String event);

    /**
     * The page's view: null when the render failed; not ready when it is made but waits for its
     * data.
     */
    void onPageReady(View view, boolean ready);
}
