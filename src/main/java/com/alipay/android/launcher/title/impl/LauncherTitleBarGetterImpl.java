package com.alipay.android.launcher.title.impl;

import android.os.Bundle;

import com.alipay.android.launcher.TitleSearchButton;
import com.alipay.android.launcher.title.LauncherTitleBar;
import com.alipay.android.launcher.title.LauncherTitleBarGetter;

/** Keeps the title bar the launcher built until the home tab takes it. */
public class LauncherTitleBarGetterImpl extends LauncherTitleBarGetter {

    private LauncherTitleBar mTitleBar;
    private TitleSearchButton mSearchButton;

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
        mTitleBar = null;
        mSearchButton = null;
    }

    @Override
    public void setLauncherTitleBar(LauncherTitleBar titleBar) {
        mTitleBar = titleBar;
    }

    @Override
    public LauncherTitleBar getLauncherTitleBar() {
        return mTitleBar;
    }

    @Override
    public void setTitleSearchButton(TitleSearchButton searchButton) {
        mSearchButton = searchButton;
    }

    @Override
    public TitleSearchButton getTitleSearchButton() {
        return mSearchButton;
    }
}
