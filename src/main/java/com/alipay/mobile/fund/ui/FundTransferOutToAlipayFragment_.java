/*
 * Extends the transfer-to-Alipay fragment with view binding and UI-thread dispatch. onCreateView
 * reuses the base view or inflates the transfer-to-Alipay layout, and onViewCreated fires the
 * notifier, which calls onViewChanged. That method fetches the multimedia image service, binds the
 * confirm button, amount box, tip texts and logo, attaches the confirm click listener and then
 * calls initViews. The apply and transfer result methods post tasks to the UI thread, and the base
 * implementations are reached only through the private callSuper methods exposed by the static
 * bridges.
 */
package com.alipay.mobile.fund.ui;

import com.alipay.android.phone.wealth.fund.R.id;
import com.alipay.android.phone.wealth.fund.R.layout;
import com.alipay.android.phone.wealth.fund.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.FundApplyTransferOutV993ResultPB;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.FundTransferOutResult;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FundTransferOutToAlipayFragment_ extends FundTransferOutToAlipayFragment implements HasViews, OnViewChangedListener {
    /**
     * Root view from onCreateView; findViewById returns null while it is unset.
     */
    private View contentView_;
    private final OnViewChangedNotifier viewChangedNotifier;

    public FundTransferOutToAlipayFragment_() {
        this.viewChangedNotifier = new OnViewChangedNotifier();
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * Static bridges give other package classes access to the private callSuper methods.
     */
    static void access$7800(FundTransferOutToAlipayFragment_ fragment, FundApplyTransferOutV993ResultPB result) {
        fragment.callSuperShowApplyResult(result);
    }

    static void access$8600(FundTransferOutToAlipayFragment_ fragment, FundTransferOutResult result) {
        fragment.callSuperShowTransferResult(result);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Registration happens while this fragment's notifier is current; the previous notifier is
        // put back after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class may supply its own view; only a null result falls back to inflating the
        // default layout, detached from the container.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (this.contentView_ == null) {
            this.contentView_ = inflater.inflate(R.layout.fund_transfer_out_to_alipay, container, false);
        }
        return this.contentView_;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after the base onViewCreated, so contentView_ is available to the lookups in
        // onViewChanged.
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // The image service is fetched on each view change, before the view fields, so it is set
        // when initViews runs.
        this.multimediaImageService = MicroServiceUtil.getMicroService(MultimediaImageService.class);
        this.confirmButton = (Button) hasViews.findViewById(R.id.btn_tansfer_confirm);
        this.bottomTipText = (APTextView) hasViews.findViewById(R.id.bottomTipText);
        this.amountInputBox = (APInputBox) hasViews.findViewById(R.id.edit_transfer_amount);
        this.bottomInstServiceDest = (APTextView) hasViews.findViewById(R.id.bottomInstServiceDest);
        this.bottomInstLogo = (ImageView) hasViews.findViewById(R.id.bottomInstLogo);
        // The listener is attached only when the layout actually contains the button, since the
        // lookup returns null otherwise.
        if (this.confirmButton != null) {
            this.confirmButton.setOnClickListener(new ToAlipayConfirmClickListener(this));
        }
        // Called after every field and listener is in place, so initViews can rely on them.
        initViews();
    }

    @Override
    public final View findViewById(int id) {
        if (this.contentView_ == null) {
            // Returns null instead of throwing when no view has been created yet.
            return null;
        }
        return this.contentView_.findViewById(id);
    }

    @Override
    public final void showApplyResult(FundApplyTransferOutV993ResultPB result) {
        // Posted to the UI thread with an empty id and zero delay, so callers on any thread can
        // deliver the apply result.
        UiThreadExecutor.runTask("", new ToAlipayShowApplyResultTask(this, result), 0);
    }

    @Override
    public final void showTransferResult(FundTransferOutResult result) {
        UiThreadExecutor.runTask("", new ToAlipayShowTransferResultTask(this, result), 0);
    }

    /**
     * Calls the base implementation directly, bypassing the posting override.
     */
    private void callSuperShowApplyResult(FundApplyTransferOutV993ResultPB result) {
        super.showApplyResult(result);
    }

    private void callSuperShowTransferResult(FundTransferOutResult result) {
        super.showTransferResult(result);
    }
}
