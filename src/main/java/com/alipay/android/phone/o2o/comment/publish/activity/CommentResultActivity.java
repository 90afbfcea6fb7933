package com.alipay.android.phone.o2o.comment.publish.activity;

import com.alipay.android.phone.o2o.comment.publish.delegate.CommentResultDelegate;
import com.alipay.android.phone.o2o.comment.publish.helper.ShareHelper;
import com.alipay.mobile.android.mvp.scene.app.presenter.ActivityPresenter;

/**
 * The page after a comment is posted (route "commentResult" of the comment app): the success
 * header with share, the ad rows and the orders still waiting for a comment. Its views and data
 * live in CommentResultDelegate; the list's rows ask the page for the share state.
 */
public class CommentResultActivity extends ActivityPresenter<CommentResultDelegate> {

    @Override
    protected Class<CommentResultDelegate> getDelegateClass() {
        return CommentResultDelegate.class;
    }

    @Override
    public String getPageSpmId() {
        return "a13.b46";
    }

    /** Back tells the comment's source that it succeeded, as the title bar's finish button does. */
    @Override
    public void onBackPressed() {
        viewDelegate.handleBackEvent();
    }

    @Override
    protected void onDestroy() {
        viewDelegate.onDestroy();
        super.onDestroy();
    }

    public ShareHelper getShareHelper() {
        return viewDelegate.getShareHelper();
    }

    /** True once a request of the page failed: there is nothing to share. */
    public boolean isNotShare() {
        return viewDelegate.isNotShare();
    }

    public boolean isShareSwitchOff() {
        return viewDelegate.isShareSwitchOff();
    }
}
