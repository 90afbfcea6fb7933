package com.alipay.mobile.nebulax.app;

import android.content.Context;

/** Where an app of the NebulaX runtime is shown: the Android context of its screen. */
public interface AppContext {
    Context getContext();
}
