package com.alipay.mobile.nebulax.app.point.view;

import com.alipay.mobile.nebulax.kernel.extension.Extension;

/** Extension point: the page at the url asks for a transparent title bar (the method name keeps its spelling). */
public interface TitleBarTransparentPoint extends Extension {

    void onTrasparentTitle(String url);
}
