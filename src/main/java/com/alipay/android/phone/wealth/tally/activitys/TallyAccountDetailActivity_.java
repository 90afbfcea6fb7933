/*
 * Subclass that binds the parent's view fields by resource id, attaches click listeners to the two
 * save buttons and then calls loadAccountDetail each time content is set. It also moves
 * loadAccountsFromDb onto BackgroundExecutor and showAccountList onto UiThreadExecutor. The static
 * invokers and private super-call helpers let the queued tasks reach the parent's method bodies.
 */
package com.alipay.android.phone.wealth.tally.activitys;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.wealth.tally.R;
import com.alipay.android.phone.wealth.tally.bean.AccountInfo;
import com.alipay.android.phone.wealth.tally.uiwight.BankCardListItemView;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TallyAccountDetailActivity_ extends TallyAccountDetailActivity implements HasViews, OnViewChangedListener {
    /**
     * Notifier owned by this instance. Each setContentView overload fires it, so onViewChanged
     * runs after every content change.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    // Used by the background task to run the original implementation
    static void invokeSuperLoadAccountsFromDb(TallyAccountDetailActivity_ activity) {
        activity.superLoadAccountsFromDb();
    }

    // Used by the UI-thread runnable to run the original implementation
    static void invokeSuperShowAccountList(TallyAccountDetailActivity_ activity, List listAccounts) {
        activity.superShowAccountList(listAccounts);
    }

    @Override
    public final void showAccountList(List<AccountInfo> listAccounts) {
        // Posts the list to the UI thread with a 0 ms delay under an empty id. The parent body
        // runs later through invokeSuperShowAccountList.
        UiThreadExecutor.runTask("", new AccountDetailListUpdateRunnable(this, listAccounts), 0L);
    }

    @Override
    public final void loadAccountsFromDb() {
        // Queues the database read on the background executor and returns at once.
        BackgroundExecutor.execute(new AccountDetailLoadTask(this, "", ""));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier while super.onCreate runs, so the registration on the
        // next line goes to viewNotifier. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate, so SpmTracker's page-create call comes before view binding
        // and the account load.
        setContentView(R.layout.tally_account_detail_layout);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Fields are bound by plain id lookup, and an id missing from the layout leaves its field
        // null.
        titleBar = (APTitleBar) hasViews.findViewById(R.id.action_bar);
        row2 = hasViews.findViewById(R.id.row_2);
        saveButton2 = (TextView) hasViews.findViewById(R.id.tv_modify_save_2);
        balanceInput3 = (APInputBox) hasViews.findViewById(R.id.balanceEditText_3);
        divider = hasViews.findViewById(R.id.divider1);
        balanceInput1 = (APInputBox) hasViews.findViewById(R.id.balanceEditText_1);
        row1 = hasViews.findViewById(R.id.row_1);
        row3 = hasViews.findViewById(R.id.row_3);
        cardListItem = (BankCardListItemView) hasViews.findViewById(R.id.card_list_item);
        balanceInput2 = (APInputBox) hasViews.findViewById(R.id.balanceEditText_2);
        balanceHint = (TextView) hasViews.findViewById(R.id.tallyBannaceHint);
        accountInfoLayout = (LinearLayout) hasViews.findViewById(R.id.accountInfo_Layout);
        saveButton1 = (TextView) hasViews.findViewById(R.id.tv_modify_save_1);
        {
            // A listener is attached only when the button exists in the layout.
            if (saveButton1 != null) {
                saveButton1.setOnClickListener(new AccountDetailRefreshClickListener(this));
            }
        }
        {
            if (saveButton2 != null) {
                saveButton2.setOnClickListener(new AccountDetailActionClickListener(this));
            }
        }
        // Runs only after every field is set, because loadAccountDetail uses them. Calling
        // setContentView again would bind the fields and load the account again.
        loadAccountDetail();
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    private void superLoadAccountsFromDb() {
        super.loadAccountsFromDb();
    }

    private void superShowAccountList(List listAccounts) {
        super.showAccountList(listAccounts);
    }
}
