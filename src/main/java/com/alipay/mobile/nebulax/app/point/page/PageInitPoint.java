package com.alipay.mobile.nebulax.app.point.page;

import android.os.Bundle;

import com.alipay.mobile.nebulax.kernel.extension.Extension;

/** Extension point of a page's life: the page is set up with its url and parameters. */
public interface PageInitPoint extends Extension {

    void onPageInit(String url, Bundle startParams, Bundle sceneParams);
}
