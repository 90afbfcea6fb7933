package com.alipay.android.app.birdnest.api;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * A business's plugin view on the unified pay result page: the page asks it for its view (with
 * the page's data) and its height, and is told through the listener when the height changes.
 */
public abstract class UniResultViewService extends ExternalService {

    public abstract View createView(String data, Context context);

    /** The view's height in dp. */
    public abstract int getHeight();

    public abstract void setOnUpdateHeightListener(OnUpdateHeightListener listener);

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
    }
}
