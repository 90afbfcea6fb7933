package com.alipay.mobile.android.mvp.scene.app.presenter;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.spmtracker.ISpmPage;

import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.android.mvp.IDelegate;

import java.util.HashMap;

/** A fragment activity that presents one view delegate (see ActivityPresenter). */
public abstract class FragmentActivityPresenter<T extends IDelegate> extends BaseFragmentActivity implements ISpmPage {

    protected T viewDelegate;

    public FragmentActivityPresenter() {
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
