package com.alipay.mobile.nebulax.app.point.app;

import com.alipay.mobile.nebulax.app.App;
import com.alipay.mobile.nebulax.kernel.extension.Extension;

/** Extension point of an app's life: the app started (its first page is coming). */
public interface AppStartPoint extends Extension {

    void onAppStart(App app);
}
