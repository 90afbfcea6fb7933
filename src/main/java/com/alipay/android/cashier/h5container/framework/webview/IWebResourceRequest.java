package com.alipay.android.cashier.h5container.framework.webview;

import android.net.Uri;

/** A resource request of a page, engine-free. */
public interface IWebResourceRequest {
    Uri getUrl();

    /** Lets go of the engine's request; the url is gone afterwards. */
    void recycle();
}
