package com.alipay.android.launcher.tabbar;

import com.alipay.mobile.framework.service.ext.ExternalService;

/** The configured looks of the launcher's tabs, by tab index (null: the tab keeps its own look). */
public abstract class TabbarConfigService extends ExternalService {

    public abstract TabbarConfigModel getTabbarConfig(int tabIndex);
}
