package com.alipay.mobile.alipassapp.ui.helper;

import android.os.Bundle;

import com.alipay.mobile.android.mvp.IDelegate;
import com.alipay.mobile.android.mvp.scene.app.DataBinder;
import com.alipay.mobile.android.mvp.scene.app.presenter.FragmentActivityPresenter;

/**
 * A fragment activity presenter whose data goes into its view delegate through a DataBinder, as
 * DataBindActivity does for a plain activity (the card pages need a fragment activity).
 */
public abstract class DataBindFragmentActivity<T extends IDelegate> extends FragmentActivityPresenter<T> {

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
