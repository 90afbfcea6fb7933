package com.alipay.mobile.nebulax.app.point.app;

import com.alipay.mobile.nebulax.app.App;
import com.alipay.mobile.nebulax.kernel.extension.Extension;

/** Extension point of an app's life: the user is leaving the app (to the background). */
public interface AppLeaveHintPoint extends Extension {

    void onAppLeaveHint(App app);
}
