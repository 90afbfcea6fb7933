/*
 * Extends the Alipay transfer success fragment with view binding. onCreateView reuses the base
 * view or inflates the normal success layout, onViewCreated fires the notifier, and onViewChanged
 * binds the success warning text and then calls initViews.
 */
package com.alipay.mobile.fund.ui;

import com.alipay.android.phone.wealth.fund.R.id;
import com.alipay.android.phone.wealth.fund.R.layout;
import com.alipay.android.phone.wealth.fund.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FundTransferOutToAlipaySuccessFragment_ extends FundTransferOutToAlipaySuccessFragment implements HasViews, OnViewChangedListener {
    private View contentView_;
    private final OnViewChangedNotifier viewChangedNotifier;

    public FundTransferOutToAlipaySuccessFragment_() {
        this.viewChangedNotifier = new OnViewChangedNotifier();
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to the normal success layout only when the base class returns no view; the
        // inflated view is not attached to the container.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (this.contentView_ == null) {
            this.contentView_ = inflater.inflate(R.layout.fund_transfer_out_success_normal, container, false);
        }
        return this.contentView_;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after the base onViewCreated ensures contentView_ exists for the lookup.
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        this.successWarnText = (TextView) hasViews.findViewById(R.id.transfer_out_success_warn);
        // Runs after the text field is bound, so initViews sees it set when the layout provides
        // it.
        initViews();
    }

    @Override
    public final View findViewById(int id) {
        // With no content view yet, lookups return null instead of throwing.
        if (this.contentView_ == null) {
            return null;
        }
        return this.contentView_.findViewById(id);
    }
}
