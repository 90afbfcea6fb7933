package com.alipay.mobile.nebulax.app.point.view;

import com.alipay.mobile.nebulax.kernel.extension.Extension;

/** Extension point: the close button of the page's title bar was clicked. */
public interface TitleBarCloseClickPoint extends Extension {

    void onCloseClick();
}
