package com.alipay.mobile.android.mvp.scene.app.databind;

import android.os.Bundle;

import com.alipay.mobile.android.mvp.IDelegate;
import com.alipay.mobile.android.mvp.scene.app.DataBinder;
import com.alipay.mobile.android.mvp.scene.app.presenter.ActivityPresenter;

/** A presenter whose data goes into its view delegate through a DataBinder. */
public abstract class DataBindActivity<T extends IDelegate> extends ActivityPresenter<T> {

    protected DataBinder binder;

    public abstract DataBinder getDataBinder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binder = getDataBinder();
    }

    /** Puts the changed data into the view delegate. */
    @SuppressWarnings("unchecked")
    public <D> void notifyModelChanged(D data) {
        if (binder != null) {
            binder.viewBindModel(viewDelegate, data);
        }
    }
}
