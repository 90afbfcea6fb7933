package com.alipay.mobile.nebulax.app.point.biz;

import com.alipay.mobile.nebulax.kernel.extension.Extension;

/** Extension point: the page shows (non-zero) or hides (0) its disclaimer. */
public interface DisclaimerPoint extends Extension {

    void showDisclaimer(int show);
}
