package com.alipay.mobile.nebulax.app.point.page;

import com.alipay.mobile.nebulax.app.Page;
import com.alipay.mobile.nebulax.kernel.extension.Extension;

/** Extension point of a page's life: the page got the "pause" step. */
public interface PagePausePoint extends Extension {

    void onPagePause(Page page);
}
