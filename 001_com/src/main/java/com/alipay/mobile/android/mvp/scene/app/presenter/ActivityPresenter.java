package com.alipay.mobile.android.mvp.scene.app.presenter;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.spmtracker.ISpmPage;

import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.android.mvp.IDelegate;

import java.util.HashMap;

/**
 * An activity that presents one view delegate: the delegate (of getDelegateClass) makes the
 * views, the activity handles the events and the data.
 */
public abstract class ActivityPresenter<T extends IDelegate> extends BaseActivity implements ISpmPage {

    protected T viewDelegate;

    public ActivityPresenter() {
        viewDelegate = DelegateFactory.create(getDelegateClass());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.create(getLayoutInflater(), null, savedInstanceState);
        setContentView(viewDelegate.getRootView());
        viewDelegate.initWidget();
        bindEvenListener();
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

    @Override
    public boolean isTrackPage() {
        return true;
    }

    @Override
    public HashMap<String, String> getExtParam() {
        return null;
    }

    /** An H5 page asked this page to refresh (see checkPageNeedRefresh). */
    public void h5MsgRefreshPage() {
    }

    /** Looks at an H5 page's message and refreshes when it asks to. */
    public void checkPageNeedRefresh(JSONObject data) {
    }
}
