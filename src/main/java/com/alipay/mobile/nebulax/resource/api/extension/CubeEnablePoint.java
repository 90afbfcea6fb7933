package com.alipay.mobile.nebulax.resource.api.extension;

import com.alipay.mobile.nebulax.kernel.extension.Extension;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo;

/** Extension point: whether the app is opened with the cube engine whatever its own setting says. */
public interface CubeEnablePoint extends Extension {

    boolean isCubeForceEnable(AppInfo appInfo);
}
