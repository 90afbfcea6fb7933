package com.alipay.mobile.nebulax.app.point.view;

import com.alipay.mobile.nebulax.kernel.extension.Extension;

/** Extension point: the soft keyboard opened on a page of the app at the url. */
public interface KeyBoardVisiblePoint extends Extension {

    void onKeyboardVisible(String appId, String url);
}
