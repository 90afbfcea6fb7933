package com.alipay.android.launcher.core;

/** The program's launcher (the tab launcher): it can show the page of all apps. */
public interface ILauncher {
    void showAllApps();
}
