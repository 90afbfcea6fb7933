package com.alipay.mobile.android.mvp.scene.app.presenter;

import android.os.Bundle;


import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseFragmentActivity;
import com.alipay.mobile.android.mvp.IDelegate;


/** A fragment activity that presents one view delegate (see ActivityPresenter). */
public abstract class FragmentActivityPresenter<T extends IDelegate> extends O2oBaseFragmentActivity {

    protected T viewDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onBaseCreatedAfter(savedInstanceState);
        bindEvenListener();
    }

    /**
     * Runs after onBaseCreated, so getDelegateClass may read what the page set there; the views
     * stand before the page's own work here (it calls super first).
     */
    protected void onBaseCreatedAfter(Bundle savedInstanceState) {
        viewDelegate = DelegateFactory.create(getDelegateClass());
        viewDelegate.setContext(this);
        viewDelegate.create(getLayoutInflater(), null, savedInstanceState);
        setContentView(viewDelegate.getRootView());
        viewDelegate.initWidget();
    }

    protected void bindEvenListener() {
    }

    protected abstract Class<T> getDelegateClass();

    /** The page's spm id; null tracks the page under its class name. */
    @Override
    public String getPageSpmId() {
        return null;
    }
}
