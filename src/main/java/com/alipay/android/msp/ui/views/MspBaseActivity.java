package com.alipay.android.msp.ui.views;

import android.support.v4.app.FragmentActivity;
import android.os.Bundle;
import android.view.View;

import com.alipay.android.msp.core.frame.MspWindowFrame;
import com.alipay.android.msp.ui.contracts.MspBaseContract;
import com.alipay.android.msp.ui.presenters.MspBasePresenter;
import com.alipay.android.msp.utils.LogUtil;

/**
 * A cashier page: it makes its presenter on create and is that presenter's view; the business it
 * shows is its biz id. A fragment activity: the settings page shows its pages as fragments.
 */
public abstract class MspBaseActivity extends FragmentActivity implements MspBaseContract.IView {

    /** The business the page shows (the intent's "CallingPid"). */
    protected int mBizId;
    protected MspBaseContract.IPresenter mPresenter;

    /** The page's presenter. */
    public abstract MspBaseContract.IPresenter createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        if (mPresenter instanceof MspBasePresenter) {
            ((MspBasePresenter) mPresenter).attachIView(this);
        }
    }

    public MspBaseContract.IPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void refreshView() {
        LogUtil.record(1, "MspBaseActivity:refreshView", "bizId=" + mBizId);
    }

    /** Shows a frame's view; a page that shows its frames otherwise (in fragments) leaves it. */
    @Override
    public void showContentView(View contentView, int direction, MspWindowFrame windowFrame) {
        LogUtil.record(1, "MspBaseActivity:showContentView", "bizId=" + mBizId);
    }

    /** A frame's view that is ready later: the page shows it when it comes. */
    public void addPendingView(View view, MspWindowFrame windowFrame, int direction) {
        showContentView(view, direction, windowFrame);
    }
}
