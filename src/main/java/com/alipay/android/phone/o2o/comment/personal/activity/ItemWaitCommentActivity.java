package com.alipay.android.phone.o2o.comment.personal.activity;

import android.os.Bundle;

import com.alipay.android.phone.o2o.comment.personal.delegate.ItemWaitCommentDelegate;
import com.alipay.android.phone.o2o.comment.personal.presenter.ItemWaitCommentPresenter;
import com.alipay.mobile.android.mvp.scene.app.presenter.ActivityPresenter;

/**
 * The items of one order that still wait for a comment (route "singleOrderWaitComment" of the comment
 * app; the order comes as the "orderId" extra). The list lives in ItemWaitCommentDelegate; the
 * presenter loads its pages, the first one as soon as the page stands.
 */
public class ItemWaitCommentActivity extends ActivityPresenter<ItemWaitCommentDelegate> {

    private ItemWaitCommentPresenter presenter;

    @Override
    protected Class<ItemWaitCommentDelegate> getDelegateClass() {
        return ItemWaitCommentDelegate.class;
    }

    @Override
    protected void onBaseCreatedAfter(Bundle savedInstanceState) {
        super.onBaseCreatedAfter(savedInstanceState);
        presenter = new ItemWaitCommentPresenter(this, viewDelegate);
        presenter.startPullRpc();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        super.onDestroy();
    }
}
