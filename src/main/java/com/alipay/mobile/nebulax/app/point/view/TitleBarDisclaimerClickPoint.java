package com.alipay.mobile.nebulax.app.point.view;

import com.alipay.mobile.nebulax.kernel.extension.Extension;

/** Extension point: the disclaimer of the page's title bar was clicked. */
public interface TitleBarDisclaimerClickPoint extends Extension {

    void onDisclaimerClick();
}
