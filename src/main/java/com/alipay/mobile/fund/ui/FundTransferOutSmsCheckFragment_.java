/*
 * Extends the SMS check fragment with view binding and thread switching. onCreateView reuses the
 * base view or inflates the SMS check layout, onViewCreated fires the notifier, and onViewChanged
 * binds the confirm button, warning text and code input before calling initViews. The three show
 * methods post a task to the UI thread instead of calling the base class directly; the base
 * behaviour is reached through the private callSuper methods, which the static access bridges
 * expose within the package.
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
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.commonui.widget.APCheckCodeHorizontalView;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.FundSendSMSResult;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.FundTransferOutResult;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FundTransferOutSmsCheckFragment_ extends FundTransferOutSmsCheckFragment implements HasViews, OnViewChangedListener {
    /**
     * Root view returned by onCreateView; stays null until then and is what findViewById searches.
     */
    private View contentView_;
    private final OnViewChangedNotifier viewChangedNotifier;

    public FundTransferOutSmsCheckFragment_() {
        this.viewChangedNotifier = new OnViewChangedNotifier();
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * Package-level static bridges let other classes reach the private callSuper methods, which
     * are not visible outside this class.
     */
    static void access$7800(FundTransferOutSmsCheckFragment_ fragment, FundSendSMSResult result) {
        fragment.callSuperShowSendSmsResult(result);
    }

    static void access$8600(FundTransferOutSmsCheckFragment_ fragment, FundTransferOutResult result) {
        fragment.callSuperShowTransferOutResult(result);
    }

    static void access$8700(FundTransferOutSmsCheckFragment_ fragment, String error) {
        fragment.callSuperShowError(error);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Same bracket as the other generated classes: registration goes to this fragment's
        // notifier during the base onCreate, then the previous notifier is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the base class wins; only when it returns null is the SMS check
        // layout inflated, without attaching it to the container.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (this.contentView_ == null) {
            this.contentView_ = inflater.inflate(R.layout.fund_transfer_out_sms_check, container, false);
        }
        return this.contentView_;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after the base onViewCreated means contentView_ is already set, so the lookups
        // in onViewChanged search the real hierarchy.
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        this.confirmButton = (Button) hasViews.findViewById(R.id.fund_transfer_out_check_confirm);
        this.warnText = (TextView) hasViews.findViewById(R.id.fund_transfer_out_warn_txt);
        this.smsCodeView = (APCheckCodeHorizontalView) hasViews.findViewById(R.id.fund_transfer_out_check_sms);
        // initViews runs last so all three view fields are assigned before it uses them.
        initViews();
    }

    @Override
    public final View findViewById(int id) {
        // Before onCreateView, or if no view was produced, lookups return null instead of
        // throwing.
        if (this.contentView_ == null) {
            return null;
        }
        return this.contentView_.findViewById(id);
    }

    @Override
    public final void showTransferOutResult(FundTransferOutResult result) {
        // Posted with an empty id and zero delay, so the result is shown on the UI thread even
        // when the caller is on a background thread.
        UiThreadExecutor.runTask("", new SmsCheckShowTransferOutResultTask(this, result), 0);
    }

    @Override
    public final void showError(String error) {
        UiThreadExecutor.runTask("", new SmsCheckShowErrorTask(this, error), 0);
    }

    @Override
    public final void showSendSmsResult(FundSendSMSResult result) {
        UiThreadExecutor.runTask("", new SmsCheckShowSendSmsResultTask(this, result), 0);
    }

    /**
     * Invokes the base implementation, skipping the thread-posting override above.
     */
    private void callSuperShowSendSmsResult(FundSendSMSResult result) {
        super.showSendSmsResult(result);
    }

    private void callSuperShowTransferOutResult(FundTransferOutResult result) {
        super.showTransferOutResult(result);
    }

    private void callSuperShowError(String error) {
        super.showError(error);
    }
}
