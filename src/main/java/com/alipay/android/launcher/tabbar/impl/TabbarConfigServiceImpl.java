package com.alipay.android.launcher.tabbar.impl;

import android.os.Bundle;

import com.alipay.android.launcher.tabbar.TabbarConfigModel;
import com.alipay.android.launcher.tabbar.TabbarConfigService;

/**
 * Stand-in: the tabs' configured looks come from the program's server (with their images), which
 * can't be had here; every tab keeps its own look.
 */
public class TabbarConfigServiceImpl extends TabbarConfigService {

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
    }

    @Override
    public TabbarConfigModel getTabbarConfig(int tabIndex) {
        return null;
    }
}
