package com.alipay.mobile.nebulax.app.point.view;

import com.alipay.mobile.nebulax.kernel.extension.Extension;

/** Extension point: the page's title bar shows (true) or hides its close button. */
public interface TitleBarShowClosePoint extends Extension {

    void showClose(boolean show);
}
