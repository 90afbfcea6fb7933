package com.alipay.mobile.nebulax.app.point.page;

import com.alipay.mobile.nebulax.app.Page;
import com.alipay.mobile.nebulax.kernel.extension.Extension;

/** Extension point asked when the back key is pressed on a page: TRUE when an extension took it. */
public interface BackPressedPoint extends Extension {

    Boolean handleBackPressed(Page page);
}
