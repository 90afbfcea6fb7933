package com.alipay.mobile.android.mvp.scene.app;

import com.alipay.mobile.android.mvp.IDelegate;

/** Puts a page's data into its view delegate. */
public interface DataBinder<T extends IDelegate, D> {

    void viewBindModel(T viewDelegate, D data);
}
