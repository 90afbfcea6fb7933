package com.alipay.android.app.birdnest.page;

import android.content.Context;

/** Where a template page lives: the Android context that shows it (null when none is known yet). */
public interface BNContext {
    Context getContext();
}
