/*
 * Binds the views of TransferToAccountResultActivity. onCreate runs the parent onCreate with this
 * notifier installed and registered, restores the previous notifier, and then sets the
 * to_account_result layout. Each setContentView variant fires the notifier, and onViewChanged
 * looks up six views by id before running showTransferResult. A later call to any setContentView
 * would therefore rebind the views and run showTransferResult again.
 */
package com.alipay.mobile.transferapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRoundAngleImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.transferapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TransferToAccountResultActivity_ extends TransferToAccountResultActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the registration below attaches to it; the previous
        // notifier is restored once the parent onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The views exist only after this call, so showTransferResult, reached through
        // onViewChanged, cannot run any earlier.
        setContentView(R.layout.to_account_result);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field that showTransferResult touches is assigned here first, because that method
        // runs immediately afterwards.
        titleBar = (APTitleBar) hasViews.findViewById(R.id.titleName);
        amountText = (APTextView) hasViews.findViewById(R.id.tf_ResultAmount);
        receiverHeadImg = (APRoundAngleImageView) hasViews.findViewById(R.id.tf_ResultreceiverHeadImg);
        knownStateLayout = (APLinearLayout) hasViews.findViewById(R.id.KnownStateLayout);
        unknownStateLayout = (APLinearLayout) hasViews.findViewById(R.id.UnknownStateLayout);
        nameTipText = (APTextView) hasViews.findViewById(R.id.tf_ResultNameTip);
        showTransferResult();
    }

}
