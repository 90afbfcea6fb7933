/*
 * Base activity that gets its presenter from the subclass, binds itself as the presenter's view
 * and detaches it on destroy.
 */
package com.alipay.mobile.group.view.activity;

import android.os.Bundle;

import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.group.proguard.memberview.GroupCallback;
import com.alipay.mobile.group.proguard.presenter.BasePresenter2;

public abstract class GroupBaseActivity extends BaseActivity implements GroupCallback {
    protected abstract BasePresenter2 createPresenter();

    protected BasePresenter2 presenter;

    @Override
    public void onCreate(Bundle bundle) {
        // The presenter is created and bound before super.onCreate, so it already has its view
        // while the base class runs its own creation. A subclass may return null and then has no
        // presenter.
        this.presenter = createPresenter();
        if (this.presenter != null) {
            this.presenter.setView(this);
        }
        super.onCreate(bundle);
    }

    @Override
    protected void onDestroy() {
        if (this.presenter != null) {
            this.presenter.detachView();
        }
        super.onDestroy();
    }
}
