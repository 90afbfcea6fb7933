package com.alipay.mobile.android.mvp;

import android.app.Activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The view side of a page (model-view-presenter): it makes the page's views; the presenter (an
 * activity or fragment) drives it.
 */
public interface IDelegate {

    /** The page's activity, given by its presenter before create. */
    void setContext(Activity activity);

    /** Inflates the page's root view. */
    void create(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    View getRootView();

    /** Finds and sets up the widgets once the root view stands. */
    void initWidget();
}
