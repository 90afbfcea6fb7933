/*
 * Hosts the add-topic screen: the MVP base builds the AddTopicDelegate view named by
 * getDelegateClass, onCreate wraps it in an AddTopicPresenter and calls loadData then randomRpc,
 * and onDestroy hands teardown to that presenter and drops it.
 */
package com.alipay.android.phone.o2o.lifecircle.askquestion;

import android.os.Bundle;

import com.alipay.mobile.android.mvp.scene.app.presenter.FragmentActivityPresenter;

/**
 * 添加话题页
 */
public class AddTopicActivity extends FragmentActivityPresenter<AddTopicDelegate> {
    private AddTopicPresenter presenter;

    @Override
    protected Class<AddTopicDelegate> getDelegateClass() {
        return AddTopicDelegate.class;
    }

    @Override
    public String getPageSpmId() {
        return "a13.b2164";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the window's default background so only the inflated layout is drawn behind the
        // content.
        getWindow().setBackgroundDrawable(null);
        presenter = new AddTopicPresenter(this, viewDelegate);
        presenter.loadData();
        presenter.randomRpc();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter only exists once onCreate has reached its construction, so the check
        // avoids a null call.
        if(presenter != null){
            presenter.onDestroy();
            presenter = null;
        }
    }

}
