package com.alipay.mobile.framework.app.ui;

/**
 * An activity that colours the status bar itself: the framework's base activities apply
 * getStatusBarColor() when they are created.
 */
public interface ActivityStatusBarSupport {

    int getStatusBarColor();

    /** How the colour is applied; the base activities apply any type the same way. */
    int getSupportType();
}
