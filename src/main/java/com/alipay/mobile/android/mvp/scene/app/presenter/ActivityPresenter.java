package com.alipay.mobile.android.mvp.scene.app.presenter;

import android.os.Bundle;


import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseActivity;
import com.alipay.mobile.android.mvp.IDelegate;


/**
 * An activity that presents one view delegate: the delegate (of getDelegateClass) makes the
 * views, the activity handles the events and the data.
 */
public abstract class ActivityPresenter<T extends IDelegate> extends O2oBaseActivity {

    public T viewDelegate;

    public ActivityPresenter() {
        viewDelegate = DelegateFactory.create(getDelegateClass());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        viewDelegate.setContext(this);
        super.onCreate(savedInstanceState);
        bindEvenListener();
    }

    /** The views stand before the page's own onBaseCreatedAfter work (it calls super first). */
    @Override
    protected void onBaseCreatedAfter(Bundle savedInstanceState) {
        viewDelegate.create(getLayoutInflater(), null, savedInstanceState);
        setContentView(viewDelegate.getRootView());
        viewDelegate.initWidget();
        super.onBaseCreatedAfter(savedInstanceState);
    }

    /** Sets the page's listeners once the widgets stand. */
    protected void bindEvenListener() {
    }

    protected abstract Class<T> getDelegateClass();

    /** The page's spm id; null tracks the page under its class name. */
    @Override
    public String getPageSpmId() {
        return null;
    }
}
