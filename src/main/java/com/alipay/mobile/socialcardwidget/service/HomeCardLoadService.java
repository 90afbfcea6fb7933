package com.alipay.mobile.socialcardwidget.service;

import android.os.Bundle;

import com.alipay.mobile.framework.service.ext.ExternalService;

/** Loads the home cards module (first page, more, refresh) for a user. */
public abstract class HomeCardLoadService extends ExternalService {
    public abstract boolean isModuleLoaded();

    public abstract void loadMoreModule(String userId);

    public abstract void loadSocialCardModule(String userId);

    public abstract void refreshSocialCardModule(String userId);

    @Override
    protected void onCreate(Bundle bundle) {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }
}
