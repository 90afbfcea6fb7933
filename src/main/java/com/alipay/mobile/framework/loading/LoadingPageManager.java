package com.alipay.mobile.framework.loading;

import android.os.Bundle;

/**
 * Holds the factory of the loading view shown while an app starts.
 */
public class LoadingPageManager {

    private LoadingView.Factory mDefaultFactory;

    public void setDefaultLoadingViewFactory(LoadingView.Factory factory) {
        mDefaultFactory = factory;
    }

    public LoadingView.Factory getDefaultLoadingViewFactory() {
        return mDefaultFactory;
    }

    /** A loading view for this start, or null when no factory is set. */
    public LoadingView createLoadingView(String sourceAppId, String targetAppId, Bundle params) {
        return mDefaultFactory == null ? null : mDefaultFactory.createLoadingView(sourceAppId, targetAppId, params);
    }
}
