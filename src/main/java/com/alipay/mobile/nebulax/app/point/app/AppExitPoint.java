package com.alipay.mobile.nebulax.app.point.app;

import com.alipay.mobile.nebulax.app.App;
import com.alipay.mobile.nebulax.kernel.extension.Extension;

/** Extension point of an app's life: the app exited (its last page closed). */
public interface AppExitPoint extends Extension {

    void onAppExit(App app);
}
