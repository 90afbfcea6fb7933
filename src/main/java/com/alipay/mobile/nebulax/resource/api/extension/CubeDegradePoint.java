package com.alipay.mobile.nebulax.resource.api.extension;

import com.alipay.mobile.nebulax.kernel.extension.Extension;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo;

/** Extension point: whether an app that asks for the cube engine is opened without it. */
public interface CubeDegradePoint extends Extension {

    boolean needDegrade(AppInfo appInfo);
}
