package com.alipay.mobile.nebulax.app.point.view;

import com.alipay.mobile.nebulax.kernel.extension.Extension;

/** Extension point: the option button of the given index was clicked, in the title bar or from its menu. */
public interface TitleBarOptionClickPoint extends Extension {

    void onOptionClick(int index, boolean fromMenu);
}
