package com.alipay.mobile.nebulax.engine.api.extensions.url;

import com.alipay.mobile.nebulax.kernel.extension.Extension;

/** Extension point: told of a url the view is asked to load, before ShouldLoadUrlPoint decides. */
public interface BeforeShouldLoadUrlPoint extends Extension {

    void beforeShouldOverrideUrlLoading(String url);
}
