package com.alipay.mobile.nebulax.app.point.view;

import com.alipay.mobile.nebulax.kernel.extension.Extension;

/** Extension point: the title or the subtitle of the page's title bar was clicked. */
public interface TitleBarTitleClickPoint extends Extension {

    void onTitleClick();

    void onSubTitleClick();
}
