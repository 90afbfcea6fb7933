package com.alipay.mobile.nebulax.engine.api.extensions.page;

import com.alipay.mobile.nebulax.engine.api.extensions.page.model.PageFinishedContext;
import com.alipay.mobile.nebulax.kernel.extension.Extension;

/** Extension point: a page of the view finished loading. */
public interface PageFinishedPoint extends Extension {

    void onPageFinish(PageFinishedContext context);
}
