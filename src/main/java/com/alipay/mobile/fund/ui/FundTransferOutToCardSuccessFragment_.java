/*
 * Extends the card transfer success fragment with view binding. onCreateView reuses the base view
 * or inflates the success layout, onViewCreated fires the notifier, and onViewChanged fetches the
 * scheme service, binds four success texts and calls initViews.
 */
package com.alipay.mobile.fund.ui;

import com.alipay.android.phone.wealth.fund.R.id;
import com.alipay.android.phone.wealth.fund.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.framework.service.common.SchemeService;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FundTransferOutToCardSuccessFragment_ extends FundTransferOutToCardSuccessFragment implements HasViews, OnViewChangedListener {
    private View contentView_;
    private final OnViewChangedNotifier viewChangedNotifier;

    public FundTransferOutToCardSuccessFragment_() {
        this.viewChangedNotifier = new OnViewChangedNotifier();
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The notifier swap brackets the base onCreate so this fragment registers with its own
        // notifier, and the previous one is restored after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The success layout is inflated only when the base class supplies no view, and it is not
        // attached to the container.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (this.contentView_ == null) {
            this.contentView_ = inflater.inflate(R.layout.fund_transfer_out_success, container, false);
        }
        return this.contentView_;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after the base onViewCreated means contentView_ is set when onViewChanged
        // looks up the texts.
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // The scheme service is fetched before the texts are bound and before initViews, so both
        // are available there.
        this.schemeService = MicroServiceUtil.getMicroService(SchemeService.class);
        this.successText4 = (TextView) hasViews.findViewById(R.id.fund_transfer_out_success4);
        this.successText1 = (TextView) hasViews.findViewById(R.id.fund_transfer_out_success1);
        this.successText2 = (TextView) hasViews.findViewById(R.id.fund_transfer_out_success2);
        this.successText3 = (TextView) hasViews.findViewById(R.id.fund_transfer_out_success3);
        // Called after all four text fields and the service are assigned.
        initViews();
    }

    @Override
    public final View findViewById(int id) {
        // Without a content view, lookups return null instead of throwing.
        if (this.contentView_ == null) {
            return null;
        }
        return this.contentView_.findViewById(id);
    }
}
