/*
 * Moves each annotated method of the request-for-pay activity onto its thread and binds the
 * activity's views. Each overridden method wraps its arguments in a task: UI work goes to
 * UiThreadExecutor with zero delay, and the checkPeerPayer and applyPeerPay work goes to
 * BackgroundExecutor. The task later calls the matching superX method, which runs the parent
 * implementation. View binding uses the notifier pattern: onCreate registers this class,
 * setContentView fires notifyViewChanged, and onViewChanged looks up the views and calls init().
 */
package com.alipay.android.phone.personalapp.payanotherapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.personalapp.R;
import com.alipay.mobile.common.misc.CircularImageView;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobileprod.biz.peerpaycore.dto.CheckPeerPayerResp;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PARequestForPayActivity_ extends PARequestForPayActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this activity as its listener; every setContentView overload notifies it after the
     * layout is set.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public final void onAccountSelected(ContactAccount contactaccount)
    {
        UiThreadExecutor.runTask("", new ShowPayerTask(this, contactaccount), 0L);
    }

    @Override
    public final void onCheckResult(CheckPeerPayerResp checkpeerpayerresp, ContactAccount contactaccount)
    {
        UiThreadExecutor.runTask("", new ShowCheckResultTask(this, checkpeerpayerresp, contactaccount), 0L);
    }

    @Override
    public final void enablePayButton()
    {
        UiThreadExecutor.runTask("", new PayRequestRunnable(this), 0L);
    }

    @Override
    public final void checkPeerPayer(ContactAccount contactaccount)
    {
        // CheckPayerTask reaches the parent checkPeerPayer through superCheckPeerPayer on a
        // background thread.
        BackgroundExecutor.execute(new CheckPayerTask(this, "", "", contactaccount));
    }

    @Override
    public final void showAttestationDialog(String s)
    {
        // The routing crosses names: ShowErrorTask calls superShowAttestationDialog, so this runs
        // the parent attestation dialog code.
        UiThreadExecutor.runTask("", new ShowErrorTask(this, s), 0L);
    }

    @Override
    public final void applyPeerPay()
    {
        BackgroundExecutor.execute(new LoadDataTask(this, "", ""));
    }

    @Override
    public final void showErrorAlert(String s)
    {
        // ShowToastTask ends in superShowErrorAlert, and ShowMessageTask below ends in
        // superShowSuccessToast; the task names differ from the methods they reach.
        UiThreadExecutor.runTask("", new ShowToastTask(this, s), 0L);
    }

    @Override
    public final void showSuccessToast(String s)
    {
        UiThreadExecutor.runTask("", new ShowMessageTask(this, s), 0L);
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        // Order matters: this activity's notifier becomes current, the activity registers with it,
        // super.onCreate runs, and then the previous notifier is restored. The registration
        // therefore lands on viewNotifier alone.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
        // Setting the layout after super.onCreate fires notifyViewChanged, so onViewChanged and
        // init() run once the parent's onCreate work is done.
        setContentView(R.layout.payanother_main);
    }

    @Override
    public final void onViewChanged(HasViews hasviews)
    {
        // Lookups happen only after the content view is set; an id not found in the layout leaves
        // its field null.
        avatarView = (CircularImageView)hasviews.findViewById(R.id.account_image);
        anotherPayButton = (APButton)hasviews.findViewById(R.id.another_pay_btn);
        titleBar = (APTitleBar)hasviews.findViewById(R.id.payanother_titlebar);
        payerNameView = (APTextView)hasviews.findViewById(R.id.payer_name);
        payerAccountView = (APTextView)hasviews.findViewById(R.id.payer_account);
        init();
    }

    @Override
    public final void setContentView(int i)
    {
        super.setContentView(i);
        // Notifying after super.setContentView means the views exist when onViewChanged searches
        // for them; the other two overloads do the same.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view)
    {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        viewNotifier.notifyViewChanged(this);
    }

    // Run the superclass implementations; the overrides above only schedule them
    void superEnablePayButton()
    {
        super.enablePayButton();
    }

    void superOnAccountSelected(ContactAccount contactaccount)
    {
        super.onAccountSelected(contactaccount);
    }

    void superOnCheckResult(CheckPeerPayerResp checkpeerpayerresp, ContactAccount contactaccount)
    {
        super.onCheckResult(checkpeerpayerresp, contactaccount);
    }

    void superShowErrorAlert(String s)
    {
        super.showErrorAlert(s);
    }

    void superApplyPeerPay()
    {
        super.applyPeerPay();
    }

    void superCheckPeerPayer(ContactAccount contactaccount)
    {
        super.checkPeerPayer(contactaccount);
    }

    void superShowSuccessToast(String s)
    {
        super.showSuccessToast(s);
    }

    void superShowAttestationDialog(String s)
    {
        super.showAttestationDialog(s);
    }
}
