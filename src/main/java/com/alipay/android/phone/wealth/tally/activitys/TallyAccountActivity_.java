/*
 * Binds the page's views and moves its work onto the right threads. onCreate installs its own
 * view-change notifier around super.onCreate and then sets the layout, and every setContentView
 * overload notifies that notifier. onViewChanged then binds each view field, hooks up the
 * add-account click and calls initPage once the views exist. showAccounts is reposted to the UI
 * thread and loadAccountsInBackground to a background executor; the posted tasks call back through
 * the static helpers to run the parent's bodies.
 */
package com.alipay.android.phone.wealth.tally.activitys;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.wealth.tally.R;
import com.alipay.android.phone.wealth.tally.bean.AccountInfo;
import com.alipay.mobile.commonui.widget.APRadioTableView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TallyAccountActivity_
    extends TallyAccountActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * This instance's notifier; it is installed as the current notifier only while super.onCreate
     * runs, so listeners registered at that time attach to this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    // Let the posted tasks run the superclass bodies.
    static void callSuperShowStatistics(TallyAccountActivity_ activity, List list) {
        activity.superShowAccounts(list);
    }

    static void callSuperLoadAccounts(TallyAccountActivity_ activity) {
        activity.superLoadAccountsInBackground();
    }

    /**
     * These bypass the overrides below; calling showAccounts or loadAccountsInBackground here
     * instead would post the same task again rather than run the work.
     */
    private void superShowAccounts(List<AccountInfo> accounts) {
        super.showAccounts(accounts);
    }

    private void superLoadAccountsInBackground() {
        super.loadAccountsInBackground();
    }

    @Override
    public final void showAccounts(final List<AccountInfo> accounts) {
        // Queues the rendering on the UI thread with no delay, so the background load that calls
        // this returns at once.
        UiThreadExecutor.runTask("", new AccountListUpdateRunnable(this, accounts), 0L);
    }

    @Override
    public final void loadAccountsInBackground() {
        // Each call hands a new AccountLoadTask to BackgroundExecutor, which then runs the
        // parent's DAO queries off the UI thread.
        BackgroundExecutor.execute(new AccountLoadTask(this, "", ""));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The previous notifier is put back after super.onCreate so other activities are
        // unaffected; setContentView then notifies this instance's own notifier directly, which
        // leads to onViewChanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.tally_account_layout);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        totalAmountText = ((TextView) hasViews.findViewById(R.id.AccountHint));
        addAccountView = hasViews.findViewById(R.id.tallyAddAccount);
        accountContentLayout = ((LinearLayout) hasViews.findViewById(R.id.AccountLayout_Content));
        accountOnOffView = ((APRadioTableView) hasViews.findViewById(R.id.account_on_off));
        accountHintText = ((TextView) hasViews.findViewById(R.id.tally_account_hint));
        accountLayout = ((LinearLayout) hasViews.findViewById(R.id.AccountLayout));
        titleBar = ((APTitleBar) hasViews.findViewById(R.id.titleBar));
        // The click hook is attached only when the layout contains the add-account view.
        if (addAccountView!= null) {
            addAccountView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TallyAccountActivity_ .this.onAddAccountClicked();
                }

            }
);
        }
        // initPage runs only after every field is bound, because it uses the title bar, the toggle
        // row and the text views.
        initPage();
    }

    @Override
    public final void setContentView(int layoutResID) {
        // Each overload notifies after the superclass call so that views are found in the new
        // content; a second setContentView would bind the fields again and run initPage again.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

}
