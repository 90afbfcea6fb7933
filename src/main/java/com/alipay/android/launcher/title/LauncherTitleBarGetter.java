package com.alipay.android.launcher.title;

import com.alipay.android.launcher.TitleSearchButton;
import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * Hands the launcher's home title bar (and its search button), which the launcher builds, to the
 * home tab, which shows it in its header.
 */
public abstract class LauncherTitleBarGetter extends ExternalService {

    public abstract void setLauncherTitleBar(LauncherTitleBar titleBar);

    public abstract LauncherTitleBar getLauncherTitleBar();

    public abstract void setTitleSearchButton(TitleSearchButton searchButton);

    public abstract TitleSearchButton getTitleSearchButton();
}
